package com.jaltaren.library;

/**
 * The texts of a pull-to-refresh header or footer: the tips while pulling, past the threshold and
 * while refreshing, and a line telling when it was last updated.
 */
public interface ILoadingLayout {

	public void setLastUpdatedLabel(CharSequence label);

	public void setPullLabel(CharSequence pullLabel);

	public void setRefreshingLabel(CharSequence refreshingLabel);

	public void setReleaseLabel(CharSequence releaseLabel);
}
