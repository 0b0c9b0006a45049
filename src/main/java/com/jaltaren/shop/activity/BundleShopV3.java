/*
 * Binds a shop to a phone number verified by an SMS code. Requesting a code disables the resend
 * view, starts a TimeSixty countdown and sends a GET tagged what 1. Committing sends the phone and
 * code in the URL path, tagged what 2, and shows the progress dialog. One handler serves both
 * replies and the countdown ticks (what 3), so these what values must stay distinct.
 */
package com.jaltaren.shop.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.httpsUtil.TimeSixty;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定店铺：手机号 + 短信验证码。获取验证码后按钮由 TimeSixty 倒计时 60 秒才能重发。
 */
public class BundleShopV3 extends ChenActivity implements OnClickListener {

	private TextView back, title, resetCode;
	private EditText phone, identCode;
	private Button commit;
	private ProgressDialog dialog;
	private String codePath = "http://api.example/shop/bind_shop_code/access_token/";
	private String bundlePath = "http://api.example/shop/bind_shop_phone/access_token/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bundle_shop_v3);
		dialog = new ProgressDialog(this);
		back = (TextView) findViewById(R.id.bundle_left_but);
		title = (TextView) findViewById(R.id.bundle_title);
		phone = (EditText) findViewById(R.id.bundle_phone);
		identCode = (EditText) findViewById(R.id.bundle_ident_code);
		resetCode = (TextView) findViewById(R.id.bundle_resetcode);
		commit = (Button) findViewById(R.id.bundle_shop_v3_commit);
		title.setText("绑定店铺");
		back.setOnClickListener(this);
		resetCode.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The phone is read on every click, including back, whose case does not use it.
		String phoneText = phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.bundle_left_but:
			finish();
			break;
		case R.id.bundle_resetcode:
			// break leaves the switch before the view is disabled or the countdown starts, so an
			// empty phone number sends nothing.
			if (TextUtils.isEmpty(phoneText)) {
				RPUitl.ShowToast(this, "请输入手机号！");
				break;
			}
			// Disabled before the request so taps during the countdown cannot ask for another
			// code. Only a countdown tick of "0" enables it again.
			resetCode.setEnabled(false);
			new TimeSixty(handler).start();
			// The phone text goes into a URL path segment as typed, without encoding.
			JuSystem.SendGetAndHandleWhat(codePath + JuSystem.get_access_token() + "/phone/" + phoneText, handler, 1);
			break;
		case R.id.bundle_shop_v3_commit:
			String code = identCode.getText().toString().trim();
			if (TextUtils.isEmpty(phoneText)) {
				RPUitl.ShowToast(this, "请输入手机号！");
			} else if (TextUtils.isEmpty(code)) {
				RPUitl.ShowToast(this, "请输入验证码！");
			} else {
				JuSystem.SendGetAndHandleWhat(bundlePath + JuSystem.get_access_token() + "/phone/" + phoneText
						+ "/code/" + code, handler, 2);
				JuSystem.showLoadBar(dialog, "绑定店铺", "正在绑定店铺，请稍后...");
			}
			break;
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {
			// Both replies are parsed the same way and their msg is toasted. Only a bind reply
			// (what 2) with status 1 closes the screen; a code reply only shows the toast.
			case 1:// 发送验证码
			case 2:// 绑定
				try {
					JSONObject data = new JSONObject(json);
					RPUitl.ShowToast(BundleShopV3.this, data.getString("msg"));
					if (msg.what == 2 && data.getInt("status") == 1) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					RPUitl.ShowToast(BundleShopV3.this, "数据解析异常！");
				} finally {
					// Runs for what 1 as well, although only the commit path shows the dialog.
					dialog.dismiss();
				}
				break;
			case 3:// TimeSixty 倒计时
				// The tick value arrives as a string in msg.obj. "0" restores the view; any other
				// value, for example "42", shows "42秒后重发".
				if ("0".equals(json)) {
					resetCode.setText("重新获取");
					resetCode.setEnabled(true);
				} else {
					resetCode.setText(json + "秒后重发");
				}
				break;
			}
		};
	};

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
