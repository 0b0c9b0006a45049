/*
 * Checks the plan purchase screen. It waits for the plan list, picks the plan at position 1 and
 * waits for the payment page to start. It then checks that the page got the new order's pay path,
 * that the backend recorded the order, and that the monthly total is still 5 because the order is
 * unpaid.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PayForTwoChanceTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
	}

	@Test
	public void choosingAPlanOrdersItAndItsChancesWaitForThePayment() throws Exception {
		final PayForTwoChance activity = Robolectric.buildActivity(PayForTwoChance.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		// The plan list fills in after setup, so the test polls until the adapter is set.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals("报名次数30次  ￥80.00", list.getAdapter().getItem(1));
		list.performItemClick(null, 1, 1);
		// A one-element array lets the anonymous Callable hand back the intent it took off the
		// queue.
		final Intent[] pay = new Intent[1];
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so the intent is stored in
				// the same step that checks it.
				return (pay[0] = shadowOf(activity).getNextStartedActivity()) != null;
			}
		});
		assertEquals(JaltarenPayWebview.class.getName(), pay[0].getComponent().getClassName());
		assertEquals(JuSystem.PAYORDER + "201506120002", pay[0].getStringExtra("path"));
		// The backend records the order against uid 10001 with plan_id 2 for the plan at position
		// 1.
		assertTrue(Backend.state("dashboard").contains("\"orderid\":\"201506120002\",\"uid\":\"10001\",\"plan_id\":\"2\""));
		JSONObject meal = new JSONObject(JuSystem.SendGetRequest(JuSystem.UPDATA1MYMEAL + JuSystem.get_access_token()));
		// The total stays at 5 until the order is paid; the plan-screen test shows payment adding
		// to it.
		assertEquals("5", meal.getJSONObject("user_bond").getJSONObject("is_time").getString("all"));
	}
}
