/*
 * Shows the purchase cart page in a WebView with JavaScript enabled, passing the access token and
 * app parameters in the query string. The back image finishes the activity.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 进货购物车：在 WebView 中打开购物车页面，结算与支付都在页面内完成。
 */
public class CarActivity extends ChenActivity {

	private ImageView back;
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car);
		back = (ImageView) findViewById(R.id.imageBack);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		webView.setWebViewClient(new WebViewClient());
		// The token is read once at creation, so a token that changes later is not used until the
		// screen is opened again.
		webView.loadUrl("https://m.shop.example/item/cart_new/?access_token=" + JuSystem.get_access_token()
				+ "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY&collect_pay=1");
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	}
}
