/*
 * A menu screen with no state of its own: onCreate binds three rows and the title bar's back
 * button to one click handler, which opens the matching screen for a row and closes this one for
 * anything else.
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
 * The supplier's side (成为/切换到供货商): applying to be a supplier (BusinessesEnterActivity), the
 * suppliers' message centre (BusinessMessageActivity) and the reports (MycardActivity).
 */
public class BusinessActivity extends ChenActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business);
		View title = findViewById(R.id.business_view_title);
		((TextView) title.findViewById(R.id.jaltaren_title)).setText("供货商");
		title.findViewById(R.id.jaltaren_left_but).setOnClickListener(this);
		findViewById(R.id.ll1_ll0_ll0).setOnClickListener(this);
		findViewById(R.id.ll1_ll0_ll1).setOnClickListener(this);
		findViewById(R.id.ll1_ll1_ll0).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Rows are told apart by view id, and this screen stays open beneath whichever one is
		// started.
		switch (v.getId()) {
		case R.id.ll1_ll0_ll0:
			startActivity(new Intent(this, BusinessesEnterActivity.class));
			break;
		case R.id.ll1_ll0_ll1:
			startActivity(new Intent(this, BusinessMessageActivity.class));
			break;
		case R.id.ll1_ll1_ll0:
			startActivity(new Intent(this, MycardActivity.class));
			break;
		// The back button has no case of its own and lands here, as would any other view given
		// this listener.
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
