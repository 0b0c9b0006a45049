/*
 * Checks DepositBankList's list of withdrawal cards. Header views sit ahead of the card rows, so
 * loaded waits for the row count plus the headers, and row offsets the position past them. The
 * last row is always the "add bank card" entry. open initializes the image loader before building
 * the screen and keeps the list for both helpers.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DepositBankListTest {

	private ListView list;

	private void loaded(final int rows) throws Exception {
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter can still be null before the first answer arrives, so it is checked
				// first.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows + list.getHeaderViewsCount();
			}
		});
	}

	private View row(int position) {
		// Builds a fresh row view (null convertView) to read its text.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private DepositBankList open() throws Exception {
		JuSystem.initImageload(); // as WelcomePage does on start
		DepositBankList banks = Robolectric.buildActivity(DepositBankList.class).setup().get();
		list = (ListView) banks.findViewById(R.id.get_deposit_bank_listview);
		return banks;
	}

	@Test
	public void aRefusedListStillOffersToAddACard() throws Exception {
		// Here sign-in comes before the backend reset, the reverse of the next test, and the list
		// request is refused; only the add row is left.
		Merchant.signIn();
		Backend.reset();
		open();
		loaded(1);
		assertEquals("添加银行卡", ((TextView) row(0)).getText().toString());
	}

	@Test
	public void listsTheCardsAndShowsOneAddedThroughAddBankCardOnRefresh() throws Exception {
		Backend.reset();
		Merchant.signIn();
		DepositBankList banks = open();
		// One stored card plus the add row.
		loaded(2);
		assertEquals("尾号6789", ((TextView) row(0).findViewById(R.id.get_deposit_bank_item_numb)).getText().toString());
		assertEquals("添加银行卡", ((TextView) row(1)).getText().toString());

		row(1).performClick();
		Intent add = shadowOf(banks).getNextStartedActivity();
		assertEquals(AddBankCard.class.getName(), add.getComponent().getClassName());
		// Records a card the way AddBankCard would and pulls the list to refresh it. The new card
		// appears at row 1, ahead of the add row, and its number 6217000000001234 shows as
		// "尾号1234", its last four digits.
		Wallets.bindCard("建设银行", "6217000000001234");
		Wallets.pull(list);
		loaded(3);
		assertEquals("建设银行", ((TextView) row(1).findViewById(R.id.get_deposit_bank_item_name)).getText().toString());
		assertEquals("尾号1234", ((TextView) row(1).findViewById(R.id.get_deposit_bank_item_numb)).getText().toString());
	}
}
