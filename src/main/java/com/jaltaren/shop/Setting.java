/*
 * A one-action screen that reports its outcome only through the result code: the sign-out row sets
 * 2 and closes, while back closes without a result.
 */
package com.jaltaren.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * ShopPages' settings. Signing out returns result code 2, on which ShopPages clears the session
 * and closes.
 */
public class Setting extends ChenActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		((TextView) findViewById(R.id.jaltaren_title)).setText("设置");
		findViewById(R.id.jaltaren_left_but).setOnClickListener(this);
		findViewById(R.id.item1).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item1:
			// setResult must precede finish for the code to reach the caller; back leaves the
			// default RESULT_CANCELED, which is 0, not 2.
			setResult(2);
			finish();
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
