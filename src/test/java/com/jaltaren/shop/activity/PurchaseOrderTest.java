/*
 * Drives the PurchaseOrder screen under Robolectric after signing a merchant in and filling the
 * static JuSystem shop fields that the screen shows. Each test gets a fresh activity from open. It
 * then taps views, moves the pager or calls the WebView's client directly, and checks the view
 * state or the intent the activity started. The next helper takes the oldest intent not yet read,
 * so within one test the taps must be checked in the order they happened.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.BusinessActivity;
import com.jaltaren.shop.R;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderTest {
	/**
	 * Query parameters that follow the token in the loaded URLs. orderPageLinks and mePageLinks
	 * compare whole URLs, so this must match the activity's exact parameter order.
	 */
	private static final String APP = "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY";
	private String token;
	private PurchaseOrder activity;

	@Before
	public void open() throws Exception {
		// The token is kept because several expected URLs embed it.
		token = Merchant.signIn();
		JuSystem.initImageload();
		// the shop as the main screen's RpShopModeFragment keeps it
		JuSystem.uid = Merchant.UID;
		// mePageLinks checks this name both in the header text and in the chat client info, so
		// those assertions must change with it.
		JuSystem.shopname = "小雨的店";
		JuSystem.shopphone = Merchant.PHONE;
		JuSystem.shopimage = "https://cdn.media.example/shop/10001.jpg";
		// setup() carries the activity through create, start and resume, so views and the
		// WebView's loaded URL can be read at once.
		activity = Robolectric.buildActivity(PurchaseOrder.class).setup().get();
	}

	/**
	 * Returns the visibility of the three tab markers in tab order, so index 0 to 2 lines up with
	 * pager items 0 to 2. A new array is built on each call, so every call reflects the state at
	 * that moment.
	 */
	private int[] marks() {
		int[] ids = { R.id.select1, R.id.select2, R.id.select3 };
		int[] visible = new int[3];
		for (int i = 0; i < 3; i++)
			visible[i] = activity.findViewById(ids[i]).getVisibility();
		return visible;
	}

	/**
	 * Takes the next started intent, asserts its target class and returns its "url" extra, or null
	 * when the intent has none, as for CarActivity. If nothing was started, the intent is null and
	 * getComponent throws a NullPointerException.
	 */
	private String next(Class<?> screen) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next.getStringExtra("url");
	}

	@Test
	public void tabsSwitchByTapAndBySwipe() {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
		// Tapping the third tab row should select pager item 2 and show only its marker.
		// setCurrentItem(1) then checks that the markers also follow a page change made without a
		// tap.
		activity.findViewById(R.id.rlselect3).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.VISIBLE, marks()[2]);
		assertEquals(View.INVISIBLE, marks()[0]);
		pager.setCurrentItem(1);
		assertEquals(View.VISIBLE, marks()[1]);
		assertEquals(View.INVISIBLE, marks()[2]);
	}

	@Test
	public void searchAndNotice() {
		activity.findViewById(R.id.sousuo).performClick();
		next(SousuoActivity.class);

		activity.findViewById(R.id.rlgonggao).performClick();
		// The application shadow gives the last popup shown, which is the notice opened by the tap
		// above.
		PopupWindow notice = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(notice.isShowing());
		WebView web = (WebView) notice.getContentView().findViewById(R.id.web);
		assertEquals("http://m.shop.example/evaluate/evaluate_index_tanchaung2", shadowOf(web).getLastLoadedUrl());
		notice.getContentView().findViewById(R.id.close).performClick();
		assertFalse(notice.isShowing());
	}

	@Test
	public void orderPageLinks() {
		WebView web = (WebView) activity.findViewById(R.id.web);
		assertEquals("https://m.shop.example/weibo/order?access_token=" + token + APP + "&collect_pay=1",
				shadowOf(web).getLastLoadedUrl());
		// Calling shouldOverrideUrlLoading directly acts like a link tapped inside the page. A
		// cart URL must open CarActivity, while an order_info URL opens WebviewActivity with that
		// same URL as its extra.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.shop.example/item/cart_new/?push=target");
		next(CarActivity.class);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.shop.example/weibo/order_info?id=5");
		assertEquals("https://m.shop.example/weibo/order_info?id=5", next(WebviewActivity.class));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void mePageLinks() {
		assertEquals("小雨的店", ((TextView) activity.findViewById(R.id.jaltaren_shop_mode_head_name)).getText().toString());
		activity.findViewById(R.id.rldizhi).performClick();
		assertEquals("https://m.shop.example/item/address?access_token=" + token + APP + "&pay=weixin&collect_pay=1",
				next(WebviewActivity.class));
		activity.findViewById(R.id.rlyouhuiquan).performClick();
		// Only the "add" extra of the coupon intent is checked, not its target class.
		Intent coupon = shadowOf(activity).getNextStartedActivity();
		assertEquals("add", coupon.getStringExtra("add"));
		activity.findViewById(R.id.rlgonghuo).performClick();
		next(BusinessActivity.class);

		activity.findViewById(R.id.rlkefu).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(CustomizedMQConversationActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("您好，我是热拍商家，有些问题需要咨询！", chat.getStringExtra("message"));
		// getSerializableExtra returns a Serializable, so the cast to a map is unchecked; the
		// method's annotation silences that warning.
		HashMap<String, String> client = (HashMap<String, String>) chat.getSerializableExtra(MQIntentBuilder.CLIENT_INFO);
		assertEquals("小雨的店", client.get("name"));
		assertEquals(Merchant.PHONE, client.get("tel"));
		// The test fixes only the part up to "&token=", so only that prefix is compared.
		assertTrue(client.get("TA的订单").startsWith("https://m.shop.example/service/order?access_token=" + token + "&token="));
	}
}
