/*
 * Checks the RpIncomeV2 screen: the income figures it loads, its tip link, and withdrawing the
 * settled income into the wallet. open builds the activity and holds on Screens.until until the
 * loading layout is gone, so the figures are filled before any test reads them. The withdraw
 * helper taps, confirms the dialog and waits for a toast. The tests then read the toast, Backend's
 * wallet state and the started intents in that order.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RpIncomeV2Test {

	private RpIncomeV2 income;

	@Before
	public void open() throws Exception {
		Backend.reset();
		Merchant.signIn();
		income = Robolectric.buildActivity(RpIncomeV2.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return income.findViewById(R.id.my_income_v2_load_layout).getVisibility() == View.GONE;
			}
		});
	}

	private String text(int id) {
		return ((TextView) income.findViewById(id)).getText().toString();
	}

	/** Taps withdraw, confirms, and waits for the stand-in's answer. */
	private void withdraw() throws Exception {
		// Each call opens a new confirmation dialog, so the latest dialog is always the one this
		// tap created.
		income.findViewById(R.id.income_v2_deposite_button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提现后，已结算的收入将转入热拍钱包，可在钱包中提现到银行卡。", shadowOf(confirm).getMessage().toString());
		// Clearing earlier toasts means the wait below ends only on a toast raised by this
		// confirmation. Without it, a leftover toast from an earlier withdraw would end the wait
		// at once.
		ShadowToast.reset();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	@Test
	public void showsTheIncomeAndItsTip() {
		assertEquals("120.5", text(R.id.income_v2_all_money));
		assertEquals("担保中的资金1笔，金额80元", text(R.id.income_v2_defenced_money));
		assertEquals("235.5", text(R.id.income_v2_all_income));
		assertEquals("0", text(R.id.income_v2_day_income));
		income.findViewById(R.id.income_v2_help_button).performClick();
		Intent tips = shadowOf(income).getNextStartedActivity();
		assertEquals(RpTips.class.getName(), tips.getComponent().getClassName());
		// Site 2 is how the tip screen is told which tip to show. RpTipsTest pairs site 2 with the
		// income tip image.
		assertEquals(2, tips.getIntExtra("site", 0));
	}

	@Test
	public void withdrawsIntoTheWalletThenShowsItsProgress() throws Exception {
		withdraw();
		assertEquals("提现成功，120.5元已转入钱包", ShadowToast.getTextOfLatestToast());
		// The wallet had 1200 before, so moving the 120.5 shown above gives 1200 + 120.5 = 1320.5.
		assertTrue(Backend.state("wallet").contains("\"money\":\"1320.5\""));
		Intent next = shadowOf(income).getNextStartedActivity();
		assertEquals(IncomeV2Progress.class.getName(), next.getComponent().getClassName());

		// The progress screen is built from the very intent the income screen started, so its
		// pre_time text must equal that intent's extra.
		IncomeV2Progress progress = Robolectric.buildActivity(IncomeV2Progress.class, next).setup().get();
		assertEquals(next.getStringExtra("pre_time"),
				((TextView) progress.findViewById(R.id.income_v2_progress_pre_time)).getText().toString());
		progress.findViewById(R.id.income_v2_progress_to_wallet).performClick();
		assertEquals(RpWalletV3.class.getName(), shadowOf(progress).getNextStartedActivity().getComponent().getClassName());
		progress.findViewById(R.id.income_v2_progress_complete).performClick();
		assertTrue(progress.isFinishing());

		// Handing result 0 back to the income screen stands for returning from the progress
		// screen. The screen then reloads, and the withdrawable amount is expected to drop to "0".
		shadowOf(income).receiveResult(next, 0, null);
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return text(R.id.income_v2_all_money).equals("0");
			}
		});
	}

	@Test
	public void nothingLeftToWithdrawIsRefused() throws Exception {
		withdraw();
		// This takes the progress intent left by the first withdraw, so the final assertNull
		// checks only that the second attempt started nothing.
		shadowOf(income).getNextStartedActivity();
		withdraw();
		assertEquals("暂无可提现的收入！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(income).getNextStartedActivity());
	}
}
