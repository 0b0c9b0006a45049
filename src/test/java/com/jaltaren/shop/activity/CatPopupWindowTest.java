/*
 * Shows CatPopupWindow for item id "1001" over a bare Activity and checks its WebView. The window
 * loads a cart-add page built from the item id and the saved access token. When the page navigates
 * to a cart_new URL, the window's WebViewClient starts CarActivity and the popup closes.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatPopupWindowTest {

	@Test
	public void showsTheGoodsPageAndItsCartLinkOpensTheCart() {
		JuSystem.setContext(RuntimeEnvironment.getApplication());
		// The third argument, "tok", becomes access_token in the URL below, and the item id passed
		// next becomes num_iid.
		JuSystem.SaveUserInfo("13800000000", "1", "tok");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CatPopupWindow cat = new CatPopupWindow(activity, "1001");
		cat.showPopupWindow(activity.getWindow().getDecorView());
		WebView web = (WebView) cat.getContentView().findViewById(R.id.web);
		assertEquals("https://m.shop.example/item/cart_add/?num_iid=1001&access_token=tok"
				+ "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY&collect_pay=1",
				shadowOf(web).getLastLoadedUrl());
		assertTrue(cat.isShowing());

		// Calls the client directly, as if the page had navigated, so no network load is needed.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.shop.example/item/cart_new/?push=target");
		assertEquals(CarActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(cat.isShowing());
	}
}
