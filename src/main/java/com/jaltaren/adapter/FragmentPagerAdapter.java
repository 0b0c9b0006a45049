/*
 * Lets a ViewPager's pages be fragments by batching their adds, attaches and detaches into one
 * FragmentTransaction per pager update. instantiateItem and destroyItem open that transaction
 * lazily and record their work in it. finishUpdate commits it, so the pager has to call
 * finishUpdate after each batch. Subclasses supply each new page's fragment through getItem.
 */
package com.jaltaren.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PagerAdapter whose pages are android.app fragments: each page's fragment is made once by
 * getItem and added to the pager, and only detached when the pager lets the page go.
 */
public abstract class FragmentPagerAdapter extends PagerAdapter {
	private final FragmentManager mFragmentManager;
	private FragmentTransaction mCurTransaction;

	public FragmentPagerAdapter(FragmentManager fm) {
		mFragmentManager = fm;
	}

	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		// The tag ties a fragment to its container and position, e.g. container id 7 and position
		// 2 give "page:7:2", so a detached page is found again and reattached instead of being
		// made anew.
		String tag = "page:" + container.getId() + ":" + position;
		Fragment fragment = mFragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			mCurTransaction.attach(fragment);
		} else {
			fragment = getItem(position);
			mCurTransaction.add(container.getId(), fragment, tag);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (mCurTransaction == null) {
			mCurTransaction = mFragmentManager.beginTransaction();
		}
		mCurTransaction.detach((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mCurTransaction != null) {
			mCurTransaction.commitAllowingStateLoss();
			mCurTransaction = null;
			// Runs the committed transaction now instead of leaving it queued for the main loop.
			mFragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
