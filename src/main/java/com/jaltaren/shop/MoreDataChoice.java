/*
 * Shows a menu screen with three options. The first opens MoreData, which fetches its own data,
 * and the second opens PayForTwoChance. The third only shows a toast. A help button opens Help
 * with a page address and title passed as extras, and the back text finishes the screen. Both
 * analytics libraries are notified on resume and pause.
 */
package com.jaltaren.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

public class MoreDataChoice extends ChenActivity implements View.OnClickListener {

	private TextView oneChance, twoChance, threeChance, back;
	private Button help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_data_choice);
		init();
	}

	private void init() {
		oneChance = (TextView) findViewById(R.id.more_data_chance_one);
		twoChance = (TextView) findViewById(R.id.more_data_chance_two);
		threeChance = (TextView) findViewById(R.id.more_data_chance_three);
		back = (TextView) findViewById(R.id.more_data_choice_return);
		help = (Button) findViewById(R.id.more_data_choice_help);
		// The listeners are registered in init, so onClick can tell the five controls apart by
		// view id.
		oneChance.setOnClickListener(this);
		twoChance.setOnClickListener(this);
		threeChance.setOnClickListener(this);
		back.setOnClickListener(this);
		help.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_data_choice_return:
			finish();
			break;
		case R.id.more_data_choice_help:
			Intent _toHelp = new Intent(MoreDataChoice.this, Help.class);
			// Passes the help page address and the screen title under the extra keys path and
			// title.
			_toHelp.putExtra("path", "http://api.shop.example/index/help?id=0");
			_toHelp.putExtra("title", "帮助");
			startActivity(_toHelp);
			break;
		case R.id.more_data_chance_one:
			// No extras are passed, so MoreData loads everything through its own request.
			Intent _moreData = new Intent(MoreDataChoice.this, MoreData.class);
			startActivity(_moreData);
			break;

		case R.id.more_data_chance_two:
			Intent _payForTwoChance = new Intent(MoreDataChoice.this,
					PayForTwoChance.class);
			startActivity(_payForTwoChance);
			break;

		case R.id.more_data_chance_three:
			// The third option opens nothing and only shows a short toast.
			Toast.makeText(MoreDataChoice.this, "暂未开放!", Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// The analytics calls come before super, the same order used in onPause.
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
