/*
 * Drives GetDeposit, the withdrawal screen, against Backend. The test picks a card through
 * DepositBankList, types and commits an amount, and then reads Backend's wallet state. Each test
 * starts from a reset Backend and a signed-in merchant, with GetDeposit opened on a "money"
 * balance of 1200. chooseCard replays the for-result round trip by hand. It builds the started
 * intent into DepositBankList, clicks a row so that screen finishes, and feeds its result code and
 * intent back with receiveResult. withdraw then commits and waits for GetDeposit to close.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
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
public class GetDepositTest {

	/**
	 * The screen under test; the loop in withdrawsToTheChosenCard reassigns it, so commit and
	 * withdraw always act on the latest instance.
	 */
	private GetDeposit deposit;

	@Before
	public void open() throws Exception {
		// Reset comes before sign-in so wallet and card state from an earlier test cannot leak
		// into this one.
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload(); // as WelcomePage does on start
		// as RpWalletV3 starts it, with the wallet's balance
		deposit = Robolectric.buildActivity(GetDeposit.class, new Intent().putExtra("money", "1200")).setup().get();
	}

	/**
	 * Sets the amount and clicks commit; the outcome shows only as a toast, or later as the screen
	 * finishing.
	 */
	private void commit(String money) {
		((EditText) deposit.findViewById(R.id.get_deposit_bank_input)).setText(money);
		deposit.findViewById(R.id.get_deposit_bank_commit).performClick();
	}

	/** Picks the card at row from DepositBankList, as GetDeposit starts it, and hands the choice back. */
	private void chooseCard(int row) throws Exception {
		deposit.findViewById(R.id.get_deposit_bank_select_bank).performClick();
		// The select click must have started something for result; the assertion makes sure it was
		// DepositBankList.
		IntentForResult start = shadowOf(deposit).getNextStartedActivityForResult();
		assertEquals(DepositBankList.class.getName(), start.intent.getComponent().getClassName());
		DepositBankList banks = Robolectric.buildActivity(DepositBankList.class, start.intent).setup().get();
		final ListView list = (ListView) banks.findViewById(R.id.get_deposit_bank_listview);
		// The card list loads asynchronously, and its adapter stays null until the cards arrive.
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// The adapter counts the list's header views, so row 0, the first card, sits at index
		// getHeaderViewsCount().
		list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list).performClick();
		assertTrue(banks.isFinishing());
		// Only after this result is received does GetDeposit show the chosen bank name and card
		// tail.
		shadowOf(deposit).receiveResult(start.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
	}

	@Test
	public void withdrawsToTheChosenCard() throws Exception {
		chooseCard(0);
		assertEquals("工商银行", ((TextView) deposit.findViewById(R.id.get_deposit_bank_name)).getText().toString());
		assertEquals("尾号6789", ((TextView) deposit.findViewById(R.id.get_deposit_bank_cardID)).getText().toString());
		withdraw("200");
		// The balance drops from 1200 to 1000 after withdrawing 200, and a record for card tail
		// 6789 with money 200 is stored.
		String wallet = Backend.state("wallet");
		assertTrue(wallet, wallet.contains("\"money\":\"1000\""));
		assertTrue(wallet, wallet.contains("\"card\":\"6789\",\"money\":\"200\""));
		// the card is kept for the next withdrawal
		assertEquals("2015-06-01", JuSystem.getBankInfo().getBundleTime());

		// two cards bound on one day: each withdrawal lands on the card chosen
		Wallets.bindCard("招商银行", "6225000000005678");
		Wallets.bindCard("建设银行", "6217000000008888");
		for (int row = 1; row <= 2; row++) {
			// Each pass opens a new GetDeposit with the balance of 1000 left after the first
			// withdrawal; rows 1 and 2 are the two cards just bound.
			deposit = Robolectric.buildActivity(GetDeposit.class, new Intent().putExtra("money", "1000")).setup().get();
			chooseCard(row);
			withdraw("100");
		}
		wallet = Backend.state("wallet");
		assertTrue(wallet, wallet.contains("\"bank\":\"招商银行\",\"card\":\"5678\",\"money\":\"100\""));
		assertTrue(wallet, wallet.contains("\"bank\":\"建设银行\",\"card\":\"8888\",\"money\":\"100\""));
	}

	/** Sends the amount to the chosen card and waits for GetDeposit to close on success. */
	private void withdraw(String money) throws Exception {
		commit(money);
		// The withdrawal request runs asynchronously, so the test waits for the screen to close
		// rather than asserting right after the click.
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return deposit.isFinishing();
			}
		});
		assertEquals("提现预约成功！", ShadowToast.getTextOfLatestToast());
		// On success GetDeposit sets result code 1 before it finishes.
		assertEquals(1, shadowOf(deposit).getResultCode());
	}

	@Test
	public void refusesWhatTheCodeChecks() throws Exception {
		// With no card chosen yet, the card check refuses the commit before the amount is looked
		// at.
		commit("100");
		assertEquals("请选择提现的银行卡！", ShadowToast.getTextOfLatestToast());
		chooseCard(0);
		commit("");
		assertEquals("请输入提现金额！", ShadowToast.getTextOfLatestToast());
		// A lone "." is refused with the same message as an empty field.
		commit(".");
		assertEquals("请输入提现金额！", ShadowToast.getTextOfLatestToast());
		// 1200.01 is one cent over the balance of 1200, which is enough to be refused.
		commit("1200.01");
		assertEquals("提现金额不可大于钱包总金额！", ShadowToast.getTextOfLatestToast());
		// The balance is still 1200, which shows that none of the refused commits reached Backend.
		assertTrue(Backend.state("wallet").contains("\"money\":\"1200\""));
	}
}
