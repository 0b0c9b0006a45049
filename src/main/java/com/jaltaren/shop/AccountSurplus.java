/*
 * Fills a fixed account screen from launch extras alone and makes no request of its own: onCreate
 * binds the title bar and four value fields, then either copies in the four amounts or falls back
 * to the no-data display.
 */
package com.jaltaren.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * The income account in detail, from what MyIncome read: arg0 is "1" once its answer came,
 * arg1 the balance, arg2 what can be drawn, arg3 what is frozen, arg4 the income in all.
 */
public class AccountSurplus extends ChenActivity {

	private TextView back, balance, getting, fonze, acountTo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_surplus);
		View title = findViewById(R.id.account_surplus_title);
		((TextView) title.findViewById(R.id.jaltaren_title)).setText("账户余额");
		back = (TextView) title.findViewById(R.id.jaltaren_left_but);
		balance = (TextView) findViewById(R.id.account_surplus_balance);
		getting = (TextView) findViewById(R.id.account_surplus_getting);
		fonze = (TextView) findViewById(R.id.account_surplus_fonze);
		acountTo = (TextView) findViewById(R.id.account_surplus_acount_to);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing "arg0" reads as null, which "1".equals treats as false, so a screen started
		// without extras takes the no-data branch instead of failing.
		Intent intent = getIntent();
		if ("1".equals(intent.getStringExtra("arg0"))) {
			balance.setText(intent.getStringExtra("arg1"));
			getting.setText(intent.getStringExtra("arg2"));
			fonze.setText(intent.getStringExtra("arg3"));
			acountTo.setText(intent.getStringExtra("arg4"));
		} else {
			displayNoData();
		}
	}

	@Override
	protected void onResume() {
		// Both analytics agents are told of each resume and pause before the framework's own call;
		// every screen here pairs them the same way.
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
