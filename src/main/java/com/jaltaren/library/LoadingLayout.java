package com.jaltaren.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltaren.shop.R;

/**
 * The header (start) or footer (end) of a PullToRefreshBase, from layout
 * pull_to_refresh_header_vertical: an arrow, a progress bar and the tips of its state.
 */
class LoadingLayout extends FrameLayout implements ILoadingLayout {
	static final int PULL = 0;
	static final int RELEASE = 1;
	static final int REFRESHING = 2;

	private final boolean start;
	private final View inner;
	private final ImageView arrow;
	private final ProgressBar progress;
	private final TextView tips;
	private final TextView lastUpdated;
	private CharSequence pullLabel, releaseLabel, refreshingLabel;
	private int state = PULL;

	LoadingLayout(Context context, boolean start) {
		super(context);
		this.start = start;
		LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
		inner = findViewById(R.id.fl_inner);
		arrow = (ImageView) findViewById(R.id.lvHeaderArrowIv);
		progress = (ProgressBar) findViewById(R.id.lvHeaderProgressBar);
		tips = (TextView) findViewById(R.id.lvHeaderTipsTv);
		lastUpdated = (TextView) findViewById(R.id.lvHeaderLastUpdatedTv);
		pullLabel = context.getString(start ? R.string.pull_to_refresh_pull_label
				: R.string.pull_to_refresh_from_bottom_pull_label);
		releaseLabel = context.getString(start ? R.string.pull_to_refresh_release_label
				: R.string.pull_to_refresh_from_bottom_release_label);
		refreshingLabel = context.getString(start ? R.string.pull_to_refresh_refreshing_label
				: R.string.pull_to_refresh_from_bottom_refreshing_label);
		setState(PULL);
	}

	/** How far it must be pulled out to refresh when released: the height of its content. */
	int getContentSize() {
		return inner.getLayoutParams().height;
	}

	int getState() {
		return state;
	}

	void setState(int state) {
		this.state = state;
		// the arrow points the way to pull (down for the header, up for the footer), and turns past the threshold
		arrow.setRotation((start == (state == RELEASE)) ? 180 : 0);
		arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		tips.setText(state == RELEASE ? releaseLabel : state == REFRESHING ? refreshingLabel : pullLabel);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		lastUpdated.setText(label);
		lastUpdated.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
		setState(state);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
		setState(state);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
		setState(state);
	}
}
