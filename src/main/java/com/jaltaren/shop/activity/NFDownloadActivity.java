/*
 * Shows the open-a-shop screen with one download button, lifted from the bottom by a tenth of the
 * screen height. Tapping the button opens a QQ chat with one of five customer service numbers
 * picked at random, and the back button closes the screen.
 */
package com.jaltaren.shop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

public class NFDownloadActivity extends ChenActivity implements View.OnClickListener {

	private ImageView downloadbtn;
	private LinearLayout downloadbtncontainer;
	private TextView back;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nfdownload_aty);

		init();

	}

	private void init() {
		back = (TextView) findViewById(R.id.jaltaren_wallet_v3_title).findViewById(
				R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.jaltaren_wallet_v3_title).findViewById(
				R.id.jaltaren_title_black);
		downloadbtn = (ImageView) NFDownloadActivity.super.findViewById(R.id.downloadbtn);
		downloadbtncontainer = (LinearLayout) NFDownloadActivity.super
				.findViewById(R.id.downloadcontainer);
		int h = JuSystem.getScreenHeight();
		// For a 1920 pixel tall screen this gives 192 pixels of bottom padding.
		int padding = (int) (h / 10.0);
		downloadbtncontainer.setPadding(0, 0, 0, padding);
		downloadbtn.setOnClickListener(this);
		back.setOnClickListener(this);
		title.setText("我要开店");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.downloadbtn:
			// 随机分配一个客服QQ
			int randomback = (int) (Math.random() * 10);
			if (randomback < 2) {
				RPUitl.toQQ("100000001", "", this);
			} else if (randomback >= 2 && randomback < 4) {
				RPUitl.toQQ("100000002", "", this);
			} else if (randomback >= 4 && randomback < 6) {
				RPUitl.toQQ("100000003", "", this);
			} else if (randomback >= 6 && randomback < 8) {
				RPUitl.toQQ("100000004", "", this);
			} else if (randomback >= 8 && randomback < 10) {
				RPUitl.toQQ("100000005", "", this);
			}
			break;
		case R.id.jaltaren_left_but_black:
			this.finish();
		default:
			break;
		}
	}

}
