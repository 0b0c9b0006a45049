/*
 * Shows a scan tutorial image with a "don't show again" toggle and a confirm button. The toggle
 * flips flag between 0 and 1 and swaps its icon. Confirming writes state 1 under key "state" in
 * the private "introduce" preferences when flag is 1. It then hands the class named in the
 * "toClass" extra to RPUitl.StartNoResult and closes this screen. Resume and pause are reported to
 * MobclickAgent and StatService.
 */
package com.jaltaren.shop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 报名攻略信息页面
 */
public class SignIntroduce extends ChenActivity implements View.OnClickListener 
{
	private TextView back, title;
	private ImageView indroduceView;
	private ImageView isShowLater;
	private Button iKnow;
	/**
	 * Holds a fully qualified class name, resolved by reflection only when the user confirms.
	 */
	private String toClassName;

	/**
	 * 0 means keep showing the tutorial and 1 means the user asked to hide it; these are the only
	 * values ever set.
	 */
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_introduce_view);
		back = (TextView) findViewById(R.id.sign_introduce_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.sign_introduce_title).findViewById(R.id.jaltaren_title_black);
		indroduceView = (ImageView) findViewById(R.id.sign_introduce_image);
		isShowLater = (ImageView) findViewById(R.id.sign_introduce_ishow);
		iKnow = (Button) findViewById(R.id.sign_introduce_button);
		toClassName = getIntent().getStringExtra("toClass");
		title.setText("扫码教程");
		back.setOnClickListener(this);
		isShowLater.setOnClickListener(this);
		iKnow.setOnClickListener(this);
		initView(indroduceView);
	}

	private void initView(ImageView indroduce) 
	{
		int width = JuSystem.getScreenWidth();
		// A tall image sized from the screen width: 1080 pixels wide gives 1080 * 3.746875 =
		// 4046.625, cast to 4046 pixels high; the cast below requires the image's parent to be a
		// FrameLayout.
		int height = (int) (width * 3.746875);
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) indroduce.getLayoutParams();
		param.width = width;
		param.height = height;
		indroduce.setLayoutParams(param);
	}

	// 改变状态
	private void IntroduceShowLater(int ishow) 
	{
		if (ishow == 0) 
		{
			isShowLater.setImageResource(R.drawable.sign_indroduce_showing);
		} 
		else if (ishow == 1) 
		{
			isShowLater.setImageResource(R.drawable.sign_indroduce_not_show);
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.jaltaren_left_but_black:
				finish();
				break;
			case R.id.sign_introduce_button:
				try 
				{
					if (flag == 1) 
					{
						// The preference is written only on confirm, so toggling and then leaving
						// with back saves nothing.
						saveIntroduceState();
					}
					// If the class cannot be found, the toast is shown and finish is skipped, so
					// this screen stays open.
					RPUitl.StartNoResult(this, Class.forName(toClassName));
					finish();
				} 
				catch (ClassNotFoundException e) 
				{
					RPUitl.ShowToast(this, "数据传输异常！");
					e.printStackTrace();
				}
				break;
			case R.id.sign_introduce_ishow:
				if (flag == 0) 
				{
					flag = 1;
				} 
				else if (flag == 1) 
				{
					flag = 0;
				}
				IntroduceShowLater(flag);
				break;
		}
	}

	// 保存状态
	public void saveIntroduceState() 
	{
		SharedPreferences pre = getSharedPreferences("introduce", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt("state", 1);
		// commit writes synchronously on the UI thread; its boolean result is ignored.
		editor.commit();
	}

	@Override
	protected void onResume() 
	{
		// Analytics sessions are paired: resume is reported here and pause in onPause.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	}
}
