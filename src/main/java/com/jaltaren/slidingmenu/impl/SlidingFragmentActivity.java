package com.jaltaren.slidingmenu.impl;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.jaltaren.shop.R;
import com.jaltaren.slidingmenu.lib.SlidingMenu;

/**
 * A FragmentActivity with a sliding menu: onCreate sets its content view as usual and the menu
 * with setBehindContentView; after onCreate the window's content (with its title bar, unless
 * setSlidingActionBarEnabled(false)) moves into the SlidingMenu, in front of the menu.
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {
	private SlidingMenu mSlidingMenu;
	private boolean mSlidingActionBarEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is created in onCreate, so a subclass can call setBehindContentView in its own
		// onCreate after super.
		mSlidingMenu = (SlidingMenu) getLayoutInflater().inflate(R.layout.sliding_menu_main, null);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The decor view's first child includes the title bar. The content view's first child is
		// only the layout given to setContentView.
		ViewGroup parent = mSlidingActionBarEnabled ? (ViewGroup) getWindow().getDecorView()
				: (ViewGroup) super.findViewById(android.R.id.content);
		View content = parent.getChildAt(0);
		// The content must leave its parent before setContent, because a view can have only one
		// parent.
		parent.removeView(content);
		if (content.getBackground() == null) {
			// the content hides the menu behind it
			TypedArray a = getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
			// Uses the theme's window background.
			content.setBackground(a.getDrawable(0));
			a.recycle();
		}
		mSlidingMenu.setContent(content);
		// The SlidingMenu takes the content's old place in the parent.
		parent.addView(mSlidingMenu);
	}

	/** Also finds the menu's views before they join the window (a fragment put in the menu in onCreate). */
	@Override
	public <T extends View> T findViewById(int id) {
		T view = super.findViewById(id);
		if (view == null && mSlidingMenu != null) {
			view = mSlidingMenu.findViewById(id);
		}
		return view;
	}

	@Override
	public void setBehindContentView(int id) {
		// This is inflated without a parent, so layout_ attributes on the file's root view are
		// dropped.
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		view.setLayoutParams(layoutParams);
		mSlidingMenu.setMenu(view);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	@Override
	public void toggle() {
		mSlidingMenu.toggle();
	}

	@Override
	public void showContent() {
		mSlidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	/** The sliding menu has one menu, on the side its mode gives: there is no second one to show. */
	@Override
	public void showSecondaryMenu() {
	}

	/** Whether the title bar slides with the content; to be set in onCreate. */
	@Override
	public void setSlidingActionBarEnabled(boolean enabled) {
		// This is read only in onPostCreate, so a change made after it has no effect.
		mSlidingActionBarEnabled = enabled;
	}
}
