/*
 * Shows the seller's income figures and lets the seller request a withdrawal. onCreate requests
 * the summary tagged what=1. The handler fills the four text views, keeps the server's before_msg
 * as the withdrawal prompt and hides the loading layout. The withdraw button shows a confirm
 * dialog with that prompt. positiveClick sends the withdrawal request tagged what=2, and a status
 * 1 reply opens IncomeV2Progress for a result. Returning from any activity re-fetches the summary
 * so the figures refresh.
 */
package com.jaltaren.shop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.httpsUtil.RPUitl.DialogOnclick;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RpIncomeV2 extends ChenActivity implements OnClickListener,DialogOnclick{
	
	private TextView allMoney;
	private TextView defenceMoney;
	private TextView allIncome;
	private TextView dayIncome;
	private TextView back;
	private TextView title;
	private Button help;
	private Button deposite;
	/**
	 * Stays null until a summary reply with status 1 sets it from before_msg.
	 */
	private String dialogMsg;
	private ProgressDialog progress;
	private RelativeLayout loadLayout;
	
	/**
	 * Both URLs are built once, when the activity is constructed, with the access token held at
	 * that moment.
	 */
	private String path = "https://b.m.shop.example/seller/seller_get_income_num/access_token/" + JuSystem.get_access_token();
	private String tixianPath = "https://b.m.shop.example/seller/seller_return_income/access_token/" + JuSystem.get_access_token();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_income_v2);
		init();
		// The what code 1 marks this as the summary reply, so the shared handler can tell it apart
		// from the withdrawal reply, which uses 2.
		JuSystem.SendGetAndHandleWhat(path, handler, 1);
	}
	private void init(){
		deposite = (Button) findViewById(R.id.income_v2_deposite_button);
		help = (Button) findViewById(R.id.income_v2_help_button);
		allMoney = (TextView) findViewById(R.id.income_v2_all_money);
		defenceMoney = (TextView) findViewById(R.id.income_v2_defenced_money);
		allIncome = (TextView) findViewById(R.id.income_v2_all_income);
		dayIncome = (TextView) findViewById(R.id.income_v2_day_income);
		back = (TextView) findViewById(R.id.income_v2_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.income_v2_title).findViewById(R.id.jaltaren_title_black);
		loadLayout = (RelativeLayout) findViewById(R.id.my_income_v2_load_layout);
		progress = new ProgressDialog(this);
		
		deposite.setOnClickListener(this);
		help.setOnClickListener(this);
		back.setOnClickListener(this);
		title.setText("我的收入");
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.income_v2_deposite_button:
			// Confirming this dialog leads to positiveClick, which sends the withdrawal request.
			RPUitl.ShowDialog(this, "提示", dialogMsg, "确定", "取消", 1, true);
			break;
		case R.id.income_v2_help_button:
			Intent tips = new Intent();
			tips.setClass(this, RpTips.class);
			// Fixed image size and site value that the tips screen receives as extras.
			tips.putExtra("imgWidth", 640);
			tips.putExtra("imgHeight", 1094);
			tips.putExtra("site", 2);
			startActivity(tips);
			break;
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		}
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) 
		{
			String json = (String) msg.obj;
			switch (msg.what) {
			case 1:
				try {
					JSONObject data = new JSONObject(json);
					// A status other than 1 leaves the figures unchanged. The finally block still
					// hides the loading layout, including after a parse error.
					if(data.getInt("status") == 1){
						allMoney.setText(data.getString("yes_settled"));
						// For example, num_no_times "3" and num_no_tmoney "150.00" produce
						// "担保中的资金3笔，金额150.00元".
						defenceMoney.setText("担保中的资金"+data.getString("num_no_times")+"笔，金额"
								+data.getString("num_no_tmoney")+"元");
						allIncome.setText(data.getString("all_money"));
						dayIncome.setText(data.getString("td_money"));
						dialogMsg = data.getString("before_msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					loadLayout.setVisibility(View.GONE);
				}
				break;
			case 2:
				try {
					JSONObject data = new JSONObject(json);
					if(data.getInt("status") ==1){
						Intent intent = new Intent(RpIncomeV2.this, IncomeV2Progress.class);
						intent.putExtra("pre_time", data.getString("s_time"));
						intent.putExtra("aft_time", data.getString("t_time"));
						startActivityForResult(intent, 1);
					}
					// The server's msg is toasted whatever the status, after the progress screen
					// may already have been started.
					RPUitl.ShowToast(RpIncomeV2.this, data.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					progress.dismiss();
				}
				break;
			}
			
		};
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every return refreshes the summary, whatever the requestCode and resultCode.
		JuSystem.SendGetAndHandleWhat(path, handler, 1);
	}
	@Override
	public void positiveClick(int position) {
		JuSystem.SendGetAndHandleWhat(tixianPath, handler, 2);
		// The request is sent first and the progress dialog shown after it. The what=2 branch
		// closes the dialog in its finally block.
		JuSystem.showLoadBar(progress, "提现", "正在提现中，请稍后...");
	}
	@Override
	public void negativeClick(int position) {
		
	}
}
