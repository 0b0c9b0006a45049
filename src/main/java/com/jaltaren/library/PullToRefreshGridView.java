package com.jaltaren.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.jaltaren.shop.R;

/**
 * A GridView that refreshes when pulled (see PullToRefreshBase). The grid takes the GridView
 * attributes of the XML element (numColumns, spacings...).
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	/**
	 * Only the XML constructor exists, so this view always comes from a layout.
	 */
	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		// attrs passes the element's numColumns and spacings on to the inner grid.
		GridView gridView = new GridView(context, attrs);
		// not the element's id, which is this layout's
		gridView.setId(R.id.gridview);
		return gridView;
	}
}
