/*
 * Help shows a web page in a WebView under a title taken from its intent. open signs in, builds
 * the activity with "path" and "title" extras, and keeps the activity and its web view in fields
 * for the test. opened reads the next activity Help started. The tests call the WebViewClient and
 * the JavaScript interface named "jaltaren" by hand, and one test removes the active network
 * before opening.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jaltaren.httpsUtil.Merchant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	/**
	 * This page is opened by three of the tests.
	 */
	private static final String PAGE = "http://b.m.shopapp.example/store/store_help/type/question";

	private Help activity;
	private WebView web;

	private void open(String path, String title) throws Exception {
		Merchant.signIn();
		Intent intent = new Intent().putExtra("path", path).putExtra("title", title);
		activity = Robolectric.buildActivity(Help.class, intent).setup().get();
		web = (WebView) activity.findViewById(R.id.help_webview);
	}

	/**
	 * Gives null when nothing was started, and linksOpenWhereThePageAsks depends on that.
	 */
	private Intent opened() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsThePageUnderItsTitleAndBackLeaves() throws Exception {
		open(PAGE, "客服大厅");
		assertEquals("客服大厅", ((TextView) activity.findViewById(R.id.jaltaren_title)).getText().toString());
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, activity.findViewById(R.id.webload_background).getVisibility());
		// The page finishing is signalled by hand, because the WebView under Robolectric never
		// loads anything for real; only after this call is the loading row made invisible.
		shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.help_loading_rela).getVisibility());
		activity.findViewById(R.id.jaltaren_left_but).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linksOpenWhereThePageAsks() throws Exception {
		open(PAGE, "客服大厅");
		WebViewClient client = shadowOf(web).getWebViewClient();
		// An item link opens a new Help rather than loading in place. Its path is the link with
		// "?target=jaltaren" appended, even though the link already has a query, and it gets a
		// fixed title.
		client.shouldOverrideUrlLoading(web, "http://b.m.shopapp.example/item?sj=1");
		Intent goods = opened();
		assertEquals(Help.class.getName(), goods.getComponent().getClassName());
		assertEquals("http://b.m.shopapp.example/item?sj=1?target=jaltaren", goods.getStringExtra("path"));
		assertEquals("商品详情", goods.getStringExtra("title"));
		// A help-page link stays in this WebView: it is loaded there and no activity is started.
		client.shouldOverrideUrlLoading(web, "http://b.m.shopapp.example/store/store_help/type/answer");
		assertEquals("http://b.m.shopapp.example/store/store_help/type/answer", shadowOf(web).getLastLoadedUrl());
		assertNull(opened());
		// A tel: link starts an activity whose data is the same URI, and Help then finishes.
		client.shouldOverrideUrlLoading(web, "tel:4000000000");
		assertEquals("tel:4000000000", opened().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPlanThePageNamesOpensItsPayPage() throws Exception {
		open("http://b.m.shopapp.example/store/vip_info", "开通风尚掌柜");
		// This is the object the page script sees under the name "jaltaren".
		Help.getJsValue page = (Help.getJsValue) shadowOf(web).getJavascriptInterface("jaltaren");
		// The path has to be handed over before store. store then opens a pay page that carries
		// this path and a title built from the value passed in.
		page.getMode2Path("http://b.m.shopapp.example/pay/vip/months/3");
		page.store("3");
		Intent pay = opened();
		assertEquals("http://b.m.shopapp.example/pay/vip/months/3", pay.getStringExtra("path"));
		assertEquals("开通风尚掌柜三个月", pay.getStringExtra("title"));
	}

	@Test
	public void withoutNetworkNothingLoads() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the screen counts as offline: open ends with a toast and no
		// URL is loaded.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		open(PAGE, "客服大厅");
		assertEquals("检查网络连接", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(web).getLastLoadedUrl());
	}
}
