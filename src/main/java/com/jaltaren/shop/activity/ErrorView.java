/*
 * Shows a plain error or info page whose title and image depend on the "id" extra, with a back
 * button that closes it.
 */
package com.jaltaren.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

public class ErrorView extends ChenActivity {
	private TextView back , titleView ;
	private ImageView centerImage ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error_view);
		back = (TextView) findViewById(R.id.error_view_title).findViewById(R.id.jaltaren_left_but_black);
		titleView = (TextView) findViewById(R.id.error_view_title).findViewById(R.id.jaltaren_title_black);
		centerImage = (ImageView) findViewById(R.id.error_view_image);
		Intent intent = getIntent();
		// A missing "id" defaults to 0, which shows the maintenance title and image. An id of 1
		// shows the caller's "title" extra. Any other value keeps the layout's defaults.
		int id = intent.getIntExtra("id", 0);
		String title = intent.getStringExtra("title");
		switch(id){
		case 0:
			titleView.setText("正在维护");
			centerImage.setImageResource(R.drawable.error_image);
			centerImage.setBackgroundResource(R.color.white);
			break;
		case 1:
			// The title may be null when the caller does not pass it.
			titleView.setText(title);
			break;
		}
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	protected void onResume() {
		// Reports resume and pause to both analytics SDKs, as the other screens do.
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
