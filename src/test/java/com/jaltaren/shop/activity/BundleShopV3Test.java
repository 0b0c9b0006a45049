/*
 * Tests BundleShopV3, which binds a shop to the merchant by a code sent to a phone. The first test
 * watches the resend button count down; the others use askForACode to reset the Backend, sign in a
 * merchant without a shop, type a phone, request a code and wait for the "sent" toast. commit then
 * types a code and submits it, so it must follow askForACode, which sets the shared activity
 * field. Backend.state exposes the server-side JSON, so the issued code and the shop record can be
 * read directly.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;
import com.jaltaren.shop.fragment.RpShopModeFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BundleShopV3Test {

	@Test
	public void resendButtonCountsDownFromTimeSixty() throws Exception {
		JuSystem.setContext(RuntimeEnvironment.getApplication());
		BundleShopV3 activity = Robolectric.buildActivity(BundleShopV3.class).setup().get();
		TextView resend = (TextView) activity.findViewById(R.id.bundle_resetcode);
		resend.performClick();
		assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
		// An empty phone is refused with a toast and the button stays enabled.
		assertTrue(resend.isEnabled());

		((EditText) activity.findViewById(R.id.bundle_phone)).setText("13800000000");
		resend.performClick();
		// A request with a phone disables the button until the countdown ends.
		assertFalse(resend.isEnabled());
		ArrayList<String> shown = new ArrayList<String>();
		// The countdown runs on real time, so each round sleeps 100 ms and then idles the main
		// looper. There are at most 50 rounds, about 5 s, and the loop stops once "58秒后重发" has
		// been seen, roughly 2 s in. Each label is recorded the first time it appears.
		for (int i = 0; i < 50 && !shown.contains("58秒后重发"); i++) { // TimeSixty sends one message a second
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			String text = resend.getText().toString();
			if (!shown.contains(text)) {
				shown.add(text);
			}
		}
		// The labels are listed in the order first seen: the original text, then one step per
		// second.
		assertEquals(Arrays.asList("获取验证码", "59秒后重发", "58秒后重发"), shown);
		// The button is still disabled partway through the countdown.
		assertFalse(resend.isEnabled());
	}

	/**
	 * Set by askForACode and read by commit and the tests.
	 */
	private BundleShopV3 activity;

	private void askForACode(String phone) throws Exception {
		Backend.reset();
		Merchant.signIn("13900139001"); // no bound shop; 13912345678 is the phone of the shop 新开小店
		activity = Robolectric.buildActivity(BundleShopV3.class).setup().get();
		((EditText) activity.findViewById(R.id.bundle_phone)).setText(phone);
		activity.findViewById(R.id.bundle_resetcode).performClick();
		toast("验证码已发送，请注意查收！");
	}

	private void commit(String code) {
		((EditText) activity.findViewById(R.id.bundle_ident_code)).setText(code);
		activity.findViewById(R.id.bundle_shop_v3_commit).performClick();
	}

	/**
	 * Calls equals on the expected text, so a null latest toast simply keeps the poll waiting.
	 */
	private static void toast(final String text) throws Exception {
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void theIssuedCodeBindsTheShop() throws Exception {
		askForACode("13912345678");
		// Reads the first code the backend issued and checks that it went to the phone typed in.
		JSONObject issued = new JSONObject(Backend.state("mainScreen")).getJSONArray("codes").getJSONObject(0);
		assertEquals("13912345678", issued.getString("phone"));
		commit(issued.getString("code"));
		toast("绑定成功！");
		assertTrue(activity.isFinishing());

		// After binding, the home screen reports the shop as bound (flag 1), and its guide item
		// starts RpDaogouMode.
		LeftSlidingContent home = LeftSlidingContentTest.open();
		assertEquals(1, RpShopModeFragment.shopIsBundleFlag);
		home.findViewById(R.id.jaltaren_shop_mode_daogou).performClick();
		assertEquals(RpDaogouMode.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		askForACode("13912345678");
		// "12345" is not the issued code, so the bind is refused and the screen stays open.
		commit("12345");
		toast("验证码错误！");
		assertFalse(activity.isFinishing());
		// The shop 新开小店 still has an empty uid in the dashboard state, so the wrong code bound it
		// to no one.
		assertTrue(Backend.state("dashboard").contains("{\"uid\":\"\",\"nick\":\"新开小店\""));
	}
}
