/*
 * Shows the user's order page in a WebView loaded with the access token and app parameters, and
 * reloads it each time the fragment resumes. Every link the page navigates to opens outside this
 * WebView. The cart link starts CarActivity, and any other address starts WebviewActivity with the
 * url as an extra.
 */
package com.jaltaren.shop.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;
import com.jaltaren.shop.activity.CarActivity;
import com.jaltaren.shop.activity.WebviewActivity;

public class OrderFragment extends Fragment {
	private View view;
	private WebView web;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.order_fragment, null);
		web = (WebView) view.findViewById(R.id.web);
		web.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("order", url);
				// The cart check is a substring match, so the cart address still matches with
				// extra query parameters around it.
				if (url.contains("https://m.shop.example/item/cart_new/?push=target")) {
					Intent intent = new Intent(getActivity(),CarActivity.class);
					startActivity(intent);
				}else{
					Intent intent=new Intent(getActivity(), WebviewActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
				// Returning true for every URL stops the WebView from navigating itself, so it
				// stays on the order page.
				return true;
			}
		});
		// 使webView可以使用js
		web.getSettings().setJavaScriptEnabled(true);
		// 启用绘图缓存
		web.setDrawingCacheEnabled(true);
		// 支持缩放
		web.getSettings().setSupportZoom(true);
		// 内置缩放
		web.getSettings().setBuiltInZoomControls(true);
		// 自适应屏幕
		web.getSettings().setUseWideViewPort(true);
		// A wide viewport together with overview mode lays the page out at its own width and zooms
		// out to fit the screen.
		web.getSettings().setLoadWithOverviewMode(true);

		web.canGoBackOrForward(10);

		web.loadUrl("https://m.shop.example/weibo/order?access_token="
				+ JuSystem.get_access_token()
				+ "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY&collect_pay=1");
		return view;
	}
	@Override
	public void onResume() {
		// Reloading on resume refreshes the order page after returning from the cart or a web
		// page.
		web.reload();
		super.onResume();
	}
}
