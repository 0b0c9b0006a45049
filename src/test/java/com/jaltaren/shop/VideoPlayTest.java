/*
 * Tests VideoPlay's playback, its give-up timer and its double-tap switch between two sizes. JUnit
 * makes a new instance for each test, so the instance block and field initialisers give each test
 * a freshly set-up screen and its VideoView. Instrumenting VideoPlay puts its timing on the main
 * looper, which the tests advance with idleFor. One test also fetches the video's URI from the
 * Backend to check that it serves MP4 data.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.jaltaren.httpsUtil.JuSystem;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** VideoPlay is instrumented, so that its watchdog's clock is the looper's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jaltaren.shop.VideoPlay")
public class VideoPlayTest {

	{
		// Instance initialisers run in source order, so the context is set before the field below
		// builds the activity.
		JuSystem.setContext(RuntimeEnvironment.getApplication()); // as the app's start does
	}
	private VideoPlay activity = Robolectric.buildActivity(VideoPlay.class).setup().get();
	private VideoView video = (VideoView) activity.findViewById(R.id.webView);

	@Test
	public void playsTheTutorialVideoThatTheStandInServes() throws Exception {
		// The Backend is started here because the URI the video points at is fetched next.
		Backend.start();
		String uri = shadowOf(video).getVideoURIString();
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		assertEquals("video/mp4", connection.getContentType());
		byte[] head = new byte[8];
		new DataInputStream(connection.getInputStream()).readFully(head);
		// An MP4 file begins with a four-byte box size followed by the type "ftyp", so bytes 4 to
		// 7 hold that type.
		assertEquals("ftyp", new String(head, 4, 4, "US-ASCII"));

		// Firing the prepared listener by hand is expected to hide the loading view, and the wait
		// after it checks that the timer then leaves the screen open.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, activity.findViewById(R.id.videoLoading).getVisibility());
		// Fifteen seconds is past the twelve-second limit, so a screen that has not finished shows
		// that the timer did not give up after preparing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aVideoThatDoesNotStartWithinTwelveSecondsIsGivenUp() {
		// With no prepared callback, running fifteen seconds of looper time makes the screen toast
		// and finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals("视频解码失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Sends two taps 150 ms apart, which is within the platform's double-tap timeout. It then runs
	 * a second of looper time so that delayed gesture callbacks fire.
	 */
	private void doubleTap() {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void doubleTapsSwitchBetweenFillingTheHeightAndFittingTheWidth() {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		ViewGroup.LayoutParams params = video.getLayoutParams();
		assertEquals(height, params.height);
		// Filling the height sets the width to the height times 16/9, truncated; for example, a
		// height of 900 gives a width of 1600.
		assertEquals((int) (height * 16 / 9d), params.width);
		doubleTap(); // the screen opens filling the height, which the first double tap keeps
		doubleTap();
		params = video.getLayoutParams();
		assertEquals(width, params.width);
		// Fitting the width sets the height to the width divided by 16/9, truncated; for example,
		// a width of 1600 gives a height of 900.
		assertEquals((int) (width / (16 / 9d)), params.height);
		doubleTap();
		// A third double tap goes back to filling the height.
		assertEquals(height, video.getLayoutParams().height);
	}
}
