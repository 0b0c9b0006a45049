package com.jaltaren.swipe.activity;

import android.os.Bundle;

/**
 * A SwipeBackActivity whose swipe-back is turned off.
 */
public class PushNoSwipbackActivity extends SwipeBackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must follow super.onCreate, which creates the layout it calls on. Edge drags are
		// then ignored.
		setSwipeBackEnable(false);
	}
}
