/*
 * Looks up one QQ number and shows the verdict: onClick validates the typed text and sends the
 * request, and the handler, running on the thread that built the activity, parses the answer text
 * from msg.obj and either fills and reveals the agent panel or hides it and shows the server's
 * message. Each search replaces the previous result in place.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商务验证: is the person who contacts the shop one of our business agents? The QQ number typed in
 * is checked (selling/selling_checkshangwu/id/); an agent is shown with picture, name, QQ and
 * 旺旺, anything else gets the answer's message.
 */
public class BusinessIdenty extends ChenActivity implements View.OnClickListener {

	private EditText input;
	private LinearLayout identied;
	private ImageView toux;
	private TextView name, qq, wangwang;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject data = new JSONObject((String) msg.obj);
				// Every key is read with getString, so a status-1 answer missing one field throws
				// partway: with "wangwang" absent, picture, name and QQ are already updated but
				// the panel's visibility is left as it was, and the catch shows the poor-network
				// display.
				if (data.getInt("status") == 1) {
					JuSystem.myImageLoader.displayImage(data.getString("pic"), toux);
					name.setText(data.getString("nick"));
					qq.setText("QQ：" + data.getString("qq"));
					wangwang.setText("旺旺：" + data.getString("wangwang"));
					identied.setVisibility(View.VISIBLE);
				} else {
					identied.setVisibility(View.GONE);
					RPUitl.ShowToast(BusinessIdenty.this, data.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				displayPoorNet();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_indenty);
		((TextView) findViewById(R.id.jaltaren_title)).setText("商务验证");
		findViewById(R.id.jaltaren_left_but).setOnClickListener(this);
		findViewById(R.id.business_identy_search_btn).setOnClickListener(this);
		input = (EditText) findViewById(R.id.business_identy_input_box);
		identied = (LinearLayout) findViewById(R.id.business_identied_linear);
		toux = (ImageView) findViewById(R.id.business_identy_toux);
		name = (TextView) findViewById(R.id.business_identy_name);
		qq = (TextView) findViewById(R.id.business_identy_qq);
		wangwang = (TextView) findViewById(R.id.business_identy_wangwang);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.business_identy_search_btn:
			// Surrounding spaces are trimmed and inner ones kept: " 12 34 " becomes "12 34", which
			// the single-argument URLEncoder.encode, using the platform default charset, turns
			// into "12+34" before it is appended.
			String id = input.getText().toString().trim();
			// An empty entry only shows a prompt; no request is sent.
			if (id.equals("")) {
				RPUitl.ShowToast(this, "请输入商务的QQ号！");
			} else {
				JuSystem.SendGetAndHandle(JuSystem.BUSINESSIDENTY + URLEncoder.encode(id), handler);
			}
			break;
		default:
			finish();
			break;
		}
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
