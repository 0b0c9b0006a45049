/*
 * Shows a web page in a WebView, with its URL and title taken from the launching Intent, and
 * routes the page's links. A custom client handles each navigation: non-web schemes go to outside
 * apps, and URLs with certain markers open a share popup or a new Help screen. Other URLs load in
 * place. After each page finishes, four JavaScript calls read purchase URLs from the page through
 * the "jaltaren" bridge into pay1, pay3, pay6 and pay12. The page later calls store() to open one
 * of them. The share popup reports its closing through dismissed(), which hides the dim
 * background.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.DeviceInfo;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.activity.RpTemaiMode;
import com.jaltaren.shop.application.MyApplication;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

public class Help extends ChenActivity implements View.OnClickListener,RpTemaiMode.PopuwindowLisener{
	private WebView webView;
	private TextView back,titleText,background;
	private RelativeLayout layout;
	private String getedTitle;
	/**
	 * Filled from the page by the bridge after each load; store() reads them, so they hold null
	 * until the first page has finished.
	 */
	private String pay1,pay12,pay3,pay6;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_view);
		back=(TextView)findViewById(R.id.help_view_title).findViewById(R.id.jaltaren_left_but);
		titleText=(TextView)findViewById(R.id.help_view_title).findViewById(R.id.jaltaren_title);
		webView=(WebView) findViewById(R.id.help_webview);
		layout=(RelativeLayout)findViewById(R.id.help_loading_rela);
		background=(TextView)findViewById(R.id.webload_background);
		Intent intent=getIntent();
		String path=intent.getStringExtra("path");
		String title=intent.getStringExtra("title");
		background.setVisibility(View.GONE);
		getedTitle=title;
		back.setOnClickListener(this);
		webView.setDrawingCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);//可以访问文件
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 可以使用插件  
	    webView.getSettings().setSupportZoom(true);  
	   
		// The bridge name "jaltaren" must match the window.jaltaren calls made in onPageFinished.
		webView.addJavascriptInterface(new getJsValue(), "jaltaren");
		// The default user agent is kept if it already contains "Android"; otherwise it is
		// replaced by the value from DeviceInfo.
		if(!(webView.getSettings().getUserAgentString().contains("Android")))
		{
			webView.getSettings().setUserAgentString(DeviceInfo.getCurrentUserAgent());
		}
		titleText.setText(title);
		// When offline, no client is set and nothing loads, so only the toast appears.
		if(JuSystem.isNetworkConnected())
		{
			webView.setWebViewClient(new webViewClient());
			webView.loadUrl(path);
		}
		else
		{
			Toast.makeText(Help.this, "检查网络连接", Toast.LENGTH_SHORT).show();
		}
		// Downloads are not handled in the WebView; the URL is handed to whatever app resolves
		// ACTION_VIEW for it.
		webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
					String mimetype, long contentLength) {
				Uri uri = Uri.parse(url);
		        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		        startActivity(intent);
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but:
			finish();
			break;

		default:
			break;
		}
	}


	@Override
	protected void onResume() {
		// Both analytics agents are told about the resume before the superclass runs, and likewise
		// for the pause below.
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

	@Override
	public void dismissed() {
		background.setVisibility(View.GONE);
	}
	
	class webViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 Uri uri = Uri.parse(url);  
			 if ((!uri.getScheme().equals("http")) && (!uri.getScheme().equals("https")))
			 {  
			     Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			     try
			     {  
			         startActivity(it);  
			         // This screen closes only if the outside app started; a failed start is
			         // swallowed and the page stays.
			         Help.this.finish();
			     }  
			     catch(Exception e){}  
			 }  
			 else
			 {
				RPUitl.Log(url);
				if(url.contains("parm=share"))//share 弹出分享
				{
					RpTemaiMode mode=MyApplication.getMode();
					// The popup mode is shared through MyApplication, so this screen re-registers
					// itself as its listener each time it shows the popup.
					mode.initPopuWindow(back);
					mode.lisener=Help.this;
					background.setVisibility(View.VISIBLE);
				}
				else if(url.contains("sj=1"))//商品详情
				{
					Intent intent=new Intent(getApplicationContext(), Help.class);
					intent.putExtra("path", url+"?target=jaltaren");
					intent.putExtra("title", "商品详情");
					startActivity(intent);
				}
				else if(url.contains("sj=3"))//店铺详情
				{
					Intent intent=new Intent(getApplicationContext(), Help.class);
					intent.putExtra("path", url+"?target=jaltaren");
					intent.putExtra("title", "店铺详情");
					startActivity(intent);
				}
				else if(url.contains("target=push"))
				{
					Intent intent=new Intent(getApplicationContext(), Help.class);
					intent.putExtra("path", url+"?target=jaltaren");
					intent.putExtra("title", "使用指南");
					startActivity(intent);
				}
				else
				{
					view.loadUrl(url);
				}
			 }  

			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Each javascript: load calls a page function and passes its result to the bridge:
			// parm1 goes to pay1, parm3 to pay3, parm6 to pay6 and parm12 to pay12.
			layout.setVisibility(View.INVISIBLE);
			view.loadUrl("javascript:window.jaltaren.getMode1Path(parm1())");
			view.loadUrl("javascript:window.jaltaren.getMode2Path(parm3())");
			view.loadUrl("javascript:window.jaltaren.getMode3Path(parm6())");
			view.loadUrl("javascript:window.jaltaren.getMode4Path(parm12())");
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			layout.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}
	}
	
	class getJsValue
	{
		@JavascriptInterface
		public void getMode1Path(String path)
		{
			RPUitl.Log(path);
			pay1=path;
			
		}
		@JavascriptInterface
		public void getMode2Path(String path)
		{
			RPUitl.Log(path);
			pay3=path;
		}
		@JavascriptInterface
		public void getMode3Path(String path)
		{
			RPUitl.Log(path);
			pay6=path;
		}
		@JavascriptInterface
		public void getMode4Path(String path)
		{
			RPUitl.Log(path);
			pay12=path;
			
		}
		
		@JavascriptInterface
		public void store(String value)
		{
			Intent intent=new Intent(Help.this, Help.class);
			int mValue=Integer.parseInt(value);
			switch (mValue) {
			case 1:
				intent.putExtra("path", pay1);
				intent.putExtra("title", getedTitle+"一个月");
				startActivity(intent);
				break;
			case 3:
				intent.putExtra("path", pay3);
				intent.putExtra("title", getedTitle+"三个月");
				startActivity(intent);
				break;
			case 6:
				intent.putExtra("path", pay6);
				intent.putExtra("title", getedTitle+"半年");
				startActivity(intent);
				break;
			case 12:
				intent.putExtra("path", pay12);
				intent.putExtra("title", getedTitle+"一年");
				startActivity(intent);
				break;
			}
		}
	}

}
