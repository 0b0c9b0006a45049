/*
 * Supplies a fixed list of fragments to a pager, with tab titles taken from a parallel array
 * indexed by position.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

	private FragmentTransaction mCurTransaction = null;

	private List<Fragment> fragments;

	// tab的标题
	private String[] TITLES = null;

	// 构造方法
	@SuppressLint("CommitTransaction")
	public MyViewPagerAdapter(FragmentManager fm, List<Fragment> fragments,
			String[] TITLES) {
		super(fm);
		this.mCurTransaction = fm.beginTransaction();
		this.fragments = fragments;
		this.TITLES = TITLES;
	}

	// 当前tab的标题
	@Override
	public CharSequence getPageTitle(int position) {
		// TITLES must be at least as long as the fragment list, or this index goes out of bounds.
		return TITLES[position];
	}

	// fragment的数量
	@Override
	public int getCount() {
		// A null or empty fragment list yields a count of 0, so the pager shows no pages.
		if (fragments != null && fragments.size() != 0) {
			return fragments.size();
		}
		return 0;
	}

	// 对应的fragment
	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}
}
