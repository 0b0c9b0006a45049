/*
 * Robolectric tests of WebviewActivity and CarActivity that read, through the WebView shadow,
 * which URL was loaded and how back and the add button behave. The WebviewActivity tests pass the
 * page in the "url" extra; the cart test saves user info first so its token appears in the cart
 * URL.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

	/**
	 * The URL already carries a query, so the add button's parameter is appended with &.
	 */
	private static final String COUPON = "https://m.shop.example/weibo/coupon?access_token=tok&collect_pay=1";

	@Test
	public void loadsTheUrlItIsGiven() {
		Intent intent = new Intent().putExtra("url", COUPON);
		WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		assertEquals(COUPON, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.add).getVisibility());
	}

	@Test
	public void backGoesBackInThePageThenLeaves() {
		Intent intent = new Intent().putExtra("url", COUPON);
		WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		// Two history entries give the page one step back: the first back press calls goBack and
		// keeps the activity, and the second is expected to finish it.
		shadowOf(web).pushEntryToHistory(COUPON); // the page, then a link of it, as the engine records them
		shadowOf(web).pushEntryToHistory("https://m.shop.example/weibo/coupon_detail?id=1");
		activity.findViewById(R.id.iv_back).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(false, activity.isFinishing());
		activity.findViewById(R.id.iv_back).performClick();
		assertEquals(true, activity.isFinishing());
	}

	@Test
	public void addFlagShowsAddThatAsksThePageForIt() {
		// Any "add" extra shows the add button; without it the button is GONE, as the first test
		// checks.
		Intent intent = new Intent().putExtra("url", COUPON).putExtra("add", "add");
		WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
		View add = activity.findViewById(R.id.add);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		// Clicking add reloads the given URL with &add=add appended.
		assertEquals(COUPON + "&add=add", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void cartOpensTheCartPageWithTheToken() {
		// The application context is handed to JuSystem before SaveUserInfo, and CarActivity is
		// expected to read the saved token tok into its URL.
		JuSystem.setContext(RuntimeEnvironment.getApplication());
		JuSystem.SaveUserInfo("13800000000", "1", "tok");
		CarActivity activity = Robolectric.buildActivity(CarActivity.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webView);
		// Only access_token comes from the saved user info; the rest of the query is fixed.
		assertEquals("https://m.shop.example/item/cart_new/?access_token=tok"
				+ "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY&collect_pay=1",
				shadowOf(web).getLastLoadedUrl());
	}
}
