/*
 * Exercises LeftSlidingContent, the main screen with a sliding menu. It covers opening and closing
 * the menu by button and by drag, switching fragments from the menu rows, the update alert, and
 * back-key handling. open waits until the shop home has filled the header name, so every test
 * starts from a loaded screen. idle advances the main looper by a second so that menu animations
 * and posted work finish before state is checked. drag replays a horizontal swipe through the
 * decor view, where the sliding menu can intercept it.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.DownloadWeb;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;
import com.jaltaren.shop.fragment.AboutFragment;
import com.jaltaren.shop.fragment.HelpFragment;
import com.jaltaren.shop.fragment.JaltarenContact;
import com.jaltaren.shop.fragment.RpShopModeFragment;
import com.jaltaren.shop.fragment.SettingFragmentV2;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LeftSlidingContentTest {

	private LeftSlidingContent activity;

	@Before
	public void signIn() throws Exception {
		// Each test starts from a reset Backend and a signed-in merchant; open relies on that
		// sign-in to load the shop home.
		Backend.reset();
		Merchant.signIn();
	}

	/** Opens the main screen as shopLogin does, once the shop home has its answer. */
	public static LeftSlidingContent open() throws Exception {
		final LeftSlidingContent activity = Robolectric.buildActivity(LeftSlidingContent.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A non-empty header name is the sign that the shop home answer has arrived and
				// been shown.
				return ((TextView) activity.findViewById(R.id.jaltaren_shop_mode_head_name)).length() > 0;
			}
		});
		return activity;
	}

	private static void idle() {
		// One second of looper time is enough for the menu's open and close animation to settle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private boolean menuShowing() {
		return activity.getSlidingMenu().isMenuShowing();
	}

	private void drag(float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		View decor = activity.getWindow().getDecorView();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		// A first 30 px step in the direction of travel crosses the touch slop, so the menu claims
		// the gesture before the long move.
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, fromX + Math.signum(toX - fromX) * 30, 300, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 300, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
		idle();
	}

	@Test
	public void theTitleButtonAndADragOpenAndCloseTheMenu() throws Exception {
		activity = open();
		View menuButton = activity.findViewById(R.id.rp_shop_sliding_menu);
		menuButton.performClick();
		idle();
		assertTrue(menuShowing());
		menuButton.performClick();
		idle();
		assertFalse(menuShowing());
		// A drag from x 20 to x 300 opens the menu, and the reverse drag from 300 to 20 closes it.
		drag(20, 300);
		assertTrue(menuShowing());
		drag(300, 20);
		assertFalse(menuShowing());
	}

	@Test
	public void eachMenuRowShowsItsPage() throws Exception {
		activity = open();
		// rows and pages are matched by index, so each menu row must line up with the fragment
		// class it shows.
		int[] rows = { R.id.left_menu_setting, R.id.left_menu_help, R.id.left_menu_feedback, R.id.left_menu_about,
				R.id.left_menu_head_main };
		List<Class<?>> pages = Arrays.<Class<?>> asList(SettingFragmentV2.class, HelpFragment.class,
				JaltarenContact.class, AboutFragment.class, RpShopModeFragment.class);
		for (int i = 0; i < rows.length; i++) {
			// The menu is opened before each row click, since choosing a row closes it again.
			activity.findViewById(R.id.rp_shop_sliding_menu).performClick();
			idle();
			activity.findViewById(rows[i]).performClick();
			idle();
			assertFalse(menuShowing());
			for (Fragment page : activity.getFragmentManager().getFragments()) {
				// Only the fragment for row i may be visible and every other one hidden; the
				// message names the fragment that failed.
				assertEquals(page.getClass().getSimpleName(), page.getClass() == pages.get(i), page.isVisible());
			}
		}
	}

	@Test
	public void anOpenAlertOffersTheUpdate() throws Exception {
		activity = open();
		// The alert appears only once the asynchronous version check answers, so the test waits
		// for it.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.findViewById(R.id.jaltaren_update_alert_update).performClick();
		// Tapping update starts DownloadWeb with "path" and "title" extras and dismisses the
		// alert.
		Intent update = shadowOf(activity).getNextStartedActivity();
		assertEquals(DownloadWeb.class.getName(), update.getComponent().getClassName());
		assertEquals("http://cloud.alerts.example/download/jaltaren_2.apk", update.getStringExtra("path"));
		assertEquals("版本升级", update.getStringExtra("title"));
		assertFalse(alert.isShowing());
	}

	@Test
	public void theLatestVersionGetsNoAlert() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.jaltaren.shop").versionCode = 2;
		activity = open();
		Thread.sleep(500); // the alert service has answered by now
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backGoesBackInHelpElseAsksBeforeLeaving() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.jaltaren.shop").versionCode = 2; // no update alert
		activity = open();
		activity.findViewById(R.id.left_menu_help).performClick();
		idle();
		WebView page = (WebView) activity.findViewById(R.id.help_fragment_webview);
		assertEquals("http://b.m.shopapp.example/store/store_help/type/question", shadowOf(page).getLastLoadedUrl());
		// Two history entries make canGoBack true, so the first back press goes back inside the
		// help page instead of leaving.
		shadowOf(page).pushEntryToHistory("http://b.m.shopapp.example/store/store_help/type/question");
		shadowOf(page).pushEntryToHistory("http://b.m.shopapp.example/store/store_help/type/answer"); // a link followed
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first back press called goBack once, leaving no more history for the next press.
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(page.canGoBack());
		// With no page history left, back opens the exit dialog, and its positive button finishes
		// the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("亲，再玩一会吧！", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
