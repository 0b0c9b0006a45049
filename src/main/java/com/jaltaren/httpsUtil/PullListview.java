package com.jaltaren.httpsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltaren.shop.R;

/**
 * A ListView whose row 0 is a pull header (layout lv_header): pulled down from the top of the
 * list past the header's height and released, it calls its OnRefreshListener and shows that it is
 * refreshing until onRefreshComplete. Callers' positions are one more than their data's.
 */
public class PullListview extends ListView {
	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** The header moves by a half of the finger's way. */
	private static final int RATIO = 2;

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener refreshListener;
	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextview;
	private TextView lastUpdatedTextView;
	private int headContentHeight;
	private final int touchSlop;
	private int state = DONE;
	private boolean tracking;
	private float startY;

	public PullListview(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lv_header, this, false);
		arrowImageView = (ImageView) headView.findViewById(R.id.lvHeaderArrowIv);
		progressBar = (ProgressBar) headView.findViewById(R.id.lvHeaderProgressBar);
		tipsTextview = (TextView) headView.findViewById(R.id.lvHeaderTipsTv);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.lvHeaderLastUpdatedTv);
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		showState(DONE, 0);
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Ends the refresh: the header hides again and tells when the list was updated. */
	public void onRefreshComplete() {
		lastUpdatedTextView.setText("最近更新："
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
		lastUpdatedTextView.setVisibility(View.VISIBLE);
		showState(DONE, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshListener != null && state != REFRESHING) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tracking = getFirstVisiblePosition() == 0;
				startY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!tracking && getFirstVisiblePosition() == 0) {
					tracking = true;
					startY = event.getY();
				}
				float dy = tracking ? event.getY() - startY : 0;
				// a pull starts past the touch slop, so that a tap keeps its click
				if (dy > 0 && (state != DONE || dy > touchSlop)) {
					int pulled = (int) dy / RATIO;
					if (state == DONE) {
						// the list lets go of this touch: a pull makes no click or long press
						MotionEvent cancel = MotionEvent.obtain(event);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					showState(pulled >= headContentHeight ? RELEASE : PULL, pulled);
					setSelection(0);
					return true;
				}
				if (state != DONE) {
					showState(DONE, 0);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				if (state == RELEASE) {
					showState(REFRESHING, headContentHeight);
					refreshListener.onRefresh();
					return true;
				} else if (state == PULL) {
					showState(DONE, 0);
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/** Shows the header `visible` pixels high, with the arrow, progress and tip of the state. */
	private void showState(int newState, int visible) {
		state = newState;
		headView.setPadding(0, visible - headContentHeight, 0, 0);
		arrowImageView.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		arrowImageView.setRotation(state == RELEASE ? 180 : 0);
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		tipsTextview.setText(state == RELEASE ? R.string.pull_to_refresh_release_label
				: state == REFRESHING ? R.string.pull_to_refresh_refreshing_label
				: R.string.pull_to_refresh_pull_label);
	}
}
