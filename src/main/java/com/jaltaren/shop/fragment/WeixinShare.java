/*
 * Shows a page with a title bar and a share button. The back button toggles the host's sliding
 * menu, and the share button opens a confirmation dialog through RPUitl.ShowDialog. The host
 * activity must be a LeftSlidingContent, because onAttach casts to it.
 */
package com.jaltaren.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.interfaces.ChenFragment;
import com.jaltaren.shop.R;
import com.jaltaren.shop.activity.LeftSlidingContent;

public class WeixinShare extends ChenFragment implements View.OnClickListener{

	private LeftSlidingContent activity;
	private TextView back;
	private TextView title;
	private ImageView share;
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException when the host is any other activity type.
		this.activity = (LeftSlidingContent) activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.weixin_share, null);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		share = (ImageView) view.findViewById(R.id.weixin_share_btn);
		// Back and title are looked up inside the included title bar view, not in the whole
		// layout.
		back = (TextView) view.findViewById(R.id.weixin_share_title).findViewById(R.id.jaltaren_fragment_left_but);
		title = (TextView) view.findViewById(R.id.weixin_share_title).findViewById(R.id.jaltaren_fragment_title);
		share.setOnClickListener(this);
		back.setOnClickListener(this);
		title.setText("微信分享");
	}
	
	@Override
	public void dataRefresh() {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_fragment_left_but:
			// The back button calls the host's toggleMenu.
			activity.toggleMenu();
			break;
		case R.id.weixin_share_btn:
			RPUitl.ShowDialog(activity, "分享到朋友圈", "分享成功后，如果有全新用户下载成功。您将有可能获得热拍豪华流量礼包(1次免费报名机会)", "分享", "取消", 2, true);
			break;

		default:
			break;
		}
	}

}
