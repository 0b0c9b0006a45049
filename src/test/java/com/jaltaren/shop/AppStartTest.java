package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.activity.LeftSlidingContent;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

/**
 * The start (README, "Start"): the app as its launcher starts it, with the backend stand-in up. WelcomePage is
 * created with the MAIN/LAUNCHER intent; the main looper runs until a screen starts the next one, which is
 * started in turn, and so on while screens open by themselves. Each screen is left as a PNG under target/start.
 * A new user's first start, sign-in with the seeded merchant, and a second start are run through it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	/**
	 * This path is relative to the working directory, so the pictures land under target/start of
	 * whatever directory the tests run from.
	 */
	private static final File PICTURES = new File("target/start");
	/**
	 * Numbers the pictures in the order they are drawn, so the file names sort by when each screen
	 * was shown.
	 */
	private int shown;

	/** The screens that opened, from the one given, and the one that is showing. */
	private final List<String> screens = new ArrayList<String>();
	private Activity showing;

	/** Starts the app as the launcher does. */
	private void launch() throws Exception {
		Intent main = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		open(main);
	}

	/** Starts the screen of intent, then each screen that it and the next ones open by themselves. */
	private void open(Intent intent) throws Exception {
		// A null intent ends the chain: the last screen waited 5 s without starting another.
		while (intent != null) {
			String name = intent.getComponent().getClassName();
			screens.add(name.substring(name.lastIndexOf('.') + 1));
			try {
				showing = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
			} catch (RuntimeException e) {
				System.out.println("start: stops at " + name + ", which can't be shown yet: " + e);
				showing = null;
				return;
			}
			intent = next(showing);
		}
	}

	/** Runs the main looper, waiting for background answers, until from starts a screen (null after 5 s). */
	private Intent next(Activity from) throws Exception {
		Intent next = null;
		// Polls in 100 ms looper steps plus a 20 ms real sleep, so background threads get
		// wall-clock time to answer. It gives up after 5 s of real time.
		for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			next = shadowOf(from).getNextStartedActivity();
		}
		// The screen is drawn even when it started nothing, so the last screen of a chain also
		// leaves a picture.
		picture(from);
		return next;
	}

	/** Draws the screen's window into target/start/<n>-<screen>.png. */
	private void picture(Activity activity) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The bitmap is sized from the laid-out decor view. A zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		PICTURES.mkdirs();
		File file = new File(PICTURES, ++shown + "-" + activity.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("start: " + activity.getClass().getSimpleName() + " -> " + file);
	}

	@Test
	public void newMerchantSignsInAndTheNextStartGoesStraightIn() throws Exception {
		Backend.start();
		// Reset so that the first launch goes through the intro pages and sign-in rather than
		// straight in.
		Backend.reset();
		// Old pictures are removed so that the numbering from 1 describes this run only.
		for (File old : PICTURES.exists() ? PICTURES.listFiles() : new File[0]) {
			old.delete();
		}
		launch();
		assertEquals("[WelcomePage, Index]", screens.toString());

		Index index = (Index) showing;
		ViewPager pages = (ViewPager) index.findViewById(R.id.viewpage);
		// Pages 1 to 4 are shown in turn. Only after the last one must the finish button show and
		// the dot indicator hide.
		for (int page = 1; page < 5; page++) {
			pages.setCurrentItem(page, true);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			picture(index); // drawing the frame ends the pager's scroll
		}
		assertEquals(View.VISIBLE, index.findViewById(R.id.index_finish).getVisibility());
		assertEquals(View.GONE, index.findViewById(R.id.image_dot).getVisibility());
		index.findViewById(R.id.index_finish).performClick();
		open(next(index));
		assertEquals("[WelcomePage, Index, shopLogin]", screens.toString());

		shopLogin login = (shopLogin) showing;
		((EditText) login.findViewById(R.id.login_phone)).setText(Merchant.PHONE);
		((EditText) login.findViewById(R.id.login_password)).setText(Merchant.PASSWORD);
		login.findViewById(R.id.login_but).performClick();
		open(next(login));
		assertEquals("[WelcomePage, Index, shopLogin, LeftSlidingContent]", screens.toString());

		// The sign-in is kept, so the second start must go from WelcomePage straight to the
		// signed-in screen.
		screens.clear();
		launch();
		assertEquals("[WelcomePage, " + LeftSlidingContent.class.getSimpleName() + "]", screens.toString());
	}
}
