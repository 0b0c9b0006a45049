/*
 * Shows one static sign-up guide image chosen by the int extra "site", stretched to the full
 * screen width with a fixed height ratio; the back button in the title bar closes the screen.
 */
package com.jaltaren.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

/**
 * 报名攻略
 */
public class SignDetails extends ChenActivity implements View.OnClickListener
{
	private TextView back, title;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_introduce_mode);
		init();
		// 根据site设置攻略图片
		int site = getIntent().getIntExtra("site", 0);
		// A missing extra defaults to 0; values outside 0 to 3 match no case and leave whatever
		// image the layout defines.
		switch (site) 
		{
			case 0:
				image.setImageResource(R.drawable.introd_jkj);
				break;
			case 1:
				image.setImageResource(R.drawable.introd_czg);
				break;
			case 2:
				image.setImageResource(R.drawable.introd_jzk);
				break;
			case 3:
				image.setImageResource(R.drawable.inroud_tm);
				break;
		}

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) image.getLayoutParams();
		int width = JuSystem.getScreenWidth();
		param.width = width;
		// Height follows width at a fixed ratio: a 1080-pixel screen gives 1080 * 1.9125 = 2065.5,
		// truncated to 2065.
		param.height = (int) (width * 1.9125);
		image.setLayoutParams(param);
	}

	/**
	 * 初始化view
	 */
	private void init() 
	{
		back = (TextView) findViewById(R.id.sign_introduce_mode_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.sign_introduce_mode_title).findViewById(R.id.jaltaren_title_black);
		image = (ImageView) findViewById(R.id.sign_introduce_mode_image);
		title.setText("报名攻略");
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		// Only the back button is registered, so any click here finishes.
		finish();
	}
}
