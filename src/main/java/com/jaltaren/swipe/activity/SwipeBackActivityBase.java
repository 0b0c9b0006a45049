/*
 * Declares what a swipe-back activity provides: finishing by sliding out of view, toggling the
 * swipe gesture, and exposing its swipe layout.
 */
package com.jaltaren.swipe.activity;

import com.jaltaren.swipe.SwipeBackLayout;

public interface SwipeBackActivityBase {
	/**滑动到手机屏幕可视区域外结束Activity*/
	public abstract void scrollToFinishActivity();
	
	/**滑动是否可用*/
	public abstract void setSwipeBackEnable(boolean enable);
	
	/**获取滑动返回Layout*/
    public abstract SwipeBackLayout getSwipeBackLayout();
}
