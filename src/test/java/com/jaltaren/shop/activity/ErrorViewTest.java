/*
 * Checks ErrorView's title and image for the "id" and "title" extras, and that a drag starting at
 * the left edge closes the screen only when it travels far enough. open builds and starts the
 * activity with those extras. drag sends one down, move and up gesture through dispatchTouchEvent.
 * It then runs the main looper for a second, so any posted finish has run before isFinishing is
 * read.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ErrorViewTest {

	private ErrorView open(int id, String title) {
		Intent intent = new Intent().putExtra("id", id).putExtra("title", title);
		return Robolectric.buildActivity(ErrorView.class, intent).setup().get();
	}

	private void drag(ErrorView activity, float toX) throws InterruptedException {
		Thread.sleep(600); // a press right after another is dropped as a double tap
		long t = SystemClock.uptimeMillis();
		// The press starts at x = 5, so it counts as a left-edge drag; only the end x differs
		// between the two drag tests.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
		// Without idling the looper, a finish posted by the gesture handler would not yet show in
		// isFinishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void showsItsTitleByMode() {
		// Id 0 with a null title shows the fixed title text and error_image, while id 1 shows the
		// title extra as given.
		ErrorView maintenance = open(0, null);
		TextView title = (TextView) maintenance.findViewById(R.id.jaltaren_title_black);
		assertEquals("正在维护", title.getText().toString());
		ImageView image = (ImageView) maintenance.findViewById(R.id.error_view_image);
		assertEquals(R.drawable.error_image, shadowOf(image.getDrawable()).getCreatedFromResId());
		title = (TextView) open(1, "活动暂停").findViewById(R.id.jaltaren_title_black);
		assertEquals("活动暂停", title.getText().toString());
	}

	@Test
	public void leftEdgeDragPastThresholdFinishes() throws Exception {
		ErrorView activity = open(0, null);
		// A travel from x 5 to x 250 (245 px) is far enough to close the screen.
		drag(activity, 250);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shortLeftEdgeDragStays() throws Exception {
		ErrorView activity = open(0, null);
		// A travel from x 5 to x 40 is only 35 px, so the screen must stay open; the threshold
		// lies between 35 and 245 px.
		drag(activity, 40);
		assertFalse(activity.isFinishing());
	}
}
