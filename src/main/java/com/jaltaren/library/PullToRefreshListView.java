package com.jaltaren.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that refreshes when pulled (see PullToRefreshBase). The list takes the ListView
 * attributes of the XML element (divider, selector...).
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	/**
	 * Only the XML constructor exists, so this view always comes from a layout.
	 */
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// attrs passes the element's divider and selector on to the inner list.
		ListView listView = new ListView(context, attrs);
		// not the element's id, which is this layout's
		listView.setId(android.R.id.list);
		return listView;
	}
}
