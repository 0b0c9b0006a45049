package com.jaltaren.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;
import com.jaltaren.shop.shopLogin;
import com.jaltaren.shop.activity.LeftSlidingContent;

/**
 * 设置页：退出登录清除保存的登录信息，回到登录页。
 */
public class SettingFragmentV2 extends Fragment {
	private TextView back, title;
	private View exit;
	private LeftSlidingContent activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a LeftSlidingContent can host this fragment; any other activity fails this cast.
		this.activity = (LeftSlidingContent) activity;
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.setting_v2, null);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		back = (TextView) view.findViewById(R.id.jaltaren_fragment_left_but);
		title = (TextView) view.findViewById(R.id.jaltaren_fragment_title);
		exit = view.findViewById(R.id.linear_botton);
		title.setText("设置");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back opens or closes the side menu instead of leaving the page.
				activity.toggleMenu();
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The saved login is cleared before the login page starts. The host is finished so
				// Back cannot return to it.
				JuSystem.DeleteUserInfo();
				startActivity(new Intent(activity, shopLogin.class));
				activity.finish();
			}
		});
	}
}
