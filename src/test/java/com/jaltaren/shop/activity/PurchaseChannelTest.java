/*
 * Tests PurchaseChannel, the goods market with a pull-to-refresh list and an auto-scrolling
 * banner. It checks paging in both directions, the agent action that needs a certified merchant,
 * and banner taps. Each test starts from a reset Backend, a signed-in merchant and a first page of
 * 20 rows, and the controller destroys the activity afterwards. until steps the main looper one
 * task at a time while moving the clock 20 ms per task, so timed banner and list work can
 * progress. pull replays a vertical finger drag on the list.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.library.PullToRefreshListView;
import com.jaltaren.shop.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PurchaseChannelTest {
	/**
	 * Kept so that close can destroy the same activity the test used.
	 */
	private ActivityController<PurchaseChannel> controller;
	private PurchaseChannel activity;

	@Before
	public void open() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
		controller = Robolectric.buildActivity(PurchaseChannel.class).setup();
		activity = controller.get();
		// The first page holds 20 goods.
		until(20);
	}

	/** The banner's timer stops with the screen. */
	@After
	public void close() {
		controller.destroy();
	}

	/**
	 * Runs the main looper a task at a time, each one 20 ms later than the last so that the banner's scroll comes
	 * to an end, until done holds (at most 10 s).
	 */
	private static void until(Callable<Boolean> done) throws Exception {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// The deadline uses wall-clock time because the looper's clock is moved by hand below.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for the screen");
			// While idle, a real 20 ms sleep gives background threads time to post their answers.
			// Otherwise the clock moves 20 ms and exactly one task runs, so delayed tasks fire in
			// order.
			if (looper.isIdle()) {
				Thread.sleep(20);
			} else {
				ShadowSystemClock.advanceBy(Duration.ofMillis(20));
				looper.runOneTask();
			}
		}
	}

	private static void settle() throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Settled means nothing is queued on the main looper, including posted scroll
				// steps.
				return shadowOf(Looper.getMainLooper()).isIdle();
			}
		});
	}

	private ListView list() {
		// The PullToRefreshListView wraps the ListView that holds the rows.
		return ((PullToRefreshListView) activity.findViewById(R.id.purchase_channel_listview)).getRefreshableView();
	}

	private int rows() {
		// A null adapter means nothing has loaded yet, so the count is 0; header views are not
		// counted as rows.
		return list().getAdapter() == null ? 0 : list().getCount() - list().getHeaderViewsCount();
	}

	private void until(final int rows) throws Exception {
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows() == rows;
			}
		});
	}

	private View row(int i) {
		return list().getAdapter().getView(i + list().getHeaderViewsCount(), null, list());
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Drags the list from y `from` to y `to` and lets go, as a finger does. */
	private void pull(float from, float to) {
		View view = activity.findViewById(R.id.purchase_channel_listview);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		// The first 30 px step crosses the touch slop, so the list treats the rest of the gesture
		// as a pull.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, from + Math.signum(to - from) * 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}

	private void pullUp() throws Exception {
		// Scrolling to the last row first is what lets an upward drag count as a pull-up for more
		// goods.
		list().setSelection(list().getCount() - 1);
		settle();
		int height = activity.findViewById(R.id.purchase_channel_listview).getHeight();
		// The drag runs from 50 px above the bottom to 350 px above it, an upward pull of 300 px.
		pull(height - 50, height - 350);
	}

	@Test
	public void marketPagesBothWays() throws Exception {
		assertEquals("夏季纯棉连衣裙", text(row(0), R.id.purchase_item_title));
		assertEquals("佣金：￥2.00", text(row(0), R.id.purchase_item_commission));
		assertEquals("现价：￥19.00", text(row(0), R.id.purchase_item_price));
		assertEquals("我来代理", text(row(0), R.id.purchase_item_agent));
		pullUp();
		// The second page adds one row, making 20 + 1 = 21.
		until(21);
		assertEquals("木质梳子", text(row(20), R.id.purchase_item_title));
		pullUp();
		// A third page is empty, so the list reports that there are no more goods instead of
		// adding rows.
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "没有更多商品咯！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		list().setSelection(0);
		settle();
		// A downward pull at the top refreshes back to the first page of 20 rows.
		pull(50, 350);
		until(20);
	}

	@Test
	public void agentingNeedsAVerifiedMerchant() throws Exception {
		// The merchant is not certified yet, so agenting opens a dialog pointing to certification.
		row(1).findViewById(R.id.purchase_item_agent).performClick();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("只有认证商家才能代理商品，马上开通认证商家吧！", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(ShopIndentied.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Going to certification leaves the row's agent button unchanged.
		assertEquals("我来代理", text(row(1), R.id.purchase_item_agent));

		// With certification set in Backend, the same click now agents the goods.
		Backend.setPaid(Merchant.UID, "certified", true);
		// TemaiGoodsManager is opened so its on-shelf count can confirm that the goods were copied
		// to the shop.
		TemaiGoodsManager goods = Robolectric.buildActivity(TemaiGoodsManager.class).setup().get();
		final TextView onShelf = (TextView) goods.findViewById(R.id.temai_goods_up);
		row(1).findViewById(R.id.purchase_item_agent).performClick();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "在架商品（1）".equals(onShelf.getText().toString());
			}
		});
		assertEquals("代理成功，商品已复制到您的店铺！", ShadowToast.getTextOfLatestToast());
		Button agent = (Button) row(1).findViewById(R.id.purchase_item_agent);
		// After agenting, the row's button shows the agented label with its exact spacing.
		assertEquals(" 已代理  ", agent.getText().toString());
	}

	@Test
	public void bannerTurnsAndOpensTheAdTapped() throws Exception {
		final Gallery banner = (Gallery) activity.findViewById(R.id.focus_gallery);
		// The banner scrolls by itself, so the test waits until the selection moves past its
		// starting position.
		final int first = banner.getSelectedItemPosition();
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return banner.getSelectedItemPosition() > first;
			}
		});
		// three ads: the first links to ShopVip, the third to nothing
		banner.performItemClick(null, 3, 3);
		assertEquals(ShopVip.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		banner.performItemClick(null, 2, 2);
		// Nothing is started for an ad that links nowhere.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
