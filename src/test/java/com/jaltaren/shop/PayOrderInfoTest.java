/*
 * Checks the order list screen. list waits until the adapter has at least one row, and state reads
 * the status text of row 0. The tests check that an unpaid order opens the payment page for
 * result, and that a result of 0 brings back the unpaid toast and leaves the row unpaid. They also
 * check that a paid order shows as paid and starts nothing when tapped.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PayOrderInfoTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
	}

	private static ListView list(PayOrderInfo activity) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both conditions are needed because the adapter can be set before its rows
				// arrive.
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		return list;
	}

	private static String state(ListView list) {
		// Row 0 is built fresh from the adapter with the list as its parent, so the status
		// reflects the adapter's current data.
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv2)).getText().toString();
	}

	@Test
	public void anUnpaidOrderGoesToTheGatewayAndStaysUnpaid() throws Exception {
		PayOrderInfo activity = Robolectric.buildActivity(PayOrderInfo.class).setup().get();
		ListView list = list(activity);
		assertEquals("待支付", state(list));
		list.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(JaltarenPayWebview.class.getName(), pay.intent.getComponent().getClassName());
		assertEquals(JuSystem.PAYORDER + "201506120001", pay.intent.getStringExtra("path"));
		// The toasts are cleared so that Loads.toast() can only return one shown after the payment
		// result.
		ShadowToast.reset();
		// Result code 0 from the payment page makes the screen check the order again, and the
		// order is still unpaid.
		shadowOf(activity).receiveResult(pay.intent, 0, null);
		assertEquals("订单尚未支付", Loads.toast());
		assertEquals("待支付", state(list(activity)));
	}

	@Test
	public void aPaidOrderShowsPaidAndIsNotPaidAgain() throws Exception {
		Backend.setPaid(Merchant.UID, "order/201506120001", true);
		PayOrderInfo activity = Robolectric.buildActivity(PayOrderInfo.class).setup().get();
		ListView list = list(activity);
		assertEquals("已支付", state(list));
		list.performItemClick(null, 0, 0);
		// A paid order starts no activity when tapped.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
