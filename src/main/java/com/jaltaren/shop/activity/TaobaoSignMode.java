/*
 * Runs a three-step product sign-up wizard in one activity, with each step as a fragment in the
 * taobao_sign_steps container. Step fragments call back through the nextStep and backStep methods,
 * which drive signStepManager and switch the progress image. Step 2's map is kept in goodInfo,
 * merged with step 3's map, turned into a request URL by getSignPath and sent; the reply reaches
 * handler as code 1. An event-time request sent from init arrives as code 2 and fills static
 * fields of JuSystem.
 */
package com.jaltaren.shop.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.custom.view.SignFragment;
import com.jaltaren.httpsUtil.DeviceInfo;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.shop.SignSuccess;
import com.jaltaren.shop.fragment.TaobaoSignStep1;
import com.jaltaren.shop.fragment.TaobaoSignStep2;
import com.jaltaren.shop.fragment.TaobaoSignStep3;
import com.jaltaren.swipe.activity.PushNoSwipbackActivity;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TaobaoSignMode extends PushNoSwipbackActivity implements TaobaoSignStep1.TaoBaoStep1Callback, TaobaoSignStep2.TaobaoStep2Callback, TaobaoSignStep3.TaoBaoStep3Callback, View.OnClickListener, RPUitl.DialogOnclick{

	private TextView title, back;
	private ImageView signProgress;

	/**
	 * Live step fragments in order: index n is step n + 1, and the last entry is the one on
	 * screen.
	 */
	private ArrayList<SignFragment> steps = null;
	private SignFragment step1;

	private String signTimePath;
	/**
	 * The map object step 2 passed in, not a copy; step 3's values are merged into it before
	 * submitting.
	 */
	private HashMap<String, String> goodInfo;

	private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// 不恢复旧的步骤Fragment，每次都从第一步重新开始
		super.onCreate(null);
		this.setContentView(R.layout.taobao_sign_mode);

		init();

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		// Only step 1 exists at start; later steps are created on demand in signStepManager.
		ft.add(R.id.taobao_sign_steps, step1);
		ft.commit();
		
		signProgress.setImageResource(R.drawable.buzhouyi);
	}

	private void init() {

		signProgress = (ImageView) findViewById(R.id.taobao_sign_progress_img);
		back = (TextView) findViewById(R.id.taobao_sign_mode_title).findViewById(
				R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.taobao_sign_mode_title).findViewById(
				R.id.jaltaren_title_black);
		
		dialog = new ProgressDialog(this);
		steps = new ArrayList<SignFragment>();
		step1 = new TaobaoSignStep1();
		signTimePath = "http://b.m.shopapp.example/shop/get_shop_event_time/access_token/" + JuSystem.get_access_token();
		
		steps.add(step1);
		
		back.setOnClickListener(this);
		
		title.setText("淘宝导购报名");
		
		// Code 2 routes the reply to the event-time branch; handler is already built because field
		// initializers run before onCreate.
		JuSystem.SendGetAndHandleWhat(signTimePath, handler, 2);

	}

	/**
	 * flag is the index of the step on screen and must equal steps.size() - 1. Forward hides it,
	 * appends and adds the next step; back removes it from list and container and shows the
	 * previous one. For example, on step 3 the call (2, true) removes index 2, shows index 1 and
	 * leaves two entries.
	 */
	public void signStepManager(int flag, boolean isBack, Bundle bundle) {

		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (isBack) {
			ft.remove(steps.get(flag));
			steps.remove(flag);
			ft.show(steps.get(flag - 1));
		} else {
			ft.hide(steps.get(flag));
			if(flag == 0){
				steps.add(new TaobaoSignStep2());
			}else if(flag == 1){
				steps.add(new TaobaoSignStep3());
			}
			ft.add(R.id.taobao_sign_steps, steps.get(flag + 1));
			if(bundle!=null)
				steps.get(flag + 1).setBundleValue(bundle);
		}
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Path values are appended unencoded and a missing key appends the text null; title, image and
	 * remark pass through URLEncoder.encode and so must be present.
	 */
	public String getSignPath(HashMap<String, String>value){
		
		StringBuffer url = new StringBuffer("http://b.m.shopapp.example/activity/insert_event/access_token/");
		url.append(JuSystem.get_access_token())
				.append("/rp_iid/").append(value.get("rp_iid"))
				.append("/lable_id/").append(value.get("type"))
				.append("/category/").append(value.get("signtype"))
				.append("/is_sold/").append(value.get("pricetype"))
				.append("/yijia_price_top/").append(value.get("highprice"))
				.append("/rp_price/").append(value.get("lowprice"))
				.append("/rp_quantity/").append(value.get("amount"))
				.append("/start_discount/").append(value.get("time"))
				.append("/?rp_title=").append(URLEncoder.encode(value.get("title")))
				.append("&rp_pic_url0=").append(URLEncoder.encode(value.get("image")))
				.append("&recommend=").append(value.get("zhuanyuan"))
				.append("&app_version=").append(DeviceInfo.getAppVersionName(this))
				.append("&umeng_channe=").append(DeviceInfo.getChannelInfo(this))
				.append("&isform=android")
				.append("&reasons=").append(URLEncoder.encode(value.get("remark")))
				.append("&qq=").append(value.get("qq"));
		return url.toString();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RPUitl.Log("=======================onActivityResult of TaobaoSignMode=============================");
		
		
	}

	// ***********************************TaobaoStepCallback************************************

	@Override
	public void nextStep1Click(Bundle bundle) {
		
		signStepManager(0, false, bundle);
		
		signProgress.setImageResource(R.drawable.buzhouer);
	}
	@Override
	public void nextStep2Click(HashMap<String, String> value) {
		signStepManager(1, false, null);
		goodInfo = value;
		RPUitl.Log("data1: "+goodInfo.entrySet());
		
		signProgress.setImageResource(R.drawable.buzhousan);
	}

	@Override
	public void backStep2Click() {
		signStepManager(1, true, null);
		// Going back to step 1 empties data kept from an earlier step 2 submit; goodInfo is still
		// null if step 2 was never submitted.
		if(goodInfo!=null){
			goodInfo.clear();
		}
		signProgress.setImageResource(R.drawable.buzhouyi);
		
	}

	@Override
	public void backStep3Click() {
		signStepManager(2, true, null);
		signProgress.setImageResource(R.drawable.buzhouer);
	}

	@Override
	public void nextStep3Click(HashMap<String, String> value) {
		
		// putAll replaces any key step 2 also supplied with step 3's value.
		goodInfo.putAll(value);
		
		JuSystem.SendGetAndHandleWhat(getSignPath(goodInfo), handler, 1);
		JuSystem.showLoadBar(dialog, "商品报名", "报名请求正在提交...");
	}

	
	
	//************************************OnClick*******************************
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.jaltaren_left_but_black:
			RPUitl.ShowDialog(this, "退出编辑", "是否放弃本次编辑？", "退出", "取消", 1, true);
			break;
		}
	}
	
	/**
	 * The only dialog shown uses id 1, so any positive answer closes the wizard without
	 * submitting.
	 */
	@Override
	public void positiveClick(int which) {
		finish();
	}

	@Override
	public void negativeClick(int which) {
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = true;
		// Back key-down returns true without calling super, so default back handling is skipped
		// and the only way out is the confirmation dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK	&& event.getAction() == KeyEvent.ACTION_DOWN) {
			RPUitl.ShowDialog(this, "退出编辑", "是否放弃本次编辑？", "退出", "取消", 1, true);
		}else{
			result =  super.onKeyDown(keyCode, event);
		}
		return result;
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
	
	
	/**
	 * Built with the no-argument constructor while the activity is constructed, so it uses the
	 * main thread's looper; msg.obj must be the response text as a String.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			String result = (String)msg.obj;
			switch(msg.what){
			case 1:
				try {
					JSONObject rst = new JSONObject(result);
					// Status 1 shows the server message, opens SignSuccess and finishes; any other
					// status only shows the message.
					if (rst.getInt("status") == 1) {
						RPUitl.ShowToast(TaobaoSignMode.this, rst.getString("msg"));
						RPUitl.StartNoResult(TaobaoSignMode.this, SignSuccess.class);
						finish();
					} else
						RPUitl.ShowToast(TaobaoSignMode.this, rst.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
					RPUitl.ShowToast(TaobaoSignMode.this, "获取数据异常！");
				} finally{
					// Runs on success, failure and parse errors alike, so the loading dialog
					// opened in nextStep3Click always closes.
					dialog.dismiss();
				}
				break;
			case 2:
				try {
					JSONObject json = new JSONObject(result);
					if(json.getInt("status") == 1){
						JSONObject jsonData = json.getJSONObject("data");
						// Left unchanged when status is not 1 or the reply fails to parse.
						JuSystem.remindTime = jsonData.getString("surpl_time");
						JuSystem.usedTime = jsonData.getString("dnum_time");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			}
		}
	};


}
