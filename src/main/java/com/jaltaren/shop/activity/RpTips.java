/*
 * Shows a tip image chosen by the launching intent's site extra: 1 shows the wallet tips, 2 the
 * income tips, and any other value sets no image. The image is scaled to the full screen width,
 * keeping the width-to-height ratio passed in the intent, and tapping back closes the screen.
 */
package com.jaltaren.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

public class RpTips extends ChenActivity implements View.OnClickListener{

	private TextView back;
	private TextView title;
	private ImageView image;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jaltaren_tips);
		
		back = (TextView)findViewById(R.id.jaltaren_tips_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView)findViewById(R.id.jaltaren_tips_title).findViewById(R.id.jaltaren_title_black);
		image = (ImageView)findViewById(R.id.jaltaren_tips_image);
		
		back.setOnClickListener(this);
		title.setText("小贴士");
		
		Intent it = getIntent();
		int imgWidth = it.getIntExtra("imgWidth", 0);
		int imgHeight = it.getIntExtra("imgHeight", 0);
		int site = it.getIntExtra("site", -1);
		
		// 根据来源加载不同图片
		switch (site) {
		case 1:
			image.setImageResource(R.drawable.jaltaren_wallet_tips);
			break;
			
		case 2:
			image.setImageResource(R.drawable.income_v2_tips);
			break;

		default:
			break;
		}
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
		int width =JuSystem.getScreenWidth();
		params.width = width;
		// Multiplying before dividing keeps precision: a 1080 screen and a 750 by 1500 image give
		// 1080*1500/750 = 2160.
		params.height = width*imgHeight/imgWidth;
		image.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		// 返回
		finish();
	}
}
