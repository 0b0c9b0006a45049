package com.jaltaren.shop;

import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * The intro pagers' adapter (Index, SaomaIntroduce): one page for each view, added when it comes into range
 * and removed when it leaves it.
 */
public class Myadapt extends PagerAdapter {

	private List<? extends View> views;

	public Myadapt(List<? extends View> views) {
		// The list is held as given, so the page count follows its size.
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page view is its own key object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Each page is a single view instance. destroyItem detaches it, so it can be added
		// again later.
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	/**
	 * 用于将超出范围的View进行移除
	 */
	@Override
	public void destroyItem(ViewGroup container, int position,
			Object object) {
		// The page object is this same view (see isViewFromObject), so looking it up by position
		// removes the right one.
		View view = views.get(position);
		container.removeView(view);
	}
}
