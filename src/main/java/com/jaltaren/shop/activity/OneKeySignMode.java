/*
 * Runs the special-sale sign-up flow as two fragment steps in one container, OneKeySignStep2 then
 * TemaiSignStep3. On start it passes the intent's "value" bundle to the first step and requests
 * the shop's event times, which the handler stores in static fields of JuSystem. The first step's
 * map is kept in goodInfo, and the second step's map is merged into it. The whole map then becomes
 * one GET request; the handler answers its reply by opening the success screen or showing the
 * server message. Leaving asks for confirmation.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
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
import com.jaltaren.shop.fragment.OneKeySignStep2;
import com.jaltaren.shop.fragment.TemaiSignStep3;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeySignMode extends ChenActivity implements OneKeySignStep2.OnekeySignStep2Callback,
		TemaiSignStep3.TemaiStep3Callback, View.OnClickListener, RPUitl.DialogOnclick {

	private ArrayList<SignFragment> steps = null;
	private SignFragment step2;
	private TextView back;
	private TextView title;
	private HashMap<String, String> goodInfo;
	private ImageView signProgress;
	private ProgressDialog dialog;
	private Bundle bundle;
	private String getSignTimePath;

	/**
	 * msg.what tells the two requests apart: 1 is the sign-up submission, and 2 is the event time
	 * lookup sent from init.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {
			case 1:
				try {
					JSONObject obj = new JSONObject(json);
					if (obj.getInt("status") == 1) {
						RPUitl.ShowToast(OneKeySignMode.this, obj.getString("msg"));
						RPUitl.StartNoResult(OneKeySignMode.this, SignSuccess.class);
						OneKeySignMode.this.finish();
					} else {
						RPUitl.ShowToast(OneKeySignMode.this, obj.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					RPUitl.ShowToast(OneKeySignMode.this, "获取数据异常！");
				} finally {
					// Dismisses the progress dialog shown by nextStep3Click whatever the outcome,
					// including a parse failure.
					dialog.dismiss();
				}
				break;
			case 2:
				try {
					JSONObject obj = new JSONObject(json);
					// Only a status 1 reply updates the remaining and used time; on other statuses
					// and on parse errors the previous values stay.
					if (obj.getInt("status") == 1) {
						JSONObject item = obj.getJSONObject("data");
						JuSystem.remindTime = (item.getString("surpl_time"));
						JuSystem.usedTime = (item.getString("dnum_time"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复旧的步骤Fragment，每次都从第一步重新开始
		super.onCreate(null);
		setContentView(R.layout.taobao_sign_mode);
		init();

		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// step2 is built and given the bundle in init, so init must run before this transaction.
		ft.add(R.id.taobao_sign_steps, step2);
		ft.commit();
		signProgress.setImageResource(R.drawable.one_key_move1);
	}

	private void init() {
		signProgress = (ImageView) this.findViewById(R.id.taobao_sign_progress_img);
		back = (TextView) findViewById(R.id.taobao_sign_mode_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.taobao_sign_mode_title).findViewById(R.id.jaltaren_title_black);
		dialog = new ProgressDialog(this);
		steps = new ArrayList<SignFragment>();
		step2 = new OneKeySignStep2();
		getSignTimePath = "http://api.shop.example/shop/get_shop_event_time/access_token/"
				+ JuSystem.get_access_token();
		// Read before the fragment is added, so the first step already holds these values when it
		// is first shown.
		bundle = this.getIntent().getBundleExtra("value");
		if (bundle != null) {
			step2.setBundleValue(bundle);
		}
		steps.add(step2);

		back.setOnClickListener(this);
		title.setText("热拍特卖报名");

		JuSystem.SendGetAndHandleWhat(getSignTimePath, handler, 2);
	}

	// 切换
	@SuppressLint("CommitTransaction")
	public void signStepManager(int step, boolean back, Bundle bundle) {
		// Forward from step 0 hides steps[0], appends a new TemaiSignStep3 as steps[1] and adds
		// it. Back from step 1 removes steps[1] from both the container and the list and shows
		// steps[0]. Each switch is one transaction put on the back stack.
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (back) {// 返回去
			ft.remove(steps.get(step));
			steps.remove(step);
			ft.show(steps.get(step - 1));
		} else {// 前进到
			ft.hide(steps.get(step));
			if (step == 0) {
				steps.add(new TemaiSignStep3());
			}
			ft.add(R.id.taobao_sign_steps, steps.get(step + 1));
			if (bundle != null) {
				steps.get(step + 1).setBundleValue(bundle);
			}
		}
		ft.addToBackStack(null);
		ft.commit();
	}

	/**
	 * Puts rp_iid, type, signtype, pricetype, highprice, lowprice, amount and time in as raw path
	 * segments, then title and image as UTF-8 URL-encoded query values. Title, image and remark
	 * must be present, since URLEncoder.encode throws on a null string. Other missing keys are
	 * appended as the text null.
	 */
	public String getSignPath(HashMap<String, String> data) throws UnsupportedEncodingException {
		StringBuffer buffer = new StringBuffer("http://api.shop.example/activity/insert_event/access_token/");

		buffer.append(JuSystem.get_access_token()).append("/rp_iid/").append(data.get("rp_iid"))
		// 活动ID
				.append("/lable_id/").append(data.get("type"))
				// 分类ID
				.append("/category/").append(data.get("signtype"))
				.append("/is_sold/").append(data.get("pricetype"))
				// 商品原价
				.append("/yijia_price_top/").append(data.get("highprice"))
				// 特卖价
				.append("/rp_price/").append(data.get("lowprice"))
				// 报名数量
				.append("/rp_quantity/").append(data.get("amount"))
				// 开拍时间
				.append("/start_discount/").append(data.get("time")).append("/?rp_title=")
				// 商品名称
				.append(URLEncoder.encode(data.get("title"), "UTF-8")).append("&rp_pic_url0=")
				// 商品图片的URL
				.append(URLEncoder.encode(data.get("image"), "UTF-8"))
				// 是否添加成功后转发
				.append("&recommend=").append(data.get("zhuanyuan"))
				// App版本号
				.append("&app_version=").append(DeviceInfo.getAppVersionName((OneKeySignMode.this)))
				// 渠道
				.append("&umeng_channe=").append(DeviceInfo.getChannelInfo((OneKeySignMode.this)))
				.append("&isform=android").append("&reasons=").append(URLEncoder.encode(data.get("remark")))
				.append("&qq=").append(data.get("qq"));
		return buffer.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RPUitl.Log("=======================onActivityResult of TaobaoSignMode=============================");
	}

	@Override
	public void nextStep2Click(HashMap<String, String> data) {
		signStepManager(0, false, null);
		// The map is kept by reference, and nextStep3Click later adds the second step's entries to
		// this same map.
		goodInfo = data;
		RPUitl.Log("data1: " + goodInfo.entrySet());
		signProgress.setImageResource(R.drawable.one_key_move2);
	}

	@Override
	public void backStep2Click() {
	}

	@Override
	public void backStep3Click() {
		signStepManager(1, true, null);
		signProgress.setImageResource(R.drawable.one_key_move1);
	}

	@Override
	public void nextStep3Click(HashMap<String, String> data) {
		// putAll lets the second step's value win when both steps supply the same key.
		goodInfo.putAll(data);
		try {
			// what 1 routes the reply to the submission branch of the handler.
			JuSystem.SendGetAndHandleWhat(getSignPath(goodInfo), handler, 1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		JuSystem.showLoadBar(dialog, "商品报名", "报名请求正在提交...");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			RPUitl.ShowDialog(this, "退出编辑", "是否放弃本次编辑？", "退出", "取消", 1, true);
			break;

		default:
			break;
		}
	}

	@Override
	public void positiveClick(int what) {
		// The caller receives RESULT_OK when the user confirms leaving through this dialog.
		OneKeySignMode.this.setResult(RESULT_OK);
		finish();
	}

	@Override
	public void negativeClick(int what) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Consumes the back key so the confirmation dialog always comes first.
			RPUitl.ShowDialog(this, "退出编辑", "是否放弃本次编辑？", "退出", "取消", 1, true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
