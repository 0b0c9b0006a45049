/*
 * Hosts the main screen: a left sliding menu whose item clicks, through menuClose, switch among
 * five content fragments that stay alive together, plus an update prompt and share actions.
 * onCreate sets up the menu and adds every fragment with only the first one visible. It then
 * requests an alert config through JuSystem, passing handler and code 2, and handler's case 2
 * builds the update dialog from the JSON in msg.obj. showSite records which fragment is visible
 * and is read by initFragment and the back key. The exit dialog's answer comes back through
 * positiveClick as a numeric code.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.jaltaren.httpsUtil.DeviceInfo;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.httpsUtil.Util;
import com.jaltaren.shop.DownloadWeb;
import com.jaltaren.shop.R;
import com.jaltaren.shop.application.QQShareLisener;
import com.jaltaren.shop.fragment.AboutFragment;
import com.jaltaren.shop.fragment.HelpFragment;
import com.jaltaren.shop.fragment.LeftSlidingMenu;
import com.jaltaren.shop.fragment.JaltarenContact;
import com.jaltaren.shop.fragment.RpShopModeFragment;
import com.jaltaren.shop.fragment.SettingFragmentV2;
import com.jaltaren.slidingmenu.impl.SlidingFragmentActivity;
import com.jaltaren.slidingmenu.lib.SlidingMenu;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftSlidingContent extends SlidingFragmentActivity implements
		LeftSlidingMenu.MenuClickCallback, RPUitl.DialogOnclick {
	private SlidingMenu sm;
	/**
	 * Index into fragments of the one now visible; it starts at 0 to match the fragment onCreate
	 * shows.
	 */
	private int showSite = 0;
	private ArrayList<Fragment> fragments;
	private String conversation_id;
	private String app_id = "YOUR_WECHAT_APP_ID";
	private AlertDialog updataDialog;//版本更新
	public static String mAppid = "YOUR_QQ_APP_ID";
	private Tencent tencent;
	private IWXAPI api;
	
	/**
	 * Created on the activity's thread, so the dialog is built on that thread; only what == 2, the
	 * code passed with the request in onCreate, is acted on, and msg.obj must be the JSON string.
	 */
	private Handler handler = new Handler() {
		@SuppressLint("InflateParams") 
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch(msg.what){
			case 2:
				//version_alert
				showUpdataDialog(json);
				break;
			}
		}

		
	};
	
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sliding_content_main);
		initSlidingMenu();
		JuSystem.setContext(getApplicationContext());
		JuSystem.initImageload();
		//微信
		api = WXAPIFactory.createWXAPI(this, app_id, false);
		// List order fixes the indexes that menuClose, initFragment, onKeyDown (2 for help) and
		// onActivityResult (0 for the shop fragment) rely on.
		fragments = new ArrayList<Fragment>();
		fragments.add(new RpShopModeFragment());
		fragments.add(new SettingFragmentV2());
		fragments.add(new HelpFragment());
		fragments.add(new JaltarenContact());
		fragments.add(new AboutFragment());

		// All five are added in one transaction and all but index 0 are hidden, so later switches
		// only hide and show, and each fragment keeps its view state.
		FragmentManager fm = getFragmentManager();
		android.app.FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.sliding_content_main, fragments.get(0));
		ft.add(R.id.sliding_content_main, fragments.get(1));
		ft.add(R.id.sliding_content_main, fragments.get(2));
		ft.add(R.id.sliding_content_main, fragments.get(3));
		ft.add(R.id.sliding_content_main, fragments.get(4));
		ft.hide(fragments.get(1));
		ft.hide(fragments.get(2));
		ft.hide(fragments.get(3));
		ft.hide(fragments.get(4));
		ft.show(fragments.get(0));
		ft.commit();
		

		// The URL comes from getPath.
		JuSystem.SendGetAndHandleWhat(getPath(), handler,2);
		RPUitl.Log("fragments.length()=" + fragments.size());
		if(tencent==null){
			tencent = Tencent.createInstance(mAppid, this);
		}
	}
	
	@SuppressLint("InflateParams") 
	protected void showUpdataDialog(String json) {
		try {
			final JSONObject data = new JSONObject(json);
			final String path = data.getString("url");
			
			int isOpenAlert=data.getInt("is_open");
			if(isOpenAlert==1){
				//计算要显示的比例
				int sHeight = JuSystem.getScreenHeight();
				double dd =sHeight*0.6;
				double size =dd/658;
				View alertView=LayoutInflater.from(this).inflate(R.layout.jaltaren_update_alert, null);
				final ImageView close = (ImageView)alertView.findViewById(R.id.jaltaren_update_alert_close);
				ImageView update = (ImageView)alertView.findViewById(R.id.jaltaren_update_alert_update);
				final RelativeLayout layout = (RelativeLayout)alertView.findViewById(R.id.jaltaren_update_alert_relative);
				//关闭按钮
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)close.getLayoutParams();
				params1.height=(int)(88*size);
				params1.width=(int)(84*size);
				close.setLayoutParams(params1);
				//更新按钮
				RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)update.getLayoutParams();
				params2.height=(int)(74*size);
				params2.width=(int)(266*size);
				update.setLayoutParams(params2);
				//加载背景图片
				JuSystem.myImageLoader.loadImage(data.getString("title"), new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						RPUitl.Log("图片加载开始！");
					}
					
					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						RPUitl.Log("图片加载失败原因："+arg2.toString());
					}
					
					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						layout.setBackgroundDrawable(new BitmapDrawable(getResources(), arg2));
						RPUitl.Log("图片加载成功！");
					}
					
					// A cancelled load is retried once with optString, which does not throw on a
					// missing key; the retry's failure is ignored.
					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						RPUitl.Log("图片加载取消！"+arg0);
						JuSystem.myImageLoader.loadImage(data.optString("title"), new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								layout.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
							}
						});
					}
				});
				// cancel_text controls the close icon: "1" or "0" shows the image from the message
				// field, but only "1" lets a tap dismiss. Because the dialog is neither cancelable
				// nor closed by an outside touch, any other value leaves the update button as the
				// only control that dismisses it.
				final String isClose=data.getString("cancel_text");
				if(("1").equals(isClose)||("0").equals(isClose)){
					JuSystem.myImageLoader.displayImage(data.getString("message"), close);
				}
				JuSystem.myImageLoader.displayImage(data.getString("yes_text"), update);
				 
				updataDialog = new AlertDialog.Builder(this,R.style.MyAlertDialog).create();
				updataDialog.setCancelable(false);
				updataDialog.setCanceledOnTouchOutside(false);
				updataDialog.show();
				close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(("1").equals(isClose)){
							updataDialog.dismiss();
						}
					}
				});
				// Opens DownloadWeb with the url field as path, then dismisses the dialog.
				update.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent _update=new Intent(LeftSlidingContent.this,DownloadWeb.class);
						_update.putExtra("path", path);
						_update.putExtra("title", "版本升级");
						startActivity(_update);	
						updataDialog.dismiss();
					}
				});

				// The custom view is set on the window after show(), so it replaces the content
				// AlertDialog installs when first shown; the window size uses the same scale as
				// the buttons.
				Window win = updataDialog.getWindow();
				win.setContentView(alertView);
				WindowManager.LayoutParams params = updataDialog.getWindow().getAttributes();
				params.height = (int) (sHeight*0.6);
				params.width = (int) (480*size);
				updataDialog.getWindow().setAttributes(params);
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void shareToQQ(){
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("appName", "乐购商家");
		params.putString("title", "乐购分享赢流量");
		//这条分享消息被好友点击后的跳转URL
		params.putString("targetUrl", "http://www.shop.example");
		//分享的图片URL
		params.putString("imageUrl", "http://pic1.win4000.com/wallpaper/9/54850d58c124e.jpg");
		// Results of the share are reported to QQShareLisener.
		tencent.shareToQQ(LeftSlidingContent.this, params, new QQShareLisener());
	}
	private void shareToQzone(){
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		//分享的消息摘要
		params.putString("summary", "乐购分享赢流量");
		//分享的标题
		params.putString("title", "乐购商家");
		//这条分享消息被好友点击后的跳转URL
		params.putString("targetUrl", "http://www.shop.example");
		//分享的图片, 以ArrayList<String>的类型传入
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add("http://pic1.win4000.com/wallpaper/9/54850d58c124e.jpg");
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);
		new Thread(new Runnable() {
			@Override
			public void run() {
				tencent.shareToQzone(LeftSlidingContent.this, params, new QQShareLisener());
			}
		}).start();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		RPUitl.Log("=================LeftSlidingContent=====================");
		if(requestCode==1&&resultCode==1){
			((RpShopModeFragment)fragments.get(0)).onload();
		}else if(requestCode==2){
			((RpShopModeFragment)fragments.get(0)).onload();
		}
		super.onActivityResult(requestCode, resultCode, data);
	};
	/**
	 * Hides the fragment at showSite and shows the one at site, so site must be 0 to 4. When site
	 * equals showSite no transaction runs. The branch for site 3 does the same hide and show as
	 * the other branch.
	 */
	private void initFragment(int site) {
		if (site != this.showSite && site != 3) {
			android.app.FragmentManager fm = getFragmentManager();
			android.app.FragmentTransaction ft = fm.beginTransaction();
			ft.hide(fragments.get(showSite));
			ft.show(fragments.get(site));
			ft.commit();
		} else if (site != this.showSite && site == 3) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.hide(fragments.get(showSite));
			ft.show(fragments.get(site));
			ft.commit();
		}
		showSite = site;
		// The soft keyboard is closed on every switch, once the window's decor view exists, so
		// input from the previous fragment does not stay open.
		View view = this.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(showSite==2&&HelpFragment.webView.canGoBack()){
				HelpFragment.webView.goBack();
			}else{
				RPUitl.ShowDialog(this, "退出", "亲，再玩一会吧！", "残忍离开", "再玩一会",
						1, true);
			}
		}
		return false;
	}

		/**
		 * Builds the alert-config GET URL with app_id, app_oid, app_version and app_channel
		 * appended in that order. app_oid is the DeviceInfo.getMd5 hash of the id that
		 * DeviceInfo.getMacId derives from the Wi-Fi and telephony services.
		 */
		private String getPath(){
		String path ="http://cloud.alerts.example/load_alert/alert_api.php?";
		String app_id="YOUR_ALERT_APP_ID";
		String app_oid=DeviceInfo.getMd5(DeviceInfo.getMacId(
		(WifiManager)getSystemService(Context.WIFI_SERVICE),
		(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)));
		String app_version=DeviceInfo.getAppVersionName(this);
		String app_channel=DeviceInfo.getChannelInfo(this);
		StringBuffer sb = new StringBuffer(path);
		sb.append("app_id=").append(app_id)
		  .append("&app_oid=").append(app_oid)
		  .append("&app_version=").append(app_version)
		  .append("&app_channel=").append(app_channel);
		Log.i("path", sb.toString());
		return sb.toString();
	}
	/**
	 * Menu width is two thirds of the screen width, divided first: 1080 gives 360*2 = 720, and
	 * 1081 also gives 720. The menu fragment goes through the support fragment manager, while the
	 * content fragments use the platform one.
	 */
	private void initSlidingMenu() {
		int width = JuSystem.getScreenWidth();
		width = (width / 3) * 2;
		sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setBehindWidth(width);
		sm.setShadowWidth(15);
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		setBehindContentView(R.layout.left_sliding_menu);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_sliding_menu, new LeftSlidingMenu())
				.commit();
	}
	/**
	 * Opens the menu if it is closed, otherwise returns to the content.
	 */
	public void toggleMenu(){
		if(!sm.isMenuShowing()){
			sm.showMenu();
		}else{
			sm.showContent();
		}
	}

	@Override
	public void menuClose(int item) {
		sm.toggle();
		initFragment(item);
	}
	//分享到微信朋友圈
	public void shareToWeixin(){
		// The app id is registered before sending. The page link ends with the shop name from
		// JuSystem and is posted to the timeline scene, with the app icon as its thumbnail.
		api.registerApp(app_id);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl ="http://b.m.shop.example/selling/selling_share/nick/"+JuSystem.getShopName() ;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title="乐购商家";
		msg.description="时下最受欢迎的网购平台,淘宝商家必备";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene =  SendMessageToWX.Req.WXSceneTimeline;
		//调用api接口发送数据到微信
		if(api.sendReq(req)){
			Toast.makeText(this, "正在启动微信！", Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, "请安装微信客户端！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Gives each request a distinct transaction tag: type "webpage" at time t gives "webpage"
	 * followed by t's digits, and null gives just the digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	@Override
	protected void onResume() {
		// Both analytics libraries are notified here and again in onPause, before the matching
		// super call.
		MobclickAgent.onResume(this);//统计时长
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
	public void positiveClick(int which) {
		switch (which) {
		case 1:
			finish();
			break;
		case 2:
			shareToWeixin();
			break;
		}
	}
	@Override
	public void negativeClick(int which) {
		
	}
}
