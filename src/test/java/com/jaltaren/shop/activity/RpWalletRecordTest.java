/*
 * Checks RpWalletRecord, which lists withdrawal appointments and, after its switch is tapped,
 * completed withdrawals, reloading on a pull. Each test resets Backend and signs in its own way.
 * open holds until the loading layout is gone, and rows holds until the adapter exists and has the
 * wanted count.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RpWalletRecordTest {

	private RpWalletRecord record;
	private ListView list;

	@Before
	public void reset() {
		// Only the reset is shared here, because noRecordsShowItsMessage signs in through
		// Wallets.signInWithoutIncome instead of Merchant.signIn.
		Backend.reset();
	}

	private void open() throws Exception {
		record = Robolectric.buildActivity(RpWalletRecord.class).setup().get();
		list = (ListView) record.findViewById(android.R.id.list);
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return record.findViewById(R.id.wallet_record_load_layout).getVisibility() == View.GONE;
			}
		});
	}

	private void rows(final int count) throws Exception {
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter can still be null before the first load, so it is checked before its
				// count.
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	private String text(int row, int id) {
		// Passing a null convertView makes the adapter inflate a new row, so texts can be read
		// without the list laying out its children.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheAppointmentsAndTheWithdrawals() throws Exception {
		Merchant.signIn();
		open();
		rows(1);
		assertEquals("个人预约号201506100001", text(0, R.id.jaltaren_wallet_record_item_no));
		assertEquals("银行处理中", text(0, R.id.jaltaren_wallet_record_item_message));
		assertEquals("工商银行 尾号6789", text(0, R.id.jaltaren_wallet_record_item_bank));
		assertEquals("500元", text(0, R.id.jaltaren_wallet_record_item_noney));

		// After the switch the list holds two withdrawal rows, with the failed 300 first and the
		// successful one second.
		record.findViewById(R.id.wallet_record_record).performClick();
		rows(2);
		assertEquals("提现失败", text(0, R.id.jaltaren_wallet_record_item_message));
		assertEquals("300元", text(0, R.id.jaltaren_wallet_record_item_noney));
		assertEquals("提现成功", text(1, R.id.jaltaren_wallet_record_item_message));
	}

	@Test
	public void aPullShowsANewAppointment() throws Exception {
		Merchant.signIn();
		open();
		rows(1);
		// Wallets.withdraw adds a 200 appointment to Backend, and the pull reloads the list. The
		// new appointment is expected in row 0 ahead of the earlier 500 one.
		Wallets.withdraw("200");
		Wallets.pull(record.findViewById(R.id.wallet_record_listview));
		rows(2);
		assertEquals("200元", text(0, R.id.jaltaren_wallet_record_item_noney));
	}

	@Test
	public void noRecordsShowItsMessage() throws Exception {
		Wallets.signInWithoutIncome();
		open();
		assertEquals("无相关记录！", ShadowToast.getTextOfLatestToast());
	}
}
