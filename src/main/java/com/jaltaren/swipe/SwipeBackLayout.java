/*
 * Lets an activity's content be dragged right from its left edge and dismissed. attachToActivity
 * must run before any touch or finish, since it alone sets mActivity and mContentView.
 * onInterceptTouchEvent decides on each down whether a drag began inside the edge strip, then
 * claims the moves that follow. onTouchEvent shifts the content by the distance from mDownX,
 * reports state and percent to the listeners, and on release either slides out through
 * scrollToFinishActivity or snaps back.
 */
package com.jaltaren.swipe;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content; a drag that starts at a tracked edge moves the content along, and
 * a release past the threshold slides it out and finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {
	public static final int EDGE_LEFT = 1;
	public static final int STATE_IDLE = 0;
	public static final int STATE_DRAGGING = 1;
	public static final int STATE_SETTLING = 2;
	/**
	 * Fraction of the width to pass before a release finishes; on a 1000 px layout that is 300 px.
	 */
	private static final float SCROLL_THRESHOLD = 0.3f;
	/**
	 * Converted to pixels on every down, so at density 3 the strip is 60 px wide.
	 */
	private static final int EDGE_SIZE_DP = 20;

	private Activity mActivity;
	private View mContentView;
	private int mEdgeFlag = EDGE_LEFT;
	private boolean mEnable = true;
	private boolean mDragging;
	/**
	 * Limits onScrollOverThreshold to one call per gesture; every down resets it.
	 */
	private boolean mOverThreshold;
	private float mDownX;
	private float mScrollPercent;
	private List<SwipeListener> mListeners = new ArrayList<SwipeListener>();

	public interface SwipeListener {
		void onScrollStateChange(int state, float scrollPercent);

		void onEdgeTouch(int edgeFlag);

		void onScrollOverThreshold();
	}

	public SwipeBackLayout(Context context) {
		super(context);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEdgeTrackingEnabled(int edgeFlags) {
		mEdgeFlag = edgeFlags;
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	public void addSwipeListener(SwipeListener listener) {
		mListeners.add(listener);
	}

	/** Moves the activity's content into this layout, which takes its place in the window. */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		// The child has to leave the decor before addView, because a view that still has a parent
		// can't be added to another.
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		decor.addView(this);
	}

	/** Slides the content out to the right, then finishes the activity. */
	public void scrollToFinishActivity() {
		notifyState(STATE_SETTLING);
		mContentView.animate().translationX(getWidth()).setDuration(200).withEndAction(new Runnable() {
			@Override
			public void run() {
				mActivity.finish();
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float edge = EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
			// Only the EDGE_LEFT bit is tested, and mEnable is read only here, so changing it
			// affects the next gesture, not one under way.
			mDragging = mEnable && (mEdgeFlag & EDGE_LEFT) != 0 && event.getX() <= edge;
			mOverThreshold = false;
			mDownX = event.getX();
			if (mDragging) {
				for (SwipeListener listener : mListeners) {
					listener.onEdgeTouch(EDGE_LEFT);
				}
			}
		}
		// The down itself is never claimed, so taps still reach the content; the first move of an
		// edge drag is claimed, and the rest of the gesture goes to onTouchEvent.
		return mDragging && event.getAction() == MotionEvent.ACTION_MOVE;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mDragging) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Motion to the left of the down point clamps to 0. Down at 40, move to 340 on a 1000
			// px width: dx 300, percent 0.3, which meets the threshold.
			float dx = Math.max(0, event.getX() - mDownX);
			mScrollPercent = getWidth() == 0 ? 0 : Math.min(1, dx / getWidth());
			mContentView.setTranslationX(dx);
			notifyState(STATE_DRAGGING);
			if (mScrollPercent >= SCROLL_THRESHOLD && !mOverThreshold) {
				mOverThreshold = true;
				for (SwipeListener listener : mListeners) {
					listener.onScrollOverThreshold();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// A cancel counts as a release here, and the decision uses the percent from the last
			// move.
			if (mScrollPercent >= SCROLL_THRESHOLD) {
				scrollToFinishActivity();
			} else {
				mScrollPercent = 0;
				mContentView.setTranslationX(0);
				notifyState(STATE_IDLE);
			}
			break;
		}
		return true;
	}

	private void notifyState(int state) {
		for (SwipeListener listener : mListeners) {
			listener.onScrollStateChange(state, mScrollPercent);
		}
	}
}
