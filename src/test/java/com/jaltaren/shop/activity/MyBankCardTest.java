/*
 * Tests MyBankCard, the list of bound bank cards followed by an add tile, and the AddBankCard form
 * it starts for result. setUp resets Backend, signs in, and waits until the list shows one card
 * and the tile. send builds the started intent into AddBankCard, fills every field and commits
 * without waiting. add waits for the form to finish and returns its result code so the list
 * reloads. loaded waits on both the loading indicator and the row count, since the list refreshes
 * asynchronously after each return.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.interfaces.Obersion;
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
public class MyBankCardTest {

	private MyBankCard cards;
	private ListView list;

	@Before
	public void open() throws Exception {
		Backend.reset();
		Merchant.signIn();
		Obersion.clearActivity();
		cards = Robolectric.buildActivity(MyBankCard.class).setup().get();
		list = (ListView) cards.findViewById(R.id.my_bank_card_listview);
		// The signed-in merchant starts with one bound card, so the count of 2 is that card plus
		// the add tile.
		loaded(2);
	}

	/** Waits for the list to hold count rows after its pull header: the cards and the add tile. */
	private void loaded(final int count) throws Exception {
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				// Both must hold: a hidden loading view alone could come before the new rows are
				// in the adapter.
				return cards.findViewById(R.id.my_bank_card_loading).getVisibility() == View.GONE
						&& list.getAdapter().getCount() == count + list.getHeaderViewsCount();
			}
		});
	}

	private View row(int position) {
		// Positions skip the pull-to-refresh header, so position 0 is the first card.
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** AddBankCard as the list starts it, filled in as the user would and sent. */
	private AddBankCard send(IntentForResult start, String card) {
		assertEquals(AddBankCard.class.getName(), start.intent.getComponent().getClassName());
		AddBankCard add = Robolectric.buildActivity(AddBankCard.class, start.intent).setup().get();
		((EditText) add.findViewById(R.id.add_bank_username_edt)).setText("李四");
		((EditText) add.findViewById(R.id.add_bank_phone_edt)).setText("13900000000");
		((EditText) add.findViewById(R.id.add_bank_nameofbank)).setText("建设银行");
		((EditText) add.findViewById(R.id.add_bank_bankid_edt)).setText(card);
		((EditText) add.findViewById(R.id.add_bank_userid_edt)).setText("11010119900307123X");
		// Returns right after the click; the caller decides whether to wait for success or for an
		// error toast.
		add.findViewById(R.id.add_bank_commit).performClick();
		return add;
	}

	/** Adds the card and hands AddBankCard's result back to the list. */
	private void add(IntentForResult start, String card) throws Exception {
		final AddBankCard add = send(start, card);
		// The add request is asynchronous, so the form finishes only after the reply arrives.
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertEquals("银行卡添加成功", ShadowToast.getTextOfLatestToast());
		// Only the result code is passed back, with null data; the list reloads from Backend
		// instead of reading data from the intent.
		shadowOf(cards).receiveResult(start.intent, shadowOf(add).getResultCode(), null);
	}

	@Test
	public void showsTheCardsAndTheAddTile() {
		View card = row(0);
		assertEquals("6789", text(card, R.id.bank_card_item_number4));
		assertEquals("工商银行", text(card, R.id.bank_card_item_bank_name));
		assertEquals("张三", text(card, R.id.bank_card_item_user_name));
		// The add tile is the last row and hides the bank name view that card rows fill in.
		assertEquals(View.GONE, row(1).findViewById(R.id.bank_card_item_bank_name).getVisibility());
	}

	@Test
	public void aCardAddedFromTheTileOrTheTitleShowsOnReturn() throws Exception {
		row(1).findViewById(R.id.bank_card_item_rale).performClick();
		IntentForResult fromTile = shadowOf(cards).getNextStartedActivityForResult();
		// Starting from the tile uses request code 1.
		assertEquals(1, fromTile.requestCode);
		add(fromTile, "6217000000001234");
		// Three rows are the two cards and the tile; the new card takes position 1, just before
		// the tile.
		loaded(3);
		assertEquals("1234", text(row(1), R.id.bank_card_item_number4));
		assertEquals("建设银行", text(row(1), R.id.bank_card_item_bank_name));
		assertEquals(View.GONE, row(2).findViewById(R.id.bank_card_item_bank_name).getVisibility());

		// The title's right button starts the same AddBankCard flow as the tile.
		cards.findViewById(R.id.jaltaren_right_but_black).performClick();
		add(shadowOf(cards).getNextStartedActivityForResult(), "6217000000005678");
		loaded(4);
		assertEquals("5678", text(row(2), R.id.bank_card_item_number4));
	}

	@Test
	public void theStandInRefusesAWrongCardNumber() throws Exception {
		cards.findViewById(R.id.jaltaren_right_but_black).performClick();
		// A 4-digit number is refused by the add request with a format toast, so the test waits
		// for that toast.
		AddBankCard add = send(shadowOf(cards).getNextStartedActivityForResult(), "6217");
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return "银行卡号格式不正确".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// The form never set a success result, so its result code stays RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
	}
}
