package com.jaltaren.adapter;

import java.util.ArrayList;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Shows the given fragments as the pages of the given ViewPager, which it sets itself as the
 * adapter and page listener of; page changes are handed on to its OnExtraPageChangeListener.
 */
public class ViewFragment_adapater extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	private ArrayList<Fragment> fragments;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public ViewFragment_adapater(FragmentManager fm, ViewPager viewPager, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		// Making the adapter is enough to fill the pager, so callers must not set another adapter
		// on it.
		viewPager.setAdapter(this);
		// setOnPageChangeListener replaces any earlier listener, and a later call elsewhere would
		// cut off the forwarding below.
		viewPager.setOnPageChangeListener(this);
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the list's own instance. It is only needed when the manager has no fragment for
		// the page yet.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Without a listener, page events are dropped.
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageScrollStateChanged(state);
		}
	}

	/** What a screen does when its page changes: it overrides the calls it needs. */
	public static class OnExtraPageChangeListener {
		/**
		 * Empty bodies, so a screen overrides only the calls it needs.
		 */
		public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onExtraPageSelected(int position) {
		}

		public void onExtraPageScrollStateChanged(int state) {
		}
	}
}
