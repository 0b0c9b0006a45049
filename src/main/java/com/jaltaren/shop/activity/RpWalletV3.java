/*
 * Shows a wallet summary. onCreate sizes the layout and starts a GET through
 * JuSystem.SendGetAndHandleWhat, with the handler as the receiver. The handler fills in the
 * balance, three totals and the current-month circle from the JSON, and hides the loading layout
 * once it has processed the message. Returning from GetDeposit under request code 1 fetches the
 * summary again. The buttons open the tips page, the record list or the withdrawal screen.
 */
package com.jaltaren.shop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RpWalletV3 extends ChenActivity implements View.OnClickListener {

	private ImageView questionMark;
	private ImageView circleImage;
	private TextView walletMoney; // 钱包里的钱
	private TextView circleText;
	private TextView appiontmentMoney;
	private TextView depositeMoney;
	private TextView depositeAll;
	private LinearLayout bottomView;
	private TextView appiontmentBtn;
	private TextView depositeBtn;
	private TextView back; // 后退按钮
	private TextView title;
	private RelativeLayout loadLayout;
	/**
	 * Set by the handler from "allmoney" and passed to GetDeposit as the "money" extra, so it
	 * holds the latest successfully parsed balance.
	 */
	private String moneyInWallet;

	/**
	 * Concatenated once when the activity is constructed, so every fetch, including the refetch
	 * after GetDeposit, uses the token read at that moment.
	 */
	private String path ="https://b.m.shop.example/"+"wallet/show_money_wallet_index/access_token/"+JuSystem.get_access_token();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jaltaren_wallet_v3);
		init();
		// The response comes back through the handler. The handler reads only msg.obj as the JSON
		// string and does not look at the what value passed here.
		JuSystem.SendGetAndHandleWhat(path, handler, 1);
	}

	private void init() {
		questionMark = (ImageView) findViewById(R.id.jaltaren_wallet_v3_qusetion_mark);
		circleImage = (ImageView) findViewById(R.id.jaltaren_wallet_v3_circle_image);
		walletMoney = (TextView) findViewById(R.id.jaltaren_wallet_v3_wallet_money);
		circleText = (TextView) findViewById(R.id.jaltaren_wallet_v3_circle_text);
		appiontmentMoney = (TextView) findViewById(R.id.jaltaren_wallet_v3_have_appiontment);
		depositeMoney = (TextView) findViewById(R.id.jaltaren_wallet_v3_have_deposite);
		depositeAll = (TextView) findViewById(R.id.jaltaren_wallet_v3_all_deposite);
		appiontmentBtn = (TextView) findViewById(R.id.jaltaren_wallet_v3_appiontment_btn);
		depositeBtn = (TextView) findViewById(R.id.jaltaren_wallet_v3_deposite_btn);
		bottomView = (LinearLayout) findViewById(R.id.jaltaren_wallet_v3_mode4);
		back = (TextView) findViewById(R.id.jaltaren_wallet_v3_title).findViewById(
				R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.jaltaren_wallet_v3_title)
				.findViewById(R.id.jaltaren_title_black);
		loadLayout = (RelativeLayout) findViewById(R.id.jaltaren_wallet_v3_load_layout);
		back.setOnClickListener(this);
		depositeBtn.setOnClickListener(this);
		title.setText("我的钱包");
		appiontmentBtn.setOnClickListener(this);
		questionMark.setOnClickListener(this);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView
				.getLayoutParams();
		int width = JuSystem.getScreenWidth();
		params.width = width;
		// Multiplying before dividing keeps precision. For example, a 720 px width gives 720 * 108
		// / 640 = 121 px of height.
		params.height = width * 108 / 640;
		bottomView.setLayoutParams(params);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code under request 1 triggers a refetch, so the totals refresh whether or not
		// a withdrawal went through.
		if (requestCode == 1) {
			
			JuSystem.SendGetAndHandleWhat(path, handler, 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.jaltaren_wallet_v3_qusetion_mark: // tips界面
			Intent intent = new Intent();
			intent.setClass(this, RpTips.class);
			intent.putExtra("imgWidth", 640);
			intent.putExtra("imgHeight", 1340);
			intent.putExtra("site", 1);
			startActivity(intent);
			break;
		case R.id.jaltaren_wallet_v3_appiontment_btn:
			RPUitl.StartNoResult(this, RpWalletRecord.class);
			break;
		case R.id.jaltaren_wallet_v3_deposite_btn:
			Intent record = new Intent();
			record.setClass(this, GetDeposit.class);
			record.putExtra("money", moneyInWallet);
			// Request code 1 is what onActivityResult uses to decide whether to fetch again.
			startActivityForResult(record, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread and can update views directly.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			try {
				JSONObject data = new JSONObject(json);
				if (data.getInt("status") == 1) {
					moneyInWallet = data.getString("allmoney");
					walletMoney.setText(moneyInWallet);
					appiontmentMoney.setText(data.getString("nohandel"));
					depositeMoney.setText(data.getString("ishandel"));
					depositeAll.setText(data.getString("allhandel"));
					// This is an exact string comparison: only "0" selects the grey "no
					// withdrawals" state. Any other value takes the pink branch. For example,
					// "150" is shown as "150.00" on one line and "当月提现" on the next.
					if (data.getString("monthishandel").equals("0")) {
						circleImage
								.setImageResource(R.drawable.jaltaren_wallet_v3_circle_white);
						circleText.setText("暂无提现");
						circleText.setTextColor(Color.parseColor("#CCCCCC"));
					} else {
						circleImage
								.setImageResource(R.drawable.jaltaren_wallet_v3_circle_pink);
						circleText.setText(data.getString("monthishandel")
								+ ".00" + "\n" + "当月提现");
						circleText.setTextColor(Color.parseColor("#D22C20"));
					}
				}

				else {
					// A non-1 status only shows a toast, and the fields keep their previous text.
					RPUitl.ShowToast(RpWalletV3.this, "未获取到数据！");

				}

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// In finally, so the loading layout is hidden after a success, after a non-1
				// status and after a parse failure.
				loadLayout.setVisibility(View.GONE);
			}

		}

	};
}
