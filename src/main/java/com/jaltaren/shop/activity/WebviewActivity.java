/*
 * Loads the page named by the url extra, with JavaScript on and a wide viewport in overview mode
 * so the page fits the screen width. Back steps through the WebView history before finishing. When
 * the add extra is present, the add view becomes clickable and reloads the page with "&add=" and
 * that value.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 打开 extra "url" 指向的页面。带 extra "add" 时（优惠券页）标题栏显示"添加"，
 * 点击后以 add 参数重新请求该页面。
 */
public class WebviewActivity extends ChenActivity implements OnClickListener {

	private ImageView back;
	private TextView add;
	private WebView webView;
	private String url;
	private String addFlag;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_activity);
		back = (ImageView) findViewById(R.id.iv_back);
		add = (TextView) findViewById(R.id.add);
		webView = (WebView) findViewById(R.id.webView);
		url = getIntent().getStringExtra("url");
		addFlag = getIntent().getStringExtra("add");
		webView.getSettings().setJavaScriptEnabled(true);
		// With setLoadWithOverviewMode below, this zooms out to the page's full width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		// Only when the add extra is present does the add view become visible and get a listener.
		if (addFlag != null) {
			add.setVisibility(View.VISIBLE);
			add.setOnClickListener(this);
		}
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// Returns to the previous page inside the WebView first, and finishes only when there
			// is no history.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			break;
		case R.id.add:
			// Built from the original url, not the current page, and assumes that url already has
			// a query string.
			webView.loadUrl(url + "&add=" + addFlag);
			break;
		}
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
