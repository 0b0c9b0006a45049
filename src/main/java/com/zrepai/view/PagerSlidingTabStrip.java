/*
 * A scrolling tab strip bound to a ViewPager. setViewPager builds one TextView tab per adapter
 * page and listens to the pager. Page scrolling updates the shared position and offset, scrolls
 * the strip and redraws it, while a page selection restyles the tabs. onDraw uses that position
 * and offset to slide an indicator bar between the current and next tab, over a full-width
 * underline and between dividers. Tab clicks only move the pager, which then drives the same
 * listener; the look comes from styled attributes with defaults, read once in the constructor.
 */
package com.zrepai.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.shop.R;

/**
 * ViewPager 上方的标签栏：每页一个标题，点标题翻到那页，当前页下方的指示条随翻页滑动。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * The only child of this scroll view; a tab's index in it equals its page position.
	 */
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager pager;
	/**
	 * Page and fraction toward the next page last reported by the pager; onDraw interpolates the
	 * indicator between them.
	 */
	private int currentPosition;
	private float currentPositionOffset;

	/**
	 * Not final because setIndicatorColor changes it; it is also the selected tab's text colour
	 * when no selected colour is set.
	 */
	private int indicatorColor;
	private final int underlineColor;
	private final int dividerColor;
	private final int indicatorHeight;
	private final int underlineHeight;
	private final int dividerPadding;
	private final int tabPadding;
	private final int scrollOffset;
	private final int tabBackgroundResId;
	private final boolean shouldExpand;
	private final boolean textAllCaps;
	private final int tabTextSize;
	private final int tabTextColor;
	private final int selectedTabTextSize;
	private final int selectedTabTextColor;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport lets expanded tabs share the full width, and a scroll view skips
		// onDraw unless willNotDraw is cleared.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, 0xFF666666);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, 0x1A000000);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, 0x1A000000);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, dp(3));
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, dp(1));
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dp(12));
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, dp(24));
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, dp(52));
		tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, true);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, false);
		tabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_zmsTabTextSize, sp(15));
		tabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_zmsTabTextColor, 0xFF666666);
		selectedTabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_zmsSelectedTabTextSize, tabTextSize);
		// 0 here means no selected colour was given, and updateTabStyles then falls back to the
		// indicator colour.
		selectedTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_zmsSelectedTabTextColor, 0);
		a.recycle();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setViewPager(ViewPager pager, int position) {
		this.pager = pager;
		// setOnPageChangeListener replaces any listener already set on the pager.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				currentPosition = position;
				currentPositionOffset = positionOffset;
				// Scrolls by the same fraction of the current tab's width: offset 0.5 on a 200 px
				// tab scrolls 100 px past its left edge.
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				updateTabStyles(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Clearing first means a repeated call rebuilds the tabs instead of adding a second set.
		tabsContainer.removeAllViews();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			addTab(i, pager.getAdapter().getPageTitle(i));
		}
		currentPosition = position;
		// With offset 0 the indicator sits wholly under the given tab until the pager reports a
		// scroll.
		currentPositionOffset = 0;
		updateTabStyles(position);
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(android.view.Gravity.CENTER);
		tab.setSingleLine();
		tab.setAllCaps(textAllCaps);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		if (tabBackgroundResId != 0) {
			tab.setBackgroundResource(tabBackgroundResId);
		}
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click only moves the pager; its listener then updates the position, the
				// scroll and the styles.
				pager.setCurrentItem(position);
			}
		});
		// With shouldExpand each tab gets width 0 and weight 1, so the tabs split the strip
		// equally; otherwise each wraps its text.
		tabsContainer.addView(tab, shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	private void updateTabStyles(int selected) {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, i == selected ? selectedTabTextSize : tabTextSize);
			// The selected tab takes the selected colour when it is nonzero, else the indicator
			// colour; the others take tabTextColor.
			tab.setTextColor(i != selected ? tabTextColor
					: selectedTabTextColor != 0 ? selectedTabTextColor : indicatorColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// Except at position 0 with no offset, the strip stops scrollOffset px short, so the tab
		// sits that far in from the left edge: tab left 400 and scrollOffset 52 give scrollX 348.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no tabs, getChildAt below would return null.
		if (tabsContainer.getChildCount() == 0) {
			return;
		}
		int height = getHeight();
		paint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Between pages both edges move linearly toward the next tab: offset 0.25 from a tab
		// spanning 0–200 toward one spanning 200–350 gives 50–237.5; the last tab has no next one
		// to move toward.
		if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft += currentPositionOffset * (nextTab.getLeft() - lineLeft);
			lineRight += currentPositionOffset * (nextTab.getRight() - lineRight);
		}
		paint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, paint);

		paint.setColor(dividerColor);
		// Draws one divider after every tab but the last, inset dividerPadding from the top and
		// bottom.
		for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, paint);
		}
	}

	/**
	 * Converts with the display density (for sp, the font scale too) and truncates toward zero.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private int sp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
	}
}
