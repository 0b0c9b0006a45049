/*
 * Shows a web page inside a titled screen: onCreate sets the title from the launch extras, turns
 * on JavaScript and loads whatever getPath returns, so a subclass changes the page only by
 * overriding getPath, as JaltarenPayWebview does to read "path".
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * One message of the message centre (BusinessMessageActivity): the page at extra "url" under
 * the title of extra "title". Links open in the same view.
 */
public class BusMesItemActivity extends ChenActivity implements View.OnClickListener {

	protected WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jaltaren_webview);
		((TextView) findViewById(R.id.jaltaren_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.jaltaren_left_but).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getPath());
	}

	/** The page to show. */
	protected String getPath() {
		return getIntent().getStringExtra("url");
	}

	/**
	 * Only the title bar's back button is registered, so every click closes the screen, and a
	 * subclass's finish override still runs on the way out.
	 */
	@Override
	public void onClick(View v) {
		finish();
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
