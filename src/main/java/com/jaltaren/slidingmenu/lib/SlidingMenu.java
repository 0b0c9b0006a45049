package com.jaltaren.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A menu behind the content (layout sliding_menu_main): the content slides aside by the behind
 * width to show the menu, on the left (LEFT) or the right (RIGHT). It opens and closes by call
 * (showMenu, showContent, toggle) and by a sideways drag on the content: from anywhere in
 * TOUCHMODE_FULLSCREEN, from its edge in TOUCHMODE_MARGIN. Released, it opens when dragged past
 * half the menu. While it is open, a tap on the content closes it.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	/**
	 * When the menu is closed in TOUCHMODE_MARGIN, a drag must start this close to the menu's
	 * side. At density 3 this is 144 px.
	 */
	private static final int MARGIN_DP = 48;
	/**
	 * Length in milliseconds of every slide that slideTo starts.
	 */
	private static final int DURATION = 250;

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final GradientDrawable mShadow = new GradientDrawable();
	private final int mTouchSlop;
	private int mMode = LEFT;
	private int mBehindWidth;
	private int mShadowWidth;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private boolean mMenuShowing;
	private boolean mTracking;
	private boolean mDragging;
	private float mDownX, mDownY, mDownOffset;
	private ValueAnimator mAnimator;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		// mBehind is added first, so it draws below mAbove. Its gravity follows setMode.
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The shadow runs from transparent to black at alpha 0x66, about 40%.
		mShadow.setColors(new int[] { 0x00000000, 0x66000000 });
		mShadow.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
		// The menu starts closed; offset 0 also hides it.
		setOffset(0);
	}

	/** Puts the content in front of the menu. */
	public void setContent(View content) {
		mAbove.removeAllViews();
		mAbove.addView(content);
	}

	/** Puts the menu behind the content. */
	public void setMenu(View menu) {
		mBehind.removeAllViews();
		mBehind.addView(menu);
	}

	public void setMode(int mode) {
		mMode = mode;
		((LayoutParams) mBehind.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		mShadow.setOrientation(mode == RIGHT ? GradientDrawable.Orientation.RIGHT_LEFT
				: GradientDrawable.Orientation.LEFT_RIGHT);
		mBehind.requestLayout();
		// The current offset is applied again with the new sign, so an open menu stays open on the
		// new side.
		setOffset(currentOffset());
	}

	/** How wide the menu is, and so how far the content slides aside. */
	public void setBehindWidth(int width) {
		mBehindWidth = width;
		// Until this is called, menuWidth falls back to the whole view's width.
		mBehind.getLayoutParams().width = width;
		mBehind.requestLayout();
		// An open menu jumps to the new width without animating.
		if (mMenuShowing) {
			setOffset(width);
		}
	}

	/** How wide the shadow is that the content casts on the menu. */
	public void setShadowWidth(int width) {
		mShadowWidth = width;
		invalidate();
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		// The flag changes at once, before the slide ends. Touches during the animation see the
		// target state.
		mMenuShowing = true;
		slideTo(menuWidth());
	}

	public void showContent() {
		mMenuShowing = false;
		slideTo(0);
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mDownOffset = currentOffset();
			mDragging = false;
			// Distance from the side the menu sits on.
			float fromEdge = mMode == RIGHT ? getWidth() - mDownX : mDownX;
			// When open, only a touch on the content counts, at or beyond the current offset. When
			// closed, a touch counts anywhere in fullscreen mode, or within the margin.
			mTracking = mMenuShowing ? fromEdge >= mDownOffset
					: mTouchModeAbove == TOUCHMODE_FULLSCREEN
							|| fromEdge <= MARGIN_DP * getResources().getDisplayMetrics().density;
			// while the menu shows, the content takes no touch: a tap on it closes the menu
			return mMenuShowing && mTracking;
		case MotionEvent.ACTION_MOVE:
			// Nothing is intercepted until a drag starts, so children keep taps and vertical
			// scrolls.
			if (mTracking && !mDragging) {
				startDrag(event);
			}
			return mDragging;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTracking) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (!mDragging) {
				startDrag(event);
			}
			if (mDragging) {
				// The sign is flipped in RIGHT mode, so a positive value always means opening.
				float moved = (event.getX() - mDownX) * (mMode == RIGHT ? -1 : 1);
				// This is clamped to 0..menuWidth. With a menu of 600, a drag from 500 by +200
				// stops at 600.
				setOffset(Math.max(0, Math.min(menuWidth(), mDownOffset + moved)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release with no drag, such as a tap on the content while open, closes the menu.
			// Otherwise half decides: with 600, 299 closes and 300 opens.
			if (!mDragging || currentOffset() < menuWidth() / 2f) {
				showContent();
			} else {
				showMenu();
			}
			mTracking = false;
			mDragging = false;
			break;
		}
		return true;
	}

	/** A sideways move past the touch slop starts a drag; while closed, only one that opens. */
	private void startDrag(MotionEvent event) {
		float dx = (event.getX() - mDownX) * (mMode == RIGHT ? -1 : 1);
		if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)
				&& (mMenuShowing || dx > 0)) {
			mDragging = true;
			// The start point moves to where the drag began, so the slop distance is not added as
			// a jump.
			mDownX = event.getX();
			mDownOffset = currentOffset();
			if (mAnimator != null) {
				// A running slide is stopped so it does not fight the finger.
				mAnimator.cancel();
			}
		}
	}

	private int menuWidth() {
		return mBehindWidth > 0 ? mBehindWidth : getWidth();
	}

	private float currentOffset() {
		// Taken as absolute, so the offset is positive in both modes.
		return Math.abs(mAbove.getTranslationX());
	}

	private void setOffset(float offset) {
		mAbove.setTranslationX(mMode == RIGHT ? -offset : offset);
		// At 0 the menu is invisible, so it draws nothing and takes no touches.
		mBehind.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		// The shadow in dispatchDraw follows the offset.
		invalidate();
	}

	private void slideTo(int offset) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// The slide starts from the current offset, so a slide that was cut off goes on from where
		// it stopped.
		mAnimator = ValueAnimator.ofFloat(currentOffset(), offset);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so the shadow lies over the menu.
		super.dispatchDraw(canvas);
		float offset = currentOffset();
		if (offset > 0 && mShadowWidth > 0) {
			// This is the content's edge next to the menu. With LEFT mode, offset 300 and a shadow
			// of 20, the shadow spans 280 to 300.
			int edge = Math.round(mMode == RIGHT ? getWidth() - offset : offset);
			if (mMode == RIGHT) {
				mShadow.setBounds(edge, 0, edge + mShadowWidth, getHeight());
			} else {
				mShadow.setBounds(edge - mShadowWidth, 0, edge, getHeight());
			}
			mShadow.draw(canvas);
		}
	}
}
