/*
 * Checks the shop traffic screen against the reset backend. Loads.open builds the screen and waits
 * on its loading view. The tests then read the order, income and scan totals and count the chart
 * container's children. The second test signs in an account with no flow data, so the screen
 * toasts and leaves the order count at 0.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopFlowsTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
	}

	private static ShopFlows open() throws Exception {
		return Loads.open(ShopFlows.class, null, R.id.shop_flow_load);
	}

	@Test
	public void showsTheShopsCountersAndChart() throws Exception {
		ShopFlows activity = open();
		assertEquals("12", ((TextView) activity.findViewById(R.id.shop_flow_order_all)).getText().toString());
		assertEquals("356.50", ((TextView) activity.findViewById(R.id.shop_flow_income_all)).getText().toString());
		assertEquals("1024", ((TextView) activity.findViewById(R.id.shop_flow_scan_all)).getText().toString());
		// One child means the chart view was added to the container.
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.shop_flows_jaltaren_pv)).getChildCount());
	}

	@Test
	public void aShopWithoutFlowsIsToldSo() throws Exception {
		// Signs in through the same request path Merchant uses, then saves that phone, uid and
		// token as the session. This replaces the default merchant set in signIn.
		JSONObject answer = new JSONObject(JuSystem.SendGetRequest(Merchant.signInPath("13900139001", Merchant.PASSWORD)));
		JuSystem.SaveUserInfo("13900139001", answer.getString("uid"), answer.getString("access_token"));
		ShopFlows activity = open();
		assertEquals("暂无店铺流量", ShadowToast.getTextOfLatestToast());
		assertEquals("0", ((TextView) activity.findViewById(R.id.shop_flow_order_all)).getText().toString());
	}
}
