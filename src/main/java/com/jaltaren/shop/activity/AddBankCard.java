/*
 * Collects five bank-card fields, checks that none is empty, and posts them as form fields to a
 * URL with the access token appended, showing a progress dialog while the request runs. The
 * handler toasts the server's msg, and on status 1 it sets result code 1 and finishes. The dialog
 * is dismissed in every outcome. addBankCard pairs inputs, names and hints by index, so the three
 * arrays must keep the same order.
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
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡：卡添加成功后返回 resultCode 1，MyBankCard 据此重新加载。
 */
public class AddBankCard extends ChenActivity implements OnClickListener {

	private TextView back;
	private TextView title;
	/**
	 * Must stay in the same order as names and hints: index i of each array refers to the same
	 * field.
	 */
	private EditText[] inputs;
	private Button commit;
	private ProgressDialog dialog;
	private String path = "https://api.shop.example/wallet/relation_bank_add/access_token/";
	// 与 inputs 同序：持卡人、预留手机号、开户银行、卡号、身份证号
	private String[] names = { "name", "phone", "bank", "card", "identifi" };
	/**
	 * Toast text for the input at the same index when that input is empty.
	 */
	private int[] hints = { R.string.add_bank_card_username_input, R.string.add_bank_card_phone_input,
			R.string.add_bank_card_bankname_input, R.string.add_bank_card_cardnum_input,
			R.string.add_bank_card_userid_input };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_bank_card);
		dialog = new ProgressDialog(this);
		back = (TextView) findViewById(R.id.add_bank_title_bar).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.add_bank_title_bar).findViewById(R.id.jaltaren_title_black);
		inputs = new EditText[] { (EditText) findViewById(R.id.add_bank_username_edt),
				(EditText) findViewById(R.id.add_bank_phone_edt),
				(EditText) findViewById(R.id.add_bank_nameofbank),
				(EditText) findViewById(R.id.add_bank_bankid_edt),
				(EditText) findViewById(R.id.add_bank_userid_edt) };
		commit = (Button) findViewById(R.id.add_bank_commit);
		title.setText("添加银行卡");
		back.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.add_bank_commit:
			addBankCard();
			break;
		}
	}

	private void addBankCard() {
		ArrayList<String> values = new ArrayList<String>();
		// Checks fields in order and returns at the first empty one. For example, with the name
		// and the card number both empty, only the name hint is shown and nothing is sent. On
		// success, values holds five entries aligned with names.
		for (int i = 0; i < inputs.length; i++) {
			String value = inputs[i].getText().toString().trim();
			if (TextUtils.isEmpty(value)) {
				RPUitl.ShowToast(this, getString(hints[i]));
				return;
			}
			values.add(value);
		}
		JuSystem.SendPostWithHandle(path + JuSystem.get_access_token(), handler,
				new ArrayList<String>(Arrays.asList(names)), values);
		// Shown after the request is handed off; only the handler dismisses it.
		JuSystem.showLoadBar(dialog, "添加银行卡", "正在提交银行卡信息...");
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// Expects the reply JSON string in msg.obj. A reply that is not JSON, or that
				// lacks msg or status, goes to the catch block.
				JSONObject data = new JSONObject((String) msg.obj);
				RPUitl.ShowToast(AddBankCard.this, data.getString("msg"));
				if (data.getInt("status") == 1) {
					setResult(1);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				RPUitl.ShowToast(AddBankCard.this, "数据解析异常！");
			} finally {
				// In finally so the dialog also closes after a parse failure or a non-1 status.
				dialog.dismiss();
			}
		};
	};

	@Override
	protected void onResume() {
		// Analytics session tracking; the same pair of calls is mirrored in onPause.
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
