/*
 * Builds a View that draws a bar chart from the data set by initData: a title, a value axis with
 * gridlines at 0, half and the top value, evenly spaced x labels, and bars scaled against max.
 * onDraw reads all four fields set by initData, so initData has to run before the view is drawn.
 * Values above max are capped at the top of the plot.
 */
package com.zrepai.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 柱状图：initData 给出各柱的高度、柱上写的数和横轴标签（标签 0 在原点，标签 i+1 在第 i 根柱下），
 * getBarChartView 画出铺满容器的图。
 */
public class BarChartView {

	private final Context context;
	private final double max;
	private final boolean showValues;
	private final float size;
	private double[] values;
	private double[] labelValues;
	private List<String> options;
	private String title;

	public BarChartView(Context context, double max, boolean showValues, float size) {
		this.context = context;
		this.max = max;
		this.showValues = showValues;
		this.size = size;
	}

	public void initData(double[] values, double[] labelValues, List<String> options, String title) {
		this.values = values;
		this.labelValues = labelValues;
		this.options = options;
		this.title = title;
	}

	public View getBarChartView(final int barWidth) {
		View chart = new View(context) {
			private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

			@Override
			protected void onDraw(Canvas canvas) {
				float textSize = 14 * size;
				paint.setTextSize(textSize);
				// A max of zero or less falls back to 1, so the bar-height division below never
				// divides by zero.
				double top = max > 0 ? max : 1;
				// The left margin fits the widest axis label, the top value, plus one text size of
				// gap.
				float left = paint.measureText(format(top)) + textSize;
				float bottom = getHeight() - textSize * 2;
				// Leaves two text heights above the plot, or four when the title is not empty.
				float plotTop = textSize * (title.length() > 0 ? 4 : 2);
				// Label i sits at left + step * i: with 4 labels and 400 px right of the margin,
				// step is 100 and the labels fall at 0, 100, 200 and 300 px past left.
				float step = (getWidth() - left) / options.size();

				paint.setColor(0xFF333333);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(title, getWidth() / 2f, textSize * 2, paint);
				for (int i = 0; i < options.size(); i++) {
					canvas.drawText(options.get(i), left + step * i, bottom + textSize * 1.5f, paint);
				}
				paint.setTextAlign(Paint.Align.RIGHT);
				for (int i = 0; i <= 2; i++) {
					// i = 0, 1, 2 puts gridlines at the bottom, midway and plotTop, labelled 0,
					// top/2 and top.
					float y = bottom - (bottom - plotTop) * i / 2;
					paint.setColor(0xFF333333);
					canvas.drawText(format(top * i / 2), left - textSize / 2, y + textSize / 3, paint);
					paint.setColor(0xFFDDDDDD);
					canvas.drawLine(left, y, getWidth(), y, paint);
				}
				paint.setColor(0xFF999999);
				canvas.drawLine(left, plotTop, left, bottom, paint);

				paint.setTextAlign(Paint.Align.CENTER);
				// Bar i is drawn at label i+1's position, so drawing stops when either the values
				// or the labels run out.
				for (int i = 0; i < values.length && i + 1 < options.size(); i++) {
					float x = left + step * (i + 1);
					// Example: top 200, value 50 and a 400 px plot give a bar 100 px high; a value
					// over top is capped at the full height.
					float y = bottom - (float) (Math.min(values[i], top) / top) * (bottom - plotTop);
					paint.setColor(0xFF18B4ED);
					canvas.drawRect(x - barWidth / 2f, y, x + barWidth / 2f, bottom, paint);
					if (showValues) {
						paint.setColor(0xFF333333);
						// labelValues is indexed like values, so it needs at least as many entries
						// as there are bars drawn.
						canvas.drawText(format(labelValues[i]), x, y - textSize / 2, paint);
					}
				}
			}
		};
		chart.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return chart;
	}

	private static String format(double value) {
		// Whole numbers print with no decimal part: 3.0 gives "3", while 2.5 stays "2.5".
		return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
	}
}
