/*
 * Shows two time strings, passed in the launching Intent as pre_time and aft_time, under a title
 * bar with a back control and a fixed title. Back and complete both close the screen; the wallet
 * button opens RpWalletV3 through RPUitl.StartNoResult, which does not wait for a result.
 */
package com.jaltaren.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

public class IncomeV2Progress extends ChenActivity implements View.OnClickListener {
	private TextView back, title, preTime, afterTime;
	private Button complete, toWallet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_v2_progress_detail);

		// Back and title are looked up inside the included title-bar view, so ids that other title
		// bars share resolve to this screen's own bar.
		back = (TextView) findViewById(R.id.income_v2_progress_title)
				.findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.income_v2_progress_title)
				.findViewById(R.id.jaltaren_title_black);
		preTime = (TextView) findViewById(R.id.income_v2_progress_pre_time);
		afterTime = (TextView) findViewById(R.id.income_v2_progress_after_time);
		complete = (Button) findViewById(R.id.income_v2_progress_complete);
		toWallet = (Button) findViewById(R.id.income_v2_progress_to_wallet);
		Intent intent = getIntent();
		// A missing extra gives null, which leaves the text view empty.
		preTime.setText(intent.getStringExtra("pre_time"));
		afterTime.setText(intent.getStringExtra("aft_time"));

		complete.setOnClickListener(this);
		toWallet.setOnClickListener(this);
		back.setOnClickListener(this);
		title.setText("提现详情");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.income_v2_progress_to_wallet:
			RPUitl.StartNoResult(this, RpWalletV3.class);
			break;
		case R.id.income_v2_progress_complete:
			finish();
			break;
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		}
	}
}
