/*
 * Abstract base for swipe-back screens. On creation it allows swiping from the left edge only,
 * vibrates briefly on edge touch and on crossing the close threshold, and plays a slide-in
 * animation. finish, which the back key also calls, plays the matching slide-out. Touch dispatch
 * drops a press that Util.isFastDoubleClick flags, and helper methods show fixed toast messages.
 */
package com.jaltaren.swipe.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.jaltaren.httpsUtil.Util;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.SwipeBackLayout;
import com.zrepai.view.NewToast;

/**
 * Activity基类
 * Activity作为返回的父Activity，固继承SwipeBackActivity
 */
public abstract class ChenActivity extends SwipeBackActivity {

    private SwipeBackLayout mSwipeBackLayout;
    /**
     * Vibration length in milliseconds for both swipe feedback events.
     */
    private static final int VIBRATE_DURATION = 20;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        mSwipeBackLayout = getSwipeBackLayout();
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // Placed in onCreate so the slide-in from the right replaces the default entry animation.
        overridePendingTransition(R.anim.slide_in_right,R.anim.fade_out);
        mSwipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                vibrate(VIBRATE_DURATION);
            }

            @Override
            public void onScrollOverThreshold() {
            	vibrate(VIBRATE_DURATION);
            }
        });
    }

    @Override
	public void finish() {
		super.finish();
		// Must follow super.finish to override the exit animation with fade-in plus slide-out to
		// the right.
		overridePendingTransition(R.anim.fade_in,R.anim.slide_out_right);
	}
    
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sending back through finish makes the back key play the same exit animation as other
		// closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Pattern is wait 0 ms then vibrate for the given time, e.g. {0, 20} buzzes 20 ms at once;
        // repeat index -1 plays it only once.
        long[] pattern = {0, milliseconds};
        vibrator.vibrate(pattern, -1);
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下
			// Consuming the down event keeps the press from reaching any view, so a rapid second
			// tap does nothing.
			if (Util.isFastDoubleClick()) { // 增加快速点击处理
				return true;
			} else {
				return super.dispatchTouchEvent(event);
			}
		} else {
			return super.dispatchTouchEvent(event);
		}
	}

	/**
	 * 显示无数据提示
	 */
	protected void displayNoData() {
		NewToast.makeText(this, "没有数据，请稍后重试！", Toast.LENGTH_SHORT).show();
	}	
    /**
	 * 显示网络差提示
	 */
	protected void displayPoorNet() {
		NewToast.makeText(this, "网络较差，请检查网络连接，或者稍后重试！", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示无网络提示
	 */
	protected void displayNoNet() {
		NewToast.makeText(this, "【网络异常】请检查网络是否连接！", Toast.LENGTH_SHORT).show();
	}
	
	protected void displayMessage(String msg){
		NewToast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	

}
