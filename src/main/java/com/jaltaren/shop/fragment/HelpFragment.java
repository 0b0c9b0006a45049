/*
 * Shows the help center in a WebView, with a loading overlay shown on page start and hidden on
 * page finish. webView is static so the host can step back through its history; it always holds
 * the view of the most recently created fragment. The left button calls the host's toggleMenu, so
 * the host must be a LeftSlidingContent.
 */
package com.jaltaren.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.shop.R;
import com.jaltaren.shop.activity.LeftSlidingContent;

/**
 * 帮助页：WebView 中浏览帮助中心。webView 是静态的，宿主按返回键时先在网页内后退。
 */
public class HelpFragment extends Fragment {
	public static WebView webView;
	private RelativeLayout loading;
	private TextView back, title;
	private LeftSlidingContent activity;
	private String path = "http://b.m.shopapp.example/store/store_help/type/question";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws a ClassCastException if the fragment is attached to any other activity.
		this.activity = (LeftSlidingContent) activity;
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.help_fragment, null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		back = (TextView) view.findViewById(R.id.help_fragment_view_title).findViewById(R.id.jaltaren_fragment_left_but);
		title = (TextView) view.findViewById(R.id.help_fragment_view_title).findViewById(R.id.jaltaren_fragment_title);
		loading = (RelativeLayout) view.findViewById(R.id.help_fragment_loading_rela);
		// Overwrites the static field each time the view is created, replacing the previous
		// fragment's WebView.
		webView = (WebView) view.findViewById(R.id.help_fragment_webview);
		title.setText("帮助中心");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The overlay appears for every page start, including links followed inside the
				// help pages.
				loading.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				loading.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}
		});
		webView.loadUrl(path);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens or closes the host's side menu instead of going back.
				activity.toggleMenu();
			}
		});
	}
}
