/*
 * Checks that RpWallet builds a list of pinned month sections behind a header view, and that
 * tapping the appointment button replaces it with a shorter list. The adapter is unwrapped from
 * HeaderViewListAdapter, so wrapped positions are one less than list positions.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.custom.view.PinItem;
import com.jaltaren.custom.view.PinSelectionAdapter;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RpWalletTest {

	@Test
	public void buildsItsPinnedSectionsAndSwapsThemForTheAppointments() throws Exception {
		Merchant.signIn();
		RpWallet wallet = Robolectric.buildActivity(RpWallet.class).setup().get();
		ListView list = (ListView) wallet.findViewById(R.id.wallet_sectionlist);
		ListAdapter rows = list.getAdapter();
		// the header, then 5 months of a title and 7 rows each
		assertEquals(1 + 5 * 8, rows.getCount());
		PinSelectionAdapter months = (PinSelectionAdapter) ((HeaderViewListAdapter) rows).getWrappedAdapter();
		// In the wrapped adapter, item 0 is the first month title and items 1 to 7 are its rows,
		// so item 8 is the second title and its sectionPosition is 1. In the list, the header
		// shifts it to position 9 and its first row to 10.
		PinItem second = months.getItem(8);
		assertEquals("2015年2月", second.getObject());
		assertEquals(1, second.sectionPosition);
		assertTrue(months.isItemViewTypePinned(rows.getItemViewType(9)));
		assertEquals("招商银行  1", ((TextView) rows.getView(10, null, list).findViewById(R.id.wallet_item_bank)).getText().toString());

		wallet.findViewById(R.id.wallet_float_appointment).performClick();
		// After the tap the list holds the header plus 5 groups of 2 rows, so 1 + 2 * 5 = 11.
		assertEquals(1 + 2 * 5, list.getAdapter().getCount());
	}
}
