/*
 * Tests the shipping screen, opened the way an order's details screen opens it, and checks each
 * outcome against the order the Backend stores. open waits for the details of orderid under site
 * 1, taps the details button and builds UserLogiticsInfo from the Intent that tap started. The
 * courier name comes back from LogisticsListItem and the parcel number from CaptureActivity, both
 * through receiveResult. Commit then sends them, toasted waits for the outcome toast, and order
 * reads the Backend's buyerOrders state for the signed-in merchant's UID.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltaren.goodsImpl.LogisticsInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserLogiticsInfoTest {

	@Before
	public void signIn() throws Exception {
		// The Backend is reset before signing in, so each test's sign-in and orders start from the
		// reset state.
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
	}

	/** Opens the shipping screen from the order's details, as its "发货" button does. */
	private UserLogiticsInfo open(String orderid) throws Exception {
		UserOrderInfoDetials details = UserOrderInfoDetialsTest.open(1, orderid);
		details.findViewById(R.id.user_order_detailed_rbtn).performClick();
		// The details screen starts shipping for a result, and getNextStartedActivity still
		// returns that Intent, which is all that is needed to build the screen.
		return Robolectric.buildActivity(UserLogiticsInfo.class, shadowOf(details).getNextStartedActivity()).setup().get();
	}

	/** Waits for the toast that tells how the shipping went. */
	private void toasted(final String text) throws Exception {
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// This polls until the latest toast equals text, because the toast need not show
				// right after the tap.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The stand-in's order. */
	private JsonObject order(String orderid) {
		// Orders are held as a JSON object whose "orders" member maps each merchant UID to an
		// array. This walks the signed-in merchant's array and returns the first entry with a
		// matching orderid, or null when none matches.
		for (JsonElement order : JsonParser.parseString(Backend.state("buyerOrders")).getAsJsonObject()
				.getAsJsonObject("orders").getAsJsonArray(Merchant.UID))
			if (order.getAsJsonObject().get("orderid").getAsString().equals(orderid))
				return order.getAsJsonObject();
		return null;
	}

	@Test
	public void shipsWithTheChosenCourierAndTheScannedNumber() throws Exception {
		UserLogiticsInfo activity = open("20150610000003");
		activity.findViewById(R.id.user_order_manage_logistics_name).performClick();
		ShadowActivity.IntentForResult couriers = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LogisticsListItem.class.getName(), couriers.intent.getComponent().getClassName());
		LogisticsInfoImpl courier = new LogisticsInfoImpl();
		courier.setName("顺丰速运");
		// Result code 3 with the chosen LogisticsInfoImpl under "data" is what the courier list
		// hands back, and the name then shows in the courier field.
		shadowOf(activity).receiveResult(couriers.intent, 3, new Intent().putExtra("data", courier));
		assertEquals("顺丰速运", ((TextView) activity.findViewById(R.id.user_order_manage_logistics_name)).getText().toString());

		activity.findViewById(R.id.user_order_manage_sao_btn).performClick();
		ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals("logistics", scan.intent.getStringExtra("where"));
		// The scanner is started with request code 2 and with "where" set to "logistics". The
		// result below carries the number under "code", with result code 1.
		assertEquals(2, scan.requestCode);
		shadowOf(activity).receiveResult(scan.intent, 1, new Intent().putExtra("code", "SF1029384756"));
		assertEquals("SF1029384756", ((TextView) activity.findViewById(R.id.user_order_manage_logistics_id)).getText().toString());

		activity.findViewById(R.id.user_order_manage_commit).performClick();
		toasted("发货成功");
		JsonObject order = order("20150610000003");
		// After a successful shipment, the stored order has type 3 and holds the courier and
		// number as they were sent.
		assertEquals(3, order.get("type").getAsInt());
		assertEquals("顺丰速运", order.get("ship_company").getAsString());
		assertEquals("SF1029384756", order.get("ship_no").getAsString());
	}

	@Test
	public void aMissingCourierIsRefusedAndNoLogisticsNeedsNone() throws Exception {
		UserLogiticsInfo activity = open("20150610000004");
		activity.findViewById(R.id.user_order_manage_commit).performClick();
		// With no courier chosen, the commit is refused at once with a toast and the order gets no
		// ship_no.
		assertEquals("填写的物流信息不完整！请重新输入", ShadowToast.getTextOfLatestToast());
		assertNull(order("20150610000004").get("ship_no"));

		// Choosing no logistics lets the same order ship without a courier or number, and the
		// Backend stores the no-logistics label as its ship_company.
		activity.findViewById(R.id.user_order_manage_non_logistics).performClick();
		activity.findViewById(R.id.user_order_manage_commit).performClick();
		toasted("发货成功");
		assertEquals("无需物流", order("20150610000004").get("ship_company").getAsString());
	}
}
