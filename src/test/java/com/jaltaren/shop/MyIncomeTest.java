/*
 * Checks MyIncome, which shows the merchant's balance, total and withdrawable amount, and
 * AccountSurplus, which it opens with those figures. open() builds the screen and pumps the looper
 * until its loading view is gone. The withdrawal test confirms the dialog, waits for the screen to
 * finish, then opens it again to find nothing left. The last test resets the backend after sign-in
 * so the stored token is refused.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyIncomeTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
	}

	private MyIncome open() throws Exception {
		final MyIncome income = Robolectric.buildActivity(MyIncome.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return income.findViewById(R.id.my_income_load).getVisibility() == View.GONE;
			}
		});
		return income;
	}

	private String text(MyIncome income, int id) {
		return ((TextView) income.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheIncomeAndHandsTheBalanceToAccountSurplus() throws Exception {
		MyIncome income = open();
		// The figures are 200.5 balance, 235.5 total and 120.5 withdrawable. AccountSurplus below
		// shows 80 in its third field, which is 200.5 minus 120.5.
		assertEquals("200.5", text(income, R.id.my_income_balance));
		assertEquals("235.5", text(income, R.id.my_income_all));
		assertEquals("可提现金额120.5元", text(income, R.id.my_income_money_can_fetch));
		income.findViewById(R.id.my_income_image_help).performClick();
		Intent details = shadowOf(income).getNextStartedActivity();
		assertEquals(AccountSurplus.class.getName(), details.getComponent().getClassName());
		// The intent the help icon started is replayed into AccountSurplus, which must show the
		// same figures.
		AccountSurplus surplus = Robolectric.buildActivity(AccountSurplus.class, details).setup().get();
		assertEquals("200.5", ((TextView) surplus.findViewById(R.id.account_surplus_balance)).getText().toString());
		assertEquals("120.5", ((TextView) surplus.findViewById(R.id.account_surplus_getting)).getText().toString());
		assertEquals("80", ((TextView) surplus.findViewById(R.id.account_surplus_fonze)).getText().toString());
		assertEquals("235.5", ((TextView) surplus.findViewById(R.id.account_surplus_acount_to)).getText().toString());
	}

	@Test
	public void withdrawsAfterTheConfirmAndThenHasNothingToWithdraw() throws Exception {
		final MyIncome income = open();
		assertTrue(income.findViewById(R.id.my_income_tixian_relative).isClickable());
		income.findViewById(R.id.my_income_tixian_relative).performClick();
		// The confirm dialog's positive button starts the withdrawal. The screen finishes once the
		// answer arrives, so the wait is on isFinishing().
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return income.isFinishing();
			}
		});
		assertEquals("提现成功，120.5元已转入钱包", ShadowToast.getTextOfLatestToast());

		MyIncome again = open();
		// After the 120.5 has been moved, the withdrawable amount reads 0 and the withdraw row is
		// no longer clickable.
		assertEquals("可提现金额0元", text(again, R.id.my_income_money_can_fetch));
		assertFalse(again.findViewById(R.id.my_income_tixian_relative).isClickable());
	}

	@Test
	public void aRefusedAnswerShowsItsMessage() throws Exception {
		// A second reset after the setUp sign-in drops that session, so the saved token is
		// refused. The screen toasts the refusal and shows a balance of 0.00.
		Backend.reset();
		MyIncome income = open();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00", text(income, R.id.my_income_balance));
	}
}
