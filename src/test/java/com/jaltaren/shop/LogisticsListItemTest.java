/*
 * Opens the courier picker for a signed-in merchant and waits until its loading view is gone. It
 * then checks the listed couriers and that tapping a row hands that courier back to the caller.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.LogisticsInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogisticsListItemTest {

	@Test
	public void listsTheCouriersAndReturnsTheChosenOne() throws Exception {
		Merchant.signIn();
		JuSystem.initImageload();
		final LogisticsListItem activity = Robolectric.buildActivity(LogisticsListItem.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.logistics_list_loading_raletive).getVisibility() == View.GONE;
			}
		});
		ListView list = (ListView) activity.findViewById(R.id.logistics_list_listview);
		// Header views are subtracted so that six counts courier rows only. The adapter positions
		// used below still include the headers.
		assertEquals(6, list.getCount() - list.getHeaderViewsCount());
		View second = list.getAdapter().getView(2, null, list);
		assertEquals("申通快递", ((TextView) second.findViewById(R.id.logistics_list_item_name)).getText());

		// Position and id are both 2, the same adapter position as the row built above. The
		// activity answers with result code 3 and the chosen LogisticsInfoImpl in the data extra,
		// then finishes.
		list.performItemClick(second, 2, 2);
		assertEquals(3, shadowOf(activity).getResultCode());
		assertEquals("申通快递", ((LogisticsInfoImpl) shadowOf(activity).getResultIntent().getSerializableExtra("data")).getName());
		assertTrue(activity.isFinishing());
	}
}
