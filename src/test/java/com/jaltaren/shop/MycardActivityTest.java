/*
 * Checks the card screen, which has a ViewPager of list tabs, opened on the tab given by nFlag.
 * list(type) searches the pager's pages for the ListView whose header-wrapped adapter is of the
 * given class, and returns null until that list has loaded, so the tests poll it with until. The
 * tests cover the start tab and switching tabs, a withdrawal that shows its toast and reloads the
 * finance list, and the message shown when the list request is refused.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.adapter.MycardTwoAdapter;
import com.jaltaren.adapter.MycardZeroAdapter;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MycardActivityTest {
	private MycardActivity activity;

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
	}

	/**
	 * nFlag is the index of the tab the pager starts on, as the first test's getCurrentItem check
	 * confirms for 2.
	 */
	private void open(int tab) {
		activity = Robolectric.buildActivity(MycardActivity.class, new Intent().putExtra("nFlag", tab)).setup().get();
	}

	/** The tab page whose list shows through an adapter of type, once its list has come; null before. */
	private BaseAdapter list(Class<?> type) {
		ViewGroup pager = (ViewGroup) activity.findViewById(R.id.viewPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView lv = (ListView) pager.getChildAt(i).findViewById(R.id.lv);
			// Only adapters wrapped in a HeaderViewListAdapter are unwrapped. A page with no
			// adapter yet, or an unwrapped one, is skipped.
			if (lv.getAdapter() instanceof HeaderViewListAdapter) {
				BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
				if (type.isInstance(adapter))
					return adapter;
			}
		}
		// null also covers pages the pager has not created yet.
		return null;
	}

	private View row(Class<?> type, int i) {
		// Builds a fresh row view with no convertView and no parent, so each call makes a new view
		// for row i.
		return list(type).getView(i, null, null);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private void until(final Callable<Boolean> done) throws Exception {
		Screens.until(done);
	}

	@Test
	public void startTabAndTabsShowTheirLists() throws Exception {
		open(2);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		assertEquals(2, pager.getCurrentItem());
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list(MycardTwoAdapter.class) != null;
			}
		});
		assertEquals("￥449.00", text(row(MycardTwoAdapter.class, 0), R.id.tv1));

		// The tab strip's first child is the group that holds the tab views in order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabStrip)).getChildAt(0);
		assertEquals("销售记录", ((TextView) tabs.getChildAt(0)).getText().toString());
		tabs.getChildAt(0).performClick();
		assertEquals(0, pager.getCurrentItem());
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list(MycardZeroAdapter.class) != null;
			}
		});
		View sale = row(MycardZeroAdapter.class, 0);
		assertEquals("便携榨汁杯", text(sale, R.id.tv1));
		assertEquals("￥398.00", text(sale, R.id.tv2));
	}

	@Test
	public void withdrawingAFinanceRowShowsTheAnswerAndReloads() throws Exception {
		open(2);
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list(MycardTwoAdapter.class) != null;
			}
		});
		// The adapter is kept so that a new adapter instance can show that the list has reloaded
		// after the withdrawal.
		final BaseAdapter before = list(MycardTwoAdapter.class);
		assertEquals("已提现", text(row(MycardTwoAdapter.class, 1), R.id.bottom_btn));
		row(MycardTwoAdapter.class, 0).findViewById(R.id.bottom_btn).performClick();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Compared by identity: any new adapter counts as a reload, even one with the same
				// rows.
				return list(MycardTwoAdapter.class) != before;
			}
		});
		assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
		assertEquals("已提现", text(row(MycardTwoAdapter.class, 0), R.id.bottom_btn));
		// The backend now holds a withdrawal record for row 0's amount, 449.00.
		assertTrue(Backend.state("reports").contains("{\"id\":\"7001\",\"money\":\"449.00\",\"time\":\"2015-06\",\"status\":\"1\"}"));
	}

	@Test
	public void refusedListShowsItsMessage() throws Exception {
		// Saving the token "expired" before the screen opens makes its list request fail. The
		// screen then shows the returned message instead of a list.
		JuSystem.SaveUserInfo(Merchant.PHONE, Merchant.UID, "expired");
		open(0);
		final TextView message = (TextView) activity.findViewById(R.id.message);
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return message.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("请先登录", message.getText().toString());
	}
}
