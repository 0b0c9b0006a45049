package com.jaltaren.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Shown once a sign-up form is accepted (the form itself has finished): says so, and 完成 or
 * back closes it.
 */
public class SignSuccess extends ChenActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_success);
		((TextView) findViewById(R.id.jaltaren_title)).setText("报名成功");
		// Back and 完成 share one handler and both just finish.
		findViewById(R.id.jaltaren_left_but).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The form is already finished, so closing this returns to the screen below the form.
		finish();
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
