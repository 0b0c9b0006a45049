/*
 * Shows a purchase-market screen with a banner scaled to screen width, a details link, a
 * toggleable check mark and a commit button. The check state lives only in checkFlag, and on
 * commit it decides whether the purchase status is saved and this screen closed after
 * PurchaseChannel is started.
 */
package com.jaltaren.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.Help;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

public class StackWithGood extends ChenActivity implements View.OnClickListener {

	private TextView title, back, checkBox;
	private ImageView commit, headImage, details;

	/**
	 * Starts unchecked, is flipped only by taps on checkBox, and is read when commit is tapped.
	 */
	private boolean checkFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.stack_with_good);
		title = (TextView) findViewById(R.id.stack_with_shop_title).findViewById(
				R.id.jaltaren_title_black);
		back = (TextView) findViewById(R.id.stack_with_shop_title).findViewById(
				R.id.jaltaren_left_but_black);
		checkBox = (TextView)findViewById(R.id.stack_with_shop_check_flag);
		commit = (ImageView)findViewById(R.id.stack_with_shop_commit);
		headImage = (ImageView)findViewById(R.id.stack_shop_image_head);
		details = (ImageView)findViewById(R.id.stack_with_shop_details);
		
		back.setOnClickListener(this);
		checkBox.setOnClickListener(this);
		commit.setOnClickListener(this);
		details.setOnClickListener(this);
		
		title.setText("进货市场");
		
		// Keeps a 640:258 aspect ratio at full screen width; for a 1080-pixel screen the height is
		// 1080 * 258 / 640 = 435 after integer division. The cast requires headImage's parent to
		// be a LinearLayout.
		LinearLayout.LayoutParams headImageParams = (LinearLayout.LayoutParams)headImage.getLayoutParams();
		headImageParams.width = JuSystem.getScreenWidth();
		headImageParams.height = headImageParams.width * 258 / 640;
		
		headImage.setLayoutParams(headImageParams);
		
	}

	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.stack_with_shop_details:
			Intent intent = new Intent(this, Help.class);
			intent.putExtra("path", "http://b.m.shopapp.example/activity/show_pictrue/id/6");
			intent.putExtra("title", "进货详情");
			startActivity(intent);
			break;
		case R.id.stack_with_shop_check_flag:
			
			// The drawable shows the new state, so it is chosen from the flag before the flip
			// below.
			if(!checkFlag)
				checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jaltaren_pay_checked, 0, 0, 0);
			else checkBox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jaltaren_pay_nocheck, 0, 0, 0);
			checkFlag = !checkFlag;
			break;
		case R.id.stack_with_shop_commit:
			// PurchaseChannel opens whether or not the box is checked; only when checked is the
			// status persisted and this screen finished, otherwise it stays beneath.
			RPUitl.StartNoResult(this, PurchaseChannel.class);
			if(checkFlag){
				JuSystem.savePurchaseStatus(checkFlag);
				this.finish();
			}
			break;
		}
	}


}
