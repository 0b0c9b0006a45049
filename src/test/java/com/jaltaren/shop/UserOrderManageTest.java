/*
 * Tests the order list screen: its tabs, paging by pulling up, refreshing by pulling down, and its
 * empty view. Each test signs in and waits until the list's loading layout is gone. The
 * pull-to-refresh view wraps a ListView whose header rows count in getCount and in getView
 * positions, so rows and row subtract or add getHeaderViewsCount to deal with order rows only.
 * pull feeds a raw touch sequence to the wrapper, and pullUp and pullDown first move the list to
 * its last or first row.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.UserOrderManageImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserOrderManageTest {
	private UserOrderManage activity;

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
		// The screen loads its first tab on start, and the wait below covers that load.
		activity = Robolectric.buildActivity(UserOrderManage.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.user_order_load_layout).getVisibility() == View.GONE;
			}
		});
	}

	private ListView list() {
		return ((PullToRefreshListView) activity.findViewById(R.id.user_order_listview)).getRefreshableView();
	}

	private int rows() {
		// Header rows are not orders, so with one order and one header, getCount is 2 and rows()
		// is 1.
		return list().getCount() - list().getHeaderViewsCount();
	}

	private View row(int i) {
		ListAdapter adapter = list().getAdapter();
		// getView positions include headers, so order i sits at position i plus the header count.
		return adapter.getView(i + list().getHeaderViewsCount(), null, list());
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void eachTabShowsItsOrders() throws Exception {
		// The tab shown at start holds one order that is awaiting payment.
		assertEquals(1, rows());
		assertEquals("男士休闲短袖T恤", text(row(0), R.id.user_order_item_title));
		assertEquals("等待买家付款", text(row(0), R.id.user_order_item_state));

		activity.findViewById(R.id.user_order_head_float3).performClick();
		// The tab's orders arrive after the click, and the old row can still be showing, so both
		// the count and the state are polled.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows() == 1 && "卖家已发货，等待买家收货".equals(text(row(0), R.id.user_order_item_state));
			}
		});
		View shipped = row(0);
		assertEquals("￥：45.00", text(shipped, R.id.user_order_item_price));
		assertEquals("下单时间：2015-06-10 19:41", text(shipped, R.id.user_order_item_time));
		assertEquals("查看订单", text(shipped, R.id.user_order_item_btn2));
		shipped.findViewById(R.id.user_order_item_btn2).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserOrderInfoDetials.class.getName(), details.getComponent().getClassName());
		// The shipped row sends siteId 2, its orderid and value "1", the same extras that
		// UserOrderInfoDetialsTest.open uses.
		assertEquals(2, details.getIntExtra("siteId", 0));
		assertEquals("20150610000023", details.getStringExtra("orderid"));
		assertEquals("1", details.getStringExtra("value"));
	}

	/** Drags the list from y `from` to y `to` and lets go, as a finger does. */
	private void pull(float from, float to) {
		View view = activity.findViewById(R.id.user_order_listview);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		// The first move goes 30 pixels toward to, because Math.signum gives +1 for a downward
		// drag and -1 for an upward one. For example, a drag from 50 to 350 first moves to 80.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, from + Math.signum(to - from) * 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}

	/** Scrolls to the last row and pulls up for the next page. */
	private void pullUp() {
		list().setSelection(list().getCount() - 1);
		// Idling the main looper lets the new selection lay out before the drag reads the view's
		// height.
		shadowOf(Looper.getMainLooper()).idle();
		int height = activity.findViewById(R.id.user_order_listview).getHeight();
		// The drag runs from 50 to 350 pixels above the bottom, which is an upward pull of 300.
		pull(height - 50, height - 350);
	}

	/** Scrolls to the top and pulls down to refresh. */
	private void pullDown() {
		list().setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// This is a downward drag of 300 pixels that starts near the top.
		pull(50, 350);
	}

	@Test
	public void pullUpAppendsEachNextPageOnce() throws Exception {
		activity.findViewById(R.id.user_order_head_item2).performClick();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The second tab's first page holds 20 orders.
				return rows() == 20;
			}
		});
		pullUp();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The next page adds one order, for 21 in all. getItemAtPosition below counts
				// header rows too.
				return rows() == 21;
			}
		});
		assertEquals("20150610000022", ((UserOrderManageImpl) list().getItemAtPosition(21)).getOrderId());
		pullUp();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A further pull finds no more orders: the toast says so, and the count stays at
				// 21, so no page is appended twice.
				return "没有更多订单咯！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(21, rows());

		pullDown();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Pulling down reloads from the first page, so the list goes back to 20 rows.
				return rows() == 20;
			}
		});
	}

	@Test
	public void emptyTabShowsTheEmptyView() throws Exception {
		// The empty view is hidden while the first tab has orders.
		assertEquals(View.GONE, activity.findViewById(R.id.user_order_empty).getVisibility());
		// The fifth tab has no orders, so the empty view shows and no order rows are left.
		activity.findViewById(R.id.user_order_head_float5).performClick();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.user_order_empty).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(0, rows());
	}
}
