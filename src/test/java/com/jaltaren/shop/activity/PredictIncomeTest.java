/*
 * Checks PredictIncome's expandable list of sales. Each group shows a title, a status and an
 * amount, and its money colour depends on whether the sale is still held or already settled. Each
 * child shows trade and arrival times and amounts. open starts the image loader and the screen,
 * then waits for the loading indicator to hide. Each test signs in its own way first, so the
 * loaded data differs: one account has three sales, and the other has none and gets a toast.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.ExpandableListView;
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
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PredictIncomeTest {

	private PredictIncome predict;

	@Before
	public void reset() {
		// Only the reset is shared; each test signs in differently before calling open.
		Backend.reset();
	}

	private void open() throws Exception {
		JuSystem.initImageload(); // as WelcomePage does on start
		predict = Robolectric.buildActivity(PredictIncome.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				// Income loads asynchronously, and the loading view is hidden once the answer has
				// been handled.
				return predict.findViewById(R.id.predict_income_loading).getVisibility() == View.GONE;
			}
		});
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsEachSaleWithItsCommission() throws Exception {
		Merchant.signIn();
		open();
		ExpandableListView list = (ExpandableListView) predict.findViewById(R.id.predict_income_expandlistview);
		// The signed-in merchant has three sales, one group each.
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		View guaranteed = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		assertEquals("帆布双肩包", text(guaranteed, R.id.predict_income_parent_item_title));
		assertEquals("担保中", text(guaranteed, R.id.predict_income_parent_item_status));
		assertEquals("￥：80", text(guaranteed, R.id.predict_income_parent_item_money));
		// A sale still under guarantee shows its money in grey #C5C5C5, while a settled one uses
		// dark #202426.
		assertEquals(Color.parseColor("#C5C5C5"), ((TextView) guaranteed.findViewById(R.id.predict_income_parent_item_money)).getCurrentTextColor());
		View settled = list.getExpandableListAdapter().getGroupView(1, false, null, list);
		assertEquals("已入账", text(settled, R.id.predict_income_parent_item_status));
		assertEquals(Color.parseColor("#202426"), ((TextView) settled.findViewById(R.id.predict_income_parent_item_money)).getCurrentTextColor());
		// Child 0 of group 1 holds the settled sale's trade and arrival details, each prefixed
		// with its label.
		View sale = list.getExpandableListAdapter().getChildView(1, 0, true, null, list);
		assertEquals("交易时间：2015-06-01", text(sale, R.id.predict_income_child_item_exchange_time));
		assertEquals("交易金额：59", text(sale, R.id.predict_income_child_item_exchange_money));
		assertEquals("入账时间：2015-06-16", text(sale, R.id.predict_income_child_item_arrive_time));
		assertEquals("交易佣金：120.5", text(sale, R.id.predict_income_child_item_arrive_money));
	}

	@Test
	public void noIncomeShowsItsMessage() throws Exception {
		Wallets.signInWithoutIncome();
		open();
		// An account with no income leaves the list empty and shows this toast instead.
		assertEquals("暂无收入信息！", ShadowToast.getTextOfLatestToast());
	}
}
