/*
 * Shows a titled screen with a back button and two image buttons. init binds the views and sets
 * the title, then allListener wires the clicks, so init must run first or the listeners would be
 * set on null fields. The restock button routes by two global status flags in JuSystem, while the
 * supplier button always opens BusinessActivity. The resume and pause hooks report the screen to
 * two analytics SDKs.
 */
package com.jaltaren.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.activity.PurchaseOrder;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 开店八爪鱼
 */
public class ShopActivity extends ChenActivity {
	private ImageView ivjinhuo;
	private ImageView ivgonghuo;
	
	private TextView jaltaren_left_but = null;
	private TextView jaltaren_title = null;
	private RelativeLayout jaltaren_title_bg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		init();
		allListener();
	}

	private void allListener(){
		jaltaren_left_but.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		//进货的点击事件
		ivjinhuo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags must equal 1 to reach PurchaseOrder; any other value of either, such
				// as 0 for one of them, sends the user to RenZhengActivity instead.
				if (JuSystem.identify_status == 1 && JuSystem.shop_status == 1){
					Intent i = new Intent(ShopActivity.this, PurchaseOrder.class);
					startActivity(i);
				}
				else{
					Intent i = new Intent(ShopActivity.this, RenZhengActivity.class);
					startActivity(i);
				}
			}
		});
		
		
		//成为供货商的点击事件
		ivgonghuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ShopActivity.this, BusinessActivity.class);
				startActivity(i);
			}
		});
	}
	private void init(){
		jaltaren_left_but = (TextView)findViewById(R.id.jaltaren_left_but);
		jaltaren_title = (TextView)findViewById(R.id.jaltaren_title);
		jaltaren_title_bg = (RelativeLayout)findViewById(R.id.jaltaren_title_bg);
		
		ivjinhuo = (ImageView)findViewById(R.id.ivjinhuo);
		ivgonghuo = (ImageView)findViewById(R.id.ivgonghuo);
		
		jaltaren_title.setText("开店八爪鱼");
	}
	/**
	 * Each resume and pause is reported to both analytics services before the superclass call, so
	 * the two hooks stay paired.
	 */
	@Override
	protected void onResume() {
		//友盟统计
		MobclickAgent.onResume(this);
		//百度统计
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		//友盟统计
		MobclickAgent.onPause(this);
		//百度统计
		StatService.onPause(this);
		super.onPause();
	}

}
