/*
 * Draws one dot per page in a centred row, the current page's dot white and the rest translucent
 * grey; each setter redraws the view.
 */
package com.zrepai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点：每页一个，当前页的点亮着。
 */
public class PageIndicatorView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;
	private int totalPage;
	private int currentPage;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float step = radius * 4;
		// The row spans step * (totalPage - 1) between the first and last centres, so starting at
		// half the leftover width centres it: width 100, radius 3 px and 3 pages give step 12 and
		// x 38.
		float x = (getWidth() - step * (totalPage - 1)) / 2;
		for (int i = 0; i < totalPage; i++) {
			paint.setColor(i == currentPage ? 0xFFFFFFFF : 0x80888888);
			canvas.drawCircle(x + step * i, radius * 3, radius, paint);
		}
	}
}
