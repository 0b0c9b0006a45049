/*
 * Checks RpWalletV2: the balance header, an appointment tab and a withdrawal tab grouped by month,
 * pull-to-reload, and how the screen reacts to results from GetDeposit. Each test resets Backend,
 * signs in and opens on the appointment tab, whose two rows are a month title and one record. The
 * loaded helper counts list rows including the header, and row skips the header, so callers always
 * use positions counted from the first data row.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.WalletItem;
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
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RpWalletV2Test {

	private RpWalletV2 wallet;
	private ListView list;

	@Before
	public void open() throws Exception {
		Backend.reset();
		Merchant.signIn();
		wallet = Robolectric.buildActivity(RpWalletV2.class).setup().get();
		list = (ListView) wallet.findViewById(android.R.id.list);
		loaded(2);
	}

	/** Waits for the list to hold count rows after its header, and the loading cover to go. */
	private void loaded(final int count) throws Exception {
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				// The loading cover must be gone and the adapter must hold count plus 1 items,
				// because the header view takes list position 0.
				return wallet.findViewById(R.id.jaltaren_wallet_load).getVisibility() == View.GONE
						&& list.getAdapter() != null && list.getAdapter().getCount() == count + 1;
			}
		});
	}

	private WalletItem row(int position) {
		// Adding 1 skips the header, so row(0) is the first data row.
		return (WalletItem) list.getAdapter().getItem(position + 1);
	}

	private String money() {
		return ((TextView) wallet.findViewById(R.id.wallet_head_my_money)).getText().toString();
	}

	@Test
	public void showsTheAppointmentsAndTheWithdrawalsByMonth() throws Exception {
		assertEquals("1200", money());
		assertEquals("累计总收益(元):235.5", ((TextView) wallet.findViewById(R.id.wallet_head_allin_money)).getText().toString());
		assertEquals("2015年6月", row(0).getItemMonth());
		assertEquals("500", row(1).getMoney());

		wallet.findViewById(R.id.wallet_head_withdraw_deposite).performClick();
		// The withdrawal tab has four rows: two months, each with a title and one record. In order
		// these are a month title, 300, the "2015年5月" title and 800.
		loaded(4);
		assertEquals("300", row(1).getMoney());
		assertEquals("2015年5月", row(2).getItemMonth());
		assertEquals("800", row(3).getMoney());
		assertEquals(View.GONE, wallet.findViewById(R.id.jaltaren_wallet_v2_nodata).getVisibility());
	}

	@Test
	public void aPullReloadsTheTabShown() throws Exception {
		wallet.findViewById(R.id.wallet_head_withdraw_deposite).performClick();
		loaded(4);
		Wallets.withdraw("200");
		Wallets.pull(wallet.findViewById(R.id.wallet_v2_listview));
		// The balance dropping from 1200 to 1000 after the 200 withdrawal shows the pull reloaded
		// the data. row(1) still being 300 shows the withdrawal tab stayed in view.
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return money().equals("1000");
			}
		});
		assertEquals("300", row(1).getMoney());
	}

	@Test
	public void aWithdrawalFromGetDepositShowsItsDialog() throws Exception {
		wallet.findViewById(R.id.wallet_v2_deposite_of_bottom).performClick();
		IntentForResult deposit = shadowOf(wallet).getNextStartedActivityForResult();
		assertEquals(GetDeposit.class.getName(), deposit.intent.getComponent().getClassName());
		assertEquals("1200", deposit.intent.getStringExtra("money"));
		// 返回 from GetDeposit without withdrawing: no success dialog on the next load
		shadowOf(wallet).receiveResult(deposit.intent, 0, null);
		wallet.findViewById(R.id.wallet_head_withdraw_deposite).performClick();
		loaded(4);
		// With result 0 no success dialog appears on the next load.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		wallet.findViewById(R.id.wallet_head_appointment).performClick();
		loaded(2);
		// what GetDeposit does on success
		Wallets.withdraw("200");
		Obersion.referesh();
		// Result 1 leads to a list of four rows with the new 200 in row 1, although the
		// appointment tab was the one shown, and to the success dialog.
		shadowOf(wallet).receiveResult(deposit.intent, 1, null);
		loaded(4);
		assertEquals("200", row(1).getMoney());
		assertEquals("提现预约成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
