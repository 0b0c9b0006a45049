/*
 * Checks the home screen, built for each test after a backend reset and sign-in. The pager has two
 * pages; its dots and its previous and next arrows and words follow the current page. A background
 * version check offers a download screen. Setting returns result code 2 to sign out, which clears
 * the "state" and "my_tag" preferences and closes home; any other code leaves the session alone.
 * Back has to be pressed twice to leave.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.activity.LeftSlidingContent;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopPagesTest {

	private ShopPages home;

	@Before
	public void open() throws Exception {
		Backend.reset();
		Merchant.signIn();
		home = Robolectric.buildActivity(ShopPages.class).setup().get();
	}

	private int dot(int i) {
		View dot = ((ViewGroup) home.findViewById(R.id.shoppage_index_dot)).getChildAt(i);
		// Compares dots by the background resource they were created from, dot_select or
		// dot_unselect.
		return shadowOf(dot.getBackground()).getCreatedFromResId();
	}

	@Test
	public void dotsAndArrowsFollowThePage() {
		ViewPager pager = (ViewPager) home.findViewById(R.id.view_page);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(R.drawable.dot_select, dot(0));
		home.findViewById(R.id.shoppage_next_btn).performClick();
		// The next arrow moves the pager from page 0 to page 1.
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.dot_unselect, dot(0));
		assertEquals(R.drawable.dot_select, dot(1));
		// On the last page only the previous arrow and word show, and the next ones are GONE.
		assertEquals(View.VISIBLE, home.findViewById(R.id.shoppage_pre_btn).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.shoppage_next_btn).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.shoppage_pre_word).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.shoppage_next_word).getVisibility());
		home.findViewById(R.id.shoppage_pre_btn).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.dot_select, dot(0));
		assertEquals(View.GONE, home.findViewById(R.id.shoppage_pre_btn).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.shoppage_pre_word).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.shoppage_next_word).getVisibility());
	}

	@Test
	public void newerVersionIsOfferedAndOpensItsDownload() throws Exception {
		// The version check answers off the main thread, so the test waits for its dialog to
		// appear.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
		// The update action sits on the negative button, so that is the one clicked.
		assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the main looper so the download screen start that the click posts has happened
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(DownloadWeb.class.getName(), download.getComponent().getClassName());
		assertEquals("http://www.shopapp.example/download/jaltaren_shop_2.apk", download.getStringExtra("path"));
		assertEquals("版本升级", download.getStringExtra("title"));
	}

	@Test
	public void messageButtonOpensTheMessages() {
		home.findViewById(R.id.shoppage_message).performClick();
		assertEquals(LeftSlidingContent.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void signingOutInSettingClearsTheSessionAndCloses() {
		// Stores a tag so that the my_tag preferences hold something the sign-out has to clear.
		JuSystem.SaveTag("女装", "3");
		home.findViewById(R.id.shoppage__setting).performClick();
		Intent setting = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Setting.class.getName(), setting.getComponent().getClassName());
		// Feeds back code 2, the one SettingTest shows Setting returns on sign-out.
		shadowOf(home).receiveResult(setting, 2, null);
		assertTrue(home.isFinishing());
		Context app = RuntimeEnvironment.getApplication();
		// Both preference files end up with no entries, not just without a token.
		assertTrue(app.getSharedPreferences("state", Context.MODE_PRIVATE).getAll().isEmpty());
		assertTrue(app.getSharedPreferences("my_tag", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	@Test
	public void leavingSettingOtherwiseKeepsTheSession() {
		home.findViewById(R.id.shoppage__setting).performClick();
		// Code 0 stands for any other return: home stays open and the token is kept.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, 0, null);
		assertFalse(home.isFinishing());
		assertFalse(JuSystem.get_access_token().isEmpty());
	}

	@Test
	public void backTwiceLeaves() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// The first press only toasts and leaves the screen open; the second finishes it.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
	}
}
