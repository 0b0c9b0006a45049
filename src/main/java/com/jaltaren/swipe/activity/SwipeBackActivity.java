package com.jaltaren.swipe.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.jaltaren.shop.R;
import com.jaltaren.swipe.SwipeBackLayout;

/**
 * An activity whose content sits in a SwipeBackLayout, so that a drag from the left edge closes it.
 */
public class SwipeBackActivity extends Activity implements SwipeBackActivityBase {
	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created in onCreate, so setSwipeBackEnable works in a subclass's onCreate after super.
		mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipeback_layout, null);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This runs after the subclass's setContentView, so there is content in the decor to move.
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}
}
