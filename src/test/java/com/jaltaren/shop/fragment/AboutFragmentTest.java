/*
 * Robolectric tests of two pages shown in the main screen after sign-in: the about page reached
 * from the left menu, and the WeChat share page added straight into the content container. They
 * check the title, the image height derived from screen width, the title button reopening the
 * menu, and the confirm-then-toast share flow.
 */
package com.jaltaren.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.activity.LeftSlidingContent;
import com.jaltaren.shop.activity.LeftSlidingContentTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The about page and the WeChat share page, both pages of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {

	private LeftSlidingContent activity;

	@Before
	public void open() throws Exception {
		Backend.reset();
		Merchant.signIn();
		// Opens the main screen through LeftSlidingContentTest's helper after a fresh sign-in.
		activity = LeftSlidingContentTest.open();
	}

	@Test
	public void aboutShowsItsPictureAndItsButtonOpensTheMenu() {
		activity.findViewById(R.id.rp_shop_sliding_menu).performClick();
		activity.findViewById(R.id.left_menu_about).performClick();
		View title = activity.findViewById(R.id.about_fragment_title);
		assertEquals("关于热拍", ((TextView) title.findViewById(R.id.jaltaren_fragment_title)).getText().toString());
		View image = activity.findViewById(R.id.about_fragment_image);
		// Height is width times 25 over 16 in integer maths; for example a width of 320 gives 500.
		assertEquals(JuSystem.getScreenWidth() * 25 / 16, image.getLayoutParams().height);
		// Advancing the main looper by a second runs work that the page and the menu post with a
		// delay, before the next click and the menu check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		title.findViewById(R.id.jaltaren_fragment_left_but).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(activity.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void weixinShareSharesTheShopToMoments() {
		// WeixinShare is added directly to the content container rather than through the menu.
		activity.getFragmentManager().beginTransaction().add(R.id.sliding_content_main, new WeixinShare()).commit();
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing earlier dialogs makes the latest dialog the share confirmation.
		ShadowAlertDialog.reset();
		activity.findViewById(R.id.weixin_share_btn).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到朋友圈", shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("正在启动微信！", ShadowToast.getTextOfLatestToast());
	}
}
