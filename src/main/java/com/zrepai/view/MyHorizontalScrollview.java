/*
 * Snaps a horizontal scroller to pages one view-width wide. On release or cancel it picks the page
 * nearest the current scroll and smooth-scrolls there. gotoPage also tells the hosting Context,
 * when it implements pageScrolledLisener, which page is shown.
 */
package com.zrepai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

/**
 * 一屏一页的横向翻页：松手后停在最近的一页，并告诉所在页面（实现 pageScrolledLisener 的 Context）现在是第几页。
 */
public class MyHorizontalScrollview extends HorizontalScrollView {

	public interface pageScrolledLisener {
		void setPageFlag(int pageId, TextView majorPic);
	}

	private TextView majorPic;

	public MyHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getWidth() > 0) {
			// Adding half a width rounds to the nearest page: with width 480 and scrollX 300, (300
			// + 240) / 480 = 1.
			gotoPage((getScrollX() + getWidth() / 2) / getWidth(), majorPic);
		}
		return handled;
	}

	public void gotoPage(int page, TextView majorPic) {
		this.majorPic = majorPic;
		// Pages are the children of the single child layout; with none, pages is 0 and the clamp
		// below gives page 0.
		int pages = getChildCount() == 0 ? 0 : ((ViewGroup) getChildAt(0)).getChildCount();
		page = Math.max(0, Math.min(page, pages - 1));
		smoothScrollTo(page * getWidth(), 0);
		if (getContext() instanceof pageScrolledLisener) {
			((pageScrolledLisener) getContext()).setPageFlag(page, majorPic);
		}
	}
}
