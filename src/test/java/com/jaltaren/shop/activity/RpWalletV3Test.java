/*
 * Checks RpWalletV3: its balance summary, the screens its buttons open, and the reload after
 * GetDeposit returns. signIn resets Backend and signs in, and open is kept separate so a test can
 * change Backend between the two. open holds until the loading layout is gone.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RpWalletV3Test {

	private RpWalletV3 wallet;

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
	}

	private void open() throws Exception {
		wallet = Robolectric.buildActivity(RpWalletV3.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return wallet.findViewById(R.id.jaltaren_wallet_v3_load_layout).getVisibility() == View.GONE;
			}
		});
	}

	private String text(int id) {
		return ((TextView) wallet.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheWalletAndOpensItsScreens() throws Exception {
		open();
		assertEquals("1200", text(R.id.jaltaren_wallet_v3_wallet_money));
		assertEquals("500", text(R.id.jaltaren_wallet_v3_have_appiontment));
		assertEquals("800", text(R.id.jaltaren_wallet_v3_have_deposite));
		// The total is the appointment amount plus the amount already withdrawn: 500 + 800 = 1300.
		assertEquals("1300", text(R.id.jaltaren_wallet_v3_all_deposite));
		assertEquals("暂无提现", text(R.id.jaltaren_wallet_v3_circle_text));

		wallet.findViewById(R.id.jaltaren_wallet_v3_qusetion_mark).performClick();
		Intent tips = shadowOf(wallet).getNextStartedActivity();
		assertEquals(RpTips.class.getName(), tips.getComponent().getClassName());
		assertEquals(1, tips.getIntExtra("site", 0));
		wallet.findViewById(R.id.jaltaren_wallet_v3_appiontment_btn).performClick();
		assertEquals(RpWalletRecord.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
		wallet.findViewById(R.id.jaltaren_wallet_v3_deposite_btn).performClick();
		IntentForResult deposit = shadowOf(wallet).getNextStartedActivityForResult();
		assertEquals(GetDeposit.class.getName(), deposit.intent.getComponent().getClassName());
		// GetDeposit receives the current balance as a string in its "money" extra.
		assertEquals("1200", deposit.intent.getStringExtra("money"));
	}

	@Test
	public void showsAWithdrawalOnReturnFromGetDeposit() throws Exception {
		open();
		wallet.findViewById(R.id.jaltaren_wallet_v3_deposite_btn).performClick();
		IntentForResult deposit = shadowOf(wallet).getNextStartedActivityForResult();
		Wallets.withdraw("200");
		// Result 1 makes the screen reload. The balance becomes 1200 - 200 = 1000, appointments
		// become 500 + 200 = 700, and the circle shows the month's withdrawal with two decimals,
		// "200.00".
		shadowOf(wallet).receiveResult(deposit.intent, 1, null);
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(R.id.jaltaren_wallet_v3_wallet_money).equals("1000");
			}
		});
		assertEquals("700", text(R.id.jaltaren_wallet_v3_have_appiontment));
		assertEquals("200.00\n当月提现", text(R.id.jaltaren_wallet_v3_circle_text));
	}

	@Test
	public void aRefusedAnswerShowsItsToast() throws Exception {
		// A second reset after signing in leaves the wallet request refused. The screen then shows
		// its no-data toast and formats the balance as "0.00".
		Backend.reset();
		open();
		assertEquals("未获取到数据！", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00", text(R.id.jaltaren_wallet_v3_wallet_money));
	}
}
