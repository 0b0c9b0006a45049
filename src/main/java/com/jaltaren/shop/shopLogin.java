package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.DeviceInfo;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.httpsUtil.Util;
import com.jaltaren.shop.activity.LeftSlidingContent;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in with phone and password (WelcomePage and Index open it when there is no valid token).
 * The request is the one DeviceInfo.getPath builds on user_login_api; the answer is
 * {"status":1,"uid","access_token"}, kept with JuSystem.SaveUserInfo before the main screen
 * opens, or {"status":0,"msg"}, shown. An empty phone or password goes no further.
 */
public class shopLogin extends Activity implements View.OnClickListener {

	private EditText phone, password;
	private View loading;
	/**
	 * Kept from the click so the handler saves the same phone that was sent.
	 */
	private String phoneText;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hidden on every answer, whether it is a success, a failure or unreadable.
			loading.setVisibility(View.GONE);
			try {
				// Text that is not JSON, or that lacks status, uid, access_token or msg, ends in
				// the generic error toast.
				JSONObject data = new JSONObject((String) msg.obj);
				if (data.getInt("status") == 1) {
					JuSystem.SaveUserInfo(phoneText, data.getString("uid"), data.getString("access_token"));
					startActivity(new Intent(shopLogin.this, LeftSlidingContent.class));
					// Login is finished so Back from the main screen does not return here.
					finish();
				} else {
					RPUitl.ShowToast(shopLogin.this, data.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				RPUitl.ShowToast(shopLogin.this, "登录异常，请稍后重试！");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		// Set before getPath reads the screen size through JuSystem.
		JuSystem.setContext(getApplicationContext());
		phone = (EditText) findViewById(R.id.login_phone);
		password = (EditText) findViewById(R.id.login_password);
		loading = findViewById(R.id.login_loading_rela);
		findViewById(R.id.login_but).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both fields are trimmed, so input that is only spaces counts as empty.
		phoneText = phone.getText().toString().trim();
		String pass = password.getText().toString().trim();
		if (phoneText.equals("")) {
			RPUitl.ShowToast(this, "请输入手机号码！");
		} else if (pass.equals("")) {
			RPUitl.ShowToast(this, "请输入密码！");
		} else {
			loading.setVisibility(View.VISIBLE);
			JuSystem.SendGetAndHandle(getPath(pass), handler);
		}
	}

	private String getPath(String pass) {
		// Seconds, not milliseconds: 1700000000123 ms gives "1700000000". The same string goes
		// into timestamp and into the token hash, so both must come from this one value.
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appkey", Util.appkey);
		params.put("phone", URLEncoder.encode(phoneText));
		params.put("password", URLEncoder.encode(pass));
		// appoid is the MD5 of the id that getMacId builds from the Wi-Fi and telephony services.
		params.put("appoid", DeviceInfo.getMd5(DeviceInfo.getMacId(
				(WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE),
				(TelephonyManager) getSystemService(TELEPHONY_SERVICE))));
		params.put("timestamp", timestamp);
		// token is the MD5 of appkey, appsecret and timestamp joined with no separator.
		params.put("token", DeviceInfo.getMd5(Util.appkey + Util.appsecret + timestamp));
		params.put("appversion", DeviceInfo.getAppVersionName(this));
		params.put("osversion", Build.VERSION.RELEASE);
		params.put("network", DeviceInfo.getNetType((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)));
		params.put("screenwidth", String.valueOf(JuSystem.getScreenWidth()));
		params.put("screenheight", String.valueOf(JuSystem.getScreenHeight()));
		params.put("phonetype", Build.MODEL);
		return DeviceInfo.getPath(params, "https://m.shop.example/user/user_login_api");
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
