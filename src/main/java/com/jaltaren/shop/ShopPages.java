/*
 * Main activity hosting a two-page ViewPager, ShopItems then ShopExtension, with arrow buttons,
 * arrow labels and two dot indicators kept in step with the selected page. onCreate builds the
 * views and fragment list in init, asks an update service whether to show a dialog (the reply
 * arrives on the handler as what 2), then hands the pager and fragments to the adapter. The
 * adapter's page-selected callback drives the arrows and dots. A second back press within two
 * seconds closes the screen, and result code 2 from a launched screen clears stored user data and
 * finishes.
 */
package com.jaltaren.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.ViewFragment_adapater;
import com.jaltaren.httpsUtil.DeviceInfo;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.activity.LeftSlidingContent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopPages extends FragmentActivity implements View.OnClickListener {
	private ViewFragment_adapater adapater;
	private ViewPager viewpager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ShopItems item1;
	private ShopExtension item2;
	private ImageView prePage, nextPage;
	private TextView message,setting;// 消息
	private ViewGroup dots;
	/**
	 * One dot view per page; the length 2 matches the two fragments and the loop in init.
	 */
	private ImageView index[] = new ImageView[2];
	private float size;

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.shop_pages);
		overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
		init();
		// The update check is sent before the adapter exists; its reply only drives the dialog,
		// not the pager.
		JuSystem.SendGetAndHandleWhat(getPath(), handler, 2);

		// Created after init has filled the fragment list, so both pages are in the list the
		// adapter receives.
		adapater = new ViewFragment_adapater(getSupportFragmentManager(),
				viewpager, fragments);
		adapater.setOnExtraPageChangeListener(new ViewFragment_adapater.OnExtraPageChangeListener() {
			@Override
			public void onExtraPageSelected(int i) {// 返回当前页
				super.onExtraPageSelected(i);
				System.out.println("onExtraPageSelected:" + i);
				// Both updates key off the page index from the adapter, so the arrows and dots
				// change only on selection, not while scrolling.
				whichPageIsSelected(i);
				changePageIndex(i);// 改点
			}

			@Override
			public void onExtraPageScrolled(int i, float v, int i2) {
				super.onExtraPageScrolled(i, v, i2);
			}

			@Override
			public void onExtraPageScrollStateChanged(int i) {
				super.onExtraPageScrollStateChanged(i);
			}
		});
	}

	private void init() {
		// Sets JuSystem's context and image loader first, ahead of any request this activity or
		// its fragments make through JuSystem.
		JuSystem.setContext(this.getApplicationContext());
		JuSystem.initImageload();
		viewpager = (ViewPager) findViewById(R.id.view_page);
		prePage = (ImageView) findViewById(R.id.shoppage_pre_btn);
		nextPage = (ImageView) findViewById(R.id.shoppage_next_btn);
		message = (TextView) findViewById(R.id.shoppage_message);
		setting = (TextView)findViewById(R.id.shoppage__setting);
		dots = (ViewGroup) findViewById(R.id.shoppage_index_dot);
		item1 = new ShopItems(this);
		item2 = new ShopExtension(this);
		fragments.add(item1);
		fragments.add(item2);
		prePage.setOnClickListener(this);
		nextPage.setOnClickListener(this);
		message.setOnClickListener(this);
		setting.setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Scale factor against a 540-pixel width: on a 1080-pixel screen size is 2.0, so each dot
		// is 24 by 24 pixels with 20-pixel side margins.
		size = (float) width / 540;
		// 动态添加首页面小点
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(int) (12 * size), (int) (12 * size));
		params.setMargins((int) (10 * size), 0, (int) (10 * size), 0);
		for (int i = 0; i < 2; i++) {
			ImageView _image = new ImageView(this.getApplicationContext());
			_image.setLayoutParams(params);
			if (i == 0)// 第一个小点默认选中
				_image.setBackgroundResource(R.drawable.dot_select);
			else
				_image.setBackgroundResource(R.drawable.dot_unselect);

			index[i] = _image;
			dots.addView(index[i]);
		}
	}

	/**
	 * Time of the last back press that showed the exit toast; because it starts at 0, the first
	 * press always shows the toast.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			// A second press within 2000 ms of the toast finishes the activity; a later press
			// shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
			// false is returned for every key, including the back press handled here.
			return false;
		}
		return false;
	}

	private String getPath() {// 获得更新链接
		String app_id = "YOUR_APP_ID";
		// The identifier from DeviceInfo.getMacId, taken from the Wi-Fi and telephony services, is
		// passed through DeviceInfo.getMd5 before it goes into the query.
		String app_oid = DeviceInfo
				.getMd5(DeviceInfo.getMacId(
						(WifiManager) getSystemService(WIFI_SERVICE),
						(TelephonyManager) getSystemService(TELEPHONY_SERVICE)));
		String app_version = DeviceInfo.getAppVersionName(this);
		String app_channel = DeviceInfo.getChannelInfo(this);
		StringBuffer sb = new StringBuffer(
				"http://cloud.update-service.example/load_alert/alert_api.php?");
		// Query parameters are joined as name=value pairs separated by &, in the order app_id,
		// app_oid, app_version, app_channel.
		sb.append("app_id=").append(app_id).append("&app_oid=")
				.append(app_oid).append("&app_version=").append(app_version)
				.append("&app_channel=").append(app_channel);
		return sb.toString();
	}

	/**
	 * Page 0 hides the back arrow, page 1 hides the forward arrow, and any other index shows both.
	 */
	public void whichPageIsSelected(int page) {// 当前页隐藏 、显示左右键
		if (page == 0) {
			prePage.setVisibility(View.GONE);
			nextPage.setVisibility(View.VISIBLE);
		} else if (page == 1) {
			prePage.setVisibility(View.VISIBLE);
			nextPage.setVisibility(View.GONE);
		} else {
			prePage.setVisibility(View.VISIBLE);
			nextPage.setVisibility(View.VISIBLE);
		}
		// The word labels copy the arrow visibilities, so each label appears and disappears with
		// its arrow.
		findViewById(R.id.shoppage_pre_word).setVisibility(prePage.getVisibility());
		findViewById(R.id.shoppage_next_word).setVisibility(nextPage.getVisibility());
	}

	/**
	 * Any id other than 0 selects the second dot.
	 */
	public void changePageIndex(int id) {// 根据当前页，改变小点位置
		if (id == 0) {
			index[0].setBackgroundResource(R.drawable.dot_select);
			index[1].setBackgroundResource(R.drawable.dot_unselect);
		} else {
			index[0].setBackgroundResource(R.drawable.dot_unselect);
			index[1].setBackgroundResource(R.drawable.dot_select);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shoppage_pre_btn: {
			viewpager.setCurrentItem(0, true);
		}
			break;
		case R.id.shoppage_next_btn: {
			viewpager.setCurrentItem(1,true);
		}
			break;
		case R.id.shoppage_message:{
			Intent intent = new Intent();
			intent.setClass(this, LeftSlidingContent.class);
			startActivity(intent);
		}
			break;
		case R.id.shoppage__setting:{
			Intent _setting = new Intent(this,Setting.class);
			Log.e("TAG",_setting.toUri(0));
			startActivityForResult(_setting, 2);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//通过resultCode判断是退出登录
		if(resultCode == 2){
			JuSystem.DeleteTag();
			JuSystem.DeleteUserInfo();
			ShopPages.this.finish();
		}
		
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			try {
				JSONObject data = new JSONObject(json);
				// url is read before is_open, so a reply lacking it throws and no dialog appears
				// even if is_open is 1; any is_open other than 1 also shows nothing.
				final String path = data.getString("url");
				if (data.getInt("is_open") == 1) {
					// The dialog is not cancelable, so the user must pick one of its two buttons.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ShopPages.this).setCancelable(false);
					// Button texts come from the reply. The positive button shows cancel_text and
					// only dismisses; the negative button shows yes_text and opens DownloadWeb
					// with the url.
					builder.setTitle(data.getString("title"))
							.setMessage(data.getString("message"))
							.setPositiveButton(data.getString("cancel_text"),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									})
							.setNegativeButton(data.getString("yes_text"),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 更新
											Intent _update = new Intent(
													ShopPages.this,
													DownloadWeb.class);
											_update.putExtra("path", path);
											_update.putExtra("title", "版本升级");
											startActivity(_update);
											dialog.dismiss();
										}
									}).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * 统计
	 */
	@Override
	protected void onResume() {
		// 友盟统计
		MobclickAgent.onResume(this);
		// 百度统计
		StatService.onResume(this);
		// Both analytics services are notified of resume and pause before the superclass call, as
		// in ShopActivity.
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 友盟统计
		MobclickAgent.onPause(this);
		// 百度统计
		StatService.onPause(this);
		super.onPause();
	}
}
