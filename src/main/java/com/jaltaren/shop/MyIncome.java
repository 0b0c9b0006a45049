/*
 * Income screen. One handler serves two requests and routes them by msg.what. Reply 1 carries the
 * income figures: it fills the labels, caches them as strings, and enables the withdraw button
 * only when the withdrawable amount is not the exact text "0". A withdraw click shows a dialog
 * with server-supplied text. Its positive callback sends request 2, and that reply closes the
 * screen when status is 1. The help icon passes the cached strings to AccountSurplus as arg0 to
 * arg4.
 */
package com.jaltaren.shop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIncome extends ChenActivity implements View.OnClickListener,
		RPUitl.DialogOnclick {

	private TextView back, balance, all, moneyInAccount;
	private ImageView help;
	/**
	 * Unlike tixianPath, the token is not part of this field. onCreate appends it when the request
	 * is sent.
	 */
	private String path = "https://api.shop.example/seller/seller_get_income_num/access_token/";
	private Handler handler;
	/**
	 * All are null until the first reply. The status field becomes "1" when reply 1 arrives and
	 * "0" if parsing it fails.
	 */
	private String surpMoney, isTixian, status, freezMoney, inall;
	private RelativeLayout tixianBtn;
	private String showMessage;
	private ProgressDialog progress;
	private String tixianPath = "https://api.shop.example/seller/seller_return_income/access_token/"
			+ JuSystem.get_access_token();
	private RelativeLayout loadLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_income);
		init();
		// Placeholder amounts shown until reply 1 replaces them.
		balance.setText("0.00");
		all.setText("0.00");
		// init must run first, because it creates handler. Sending before that would pass a null
		// handler.
		JuSystem.SendGetAndHandleWhat(path + JuSystem.get_access_token(),
				handler, 1);
		loadLayout.setVisibility(View.VISIBLE);
	}

	private void init() {
		((TextView) findViewById(R.id.my_income_title).findViewById(
				R.id.jaltaren_title)).setText("我的收入");
		back = (TextView) findViewById(R.id.my_income_title).findViewById(
				R.id.jaltaren_left_but);
		all = (TextView) findViewById(R.id.my_income_all);
		balance = (TextView) findViewById(R.id.my_income_balance);
		moneyInAccount = (TextView) findViewById(R.id.my_income_money_can_fetch);
		help = (ImageView) findViewById(R.id.my_income_image_help);
		tixianBtn = (RelativeLayout) findViewById(R.id.my_income_tixian_relative);
		loadLayout = (RelativeLayout) findViewById(R.id.my_income_load);
		progress = new ProgressDialog(this);
		loadLayout.setVisibility(View.VISIBLE);
		help.setOnClickListener(this);
		back.setOnClickListener(this);
		tixianBtn.setOnClickListener(this);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				String json = (String) msg.obj;
				switch (msg.what) {
				case 1:
					try {
						// Sets the field status. The int declared on the next line shadows that
						// field for the rest of this try block.
						status = "1";
						JSONObject data = new JSONObject(json);
						int status = data.getInt("status");
						if (status == 1) {
							all.setText(data.getString("all_money"));
							balance.setText(data.getString("origin"));
							String canGetedMoney = data
									.getString("yes_settled");
							surpMoney = data.getString("origin");
							showMessage = data.getString("before_msg");
							isTixian = data.getString("yes_settled");
							freezMoney = data.getString("no_settled");
							inall = data.getString("in_all");
							moneyInAccount.setText("可提现金额" + canGetedMoney + "元");
							// Compares the exact string. Example: "0" greys the button and makes
							// it unclickable, while "12.50", or even "0.00", makes it red and
							// clickable.
							if (canGetedMoney.equals("0")) {
								tixianBtn.setBackgroundColor(Color
										.parseColor("#B3B3B3"));
								tixianBtn.setClickable(false);
							} else {
								tixianBtn.setBackgroundColor(Color
										.parseColor("#ED1831"));
								tixianBtn.setClickable(true);
							}
						} else {
							// On a non-1 status the cached amounts become "0", but the field
							// status stays "1" and showMessage keeps its previous value.
							surpMoney = "0";
							isTixian = "0";
							freezMoney = "0";
							inall = "0";
							Toast.makeText(MyIncome.this,
									data.getString("msg"), Toast.LENGTH_SHORT)
									.show();
						}

					} catch (JSONException e) {
						e.printStackTrace();
						status = "0";
						Toast.makeText(MyIncome.this, "数据获取异常!",
								Toast.LENGTH_SHORT).show();
					} finally {
						// Hides the loading panel after success, a server error and a parse
						// failure alike.
						loadLayout.setVisibility(View.GONE);
					}
					break;

				case 2:
					try {
						JSONObject data = new JSONObject(json);
						// Status 1 closes the screen. The server msg is shown in both cases.
						if (data.getInt("status") == 1) {
							finish();
						}
						RPUitl.ShowToast(MyIncome.this, data.getString("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}finally{
						// Dismisses the withdraw progress dialog whatever the reply was.
						progress.dismiss();
					}
					break;
				default:
					break;
				}
			}

		};

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but:
			finish();
			break;
		case R.id.my_income_image_help:
			Intent toDetails = new Intent(this, AccountSurplus.class);
			toDetails.putExtra("arg0", status);
			toDetails.putExtra("arg1", surpMoney);
			toDetails.putExtra("arg2", isTixian);
			toDetails.putExtra("arg3", freezMoney);
			toDetails.putExtra("arg4", inall);
			startActivity(toDetails);
			break;
		case R.id.my_income_tixian_relative:
			// The id 1 and the button texts go to RPUitl. The answer comes back through
			// positiveClick or negativeClick.
			RPUitl.ShowDialog(MyIncome.this, "提现需知", showMessage, "确定", "取消", 1,
					true);
			break;
		default:
			break;
		}
	}

	@Override
	public void positiveClick(int i) {
		// The dialog id argument is ignored. The reply arrives with what=2 and is handled by case
		// 2.
		JuSystem.SendGetAndHandleWhat(tixianPath, handler, 2);
		JuSystem.showLoadBar(progress, "提现", "正在提现中，请稍后...");
	}

	@Override
	public void negativeClick(int j) {

	}

}
