/*
 * Tests the order details screen for one order waiting to ship and one already shipped. open
 * builds UserOrderInfoDetials with the siteId, orderid and value extras that the order list
 * passes, then waits until its loading layout is gone, so the fields are filled when it returns;
 * UserLogiticsInfoTest reuses it. The row button leads to shipping for the unshipped order and to
 * parcel tracking for the shipped one. The right button's popup copies the order to the clipboard.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserOrderInfoDetialsTest {
	/**
	 * Holds the access token returned by sign-in, which the shipping path built by the details
	 * screen must contain.
	 */
	private String token;

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		token = Merchant.signIn();
		JuSystem.initImageload();
	}

	/** Opens an order as the row's button of UserOrderManageAdapter does, and waits for its details. */
	static UserOrderInfoDetials open(int siteId, String orderid) throws Exception {
		final UserOrderInfoDetials activity = Robolectric.buildActivity(UserOrderInfoDetials.class,
				new Intent().putExtra("siteId", siteId).putExtra("orderid", orderid).putExtra("value", "1")).setup().get();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The load layout turning GONE is taken as the sign that the order's details have
				// arrived and been shown.
				return activity.findViewById(R.id.user_order_detail_load_layout).getVisibility() == View.GONE;
			}
		});
		return activity;
	}

	private String text(UserOrderInfoDetials activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsAnOrderToShipAndOpensShipping() throws Exception {
		UserOrderInfoDetials activity = open(1, "20150610000002");
		assertEquals("买家已付款，等待发货", text(activity, R.id.user_order_detail_status));
		assertEquals("王小雨", text(activity, R.id.user_order_detail_people_name));
		assertEquals("浙江省杭州市西湖区文三路100号", text(activity, R.id.user_order_detail_site));
		assertEquals("夏季纯棉连衣裙", text(activity, R.id.user_order_detailed_title));
		assertEquals("￥ 59.00", text(activity, R.id.user_order_detailed_price));
		assertEquals("型号：白色    M", text(activity, R.id.user_order_item_state));
		assertEquals("请发顺丰", text(activity, R.id.user_order_detail_leave_message));

		activity.findViewById(R.id.user_order_detailed_rbtn).performClick();
		// Shipping is started for a result with request code 1.
		ShadowActivity.IntentForResult ship = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(UserLogiticsInfo.class.getName(), ship.intent.getComponent().getClassName());
		assertEquals(1, ship.requestCode);
		// The path carries the token, the orderid, valueid 1 and the order's orderkey, and
		// UserLogiticsInfo receives it under "path".
		assertEquals("https://b.m.shop.example/seller/seller_send_goods/access_token/" + token
				+ "/orderid/20150610000002/valueid/1/orderkey/k3dde", ship.intent.getStringExtra("path"));
	}

	@Test
	public void shippedOrderTracksItsParcelAndCopiesTheOrder() throws Exception {
		// Site 2 is what the list sends for a shipped order, and here the same row button opens
		// tracking in Help instead of shipping.
		UserOrderInfoDetials activity = open(2, "20150610000023");
		activity.findViewById(R.id.user_order_detailed_rbtn).performClick();
		Intent track = shadowOf(activity).getNextStartedActivity();
		assertEquals(Help.class.getName(), track.getComponent().getClassName());
		// The tracking path is built from the order's ship_no and ship_company.
		assertEquals("https://m.shop.example/express/query/ship_no/268812345678/ship_company/申通快递",
				track.getStringExtra("path"));
		assertEquals("物流跟踪", track.getStringExtra("title"));

		activity.findViewById(R.id.jaltaren_right_but).performClick();
		// Robolectric records popups on the application's shadow, so the popup is read there.
		PopupWindow more = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertEquals("修改发货", ((TextView) more.getContentView().findViewById(R.id.top_popu_view2)).getText());
		// The first popup item copies the order text, which is checked by the order-number line it
		// contains. The popup is expected to close afterwards.
		more.getContentView().findViewById(R.id.top_popu_view1).performClick();
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("订单编号：20150610000023"));
		assertTrue(!more.isShowing());
	}
}
