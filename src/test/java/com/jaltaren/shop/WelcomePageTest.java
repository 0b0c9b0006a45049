/*
 * Tests which screen the splash opens in four cases: a later start with no token, a saved token
 * the Backend rejects, a start from a shop URI, and a start without network. start builds
 * WelcomePage, advances the main looper two seconds, then polls until the splash has started a
 * screen, and returns that screen's Intent. launcher builds the main/launcher Intent that a
 * home-screen start sends.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.activity.LeftSlidingContent;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** The splash's ways on (a new user's first start and a start with the stand-in's token: AppStartTest). */
@RunWith(RobolectricTestRunner.class)
public class WelcomePageTest {

	/**
	 * Set by start so that a test can read further screens started by the same splash.
	 */
	private WelcomePage activity;

	/** Starts the splash with intent and runs it until it opens a screen; returns that screen's Intent. */
	private Intent start(Intent intent) throws Exception {
		activity = Robolectric.buildActivity(WelcomePage.class, intent).setup().get();
		// The looper is advanced two seconds first, so that work posted to run within that time
		// has run before polling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peekNextStartedActivity leaves the Intent queued, so the get call below still
				// returns it.
				return shadowOf(activity).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(activity).getNextStartedActivity();
	}

	private static Intent launcher() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
	}

	@Test
	public void laterStartWithoutATokenOpensSignIn() throws Exception {
		// A "count" of 1 in the "start" preferences marks a start after the first one; with no
		// saved token, this start leads to sign-in.
		RuntimeEnvironment.getApplication().getSharedPreferences("start", Context.MODE_PRIVATE).edit()
				.putInt("count", 1).commit();
		assertEquals(shopLogin.class.getName(), start(launcher()).getComponent().getClassName());
	}

	@Test
	public void tokenTheStandInDidNotIssueOpensSignIn() throws Exception {
		Backend.start();
		JuSystem.setContext(RuntimeEnvironment.getApplication());
		// This saves a token the Backend never issued, and the splash is expected to fall back to
		// sign-in.
		JuSystem.SaveUserInfo(Merchant.PHONE, Merchant.UID, "0123456789abcdef0123456789abcdef");
		assertEquals(shopLogin.class.getName(), start(launcher()).getComponent().getClassName());
	}

	@Test
	public void linkStartOpensTheMainScreenWithTheShopAbove() throws Exception {
		Merchant.signIn();
		Intent shop = start(new Intent(Intent.ACTION_VIEW, Uri.parse("jaltaren://shop")));
		// The shop URI starts two screens: the shop first, then the main screen, which is read
		// here as the next queued Intent and carries FLAG_ACTIVITY_CLEAR_TASK.
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(JaltarenShop.class.getName(), shop.getComponent().getClassName());
		assertEquals(LeftSlidingContent.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void withoutNetworkOffersTheSettings() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network, the splash sees no connection and shows the network dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity = Robolectric.buildActivity(WelcomePage.class, launcher()).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络设置提示", shadowOf(dialog).getTitle());
		// The positive button is expected to open the system settings and finish the splash.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work posted by the click before the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}
}
