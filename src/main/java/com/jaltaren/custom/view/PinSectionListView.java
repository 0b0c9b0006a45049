package com.jaltaren.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header row of the section on screen (the last row above the first
 * visible one whose view type its adapter pins) drawn at its top, pushed up by the next one.
 */
public class PinSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	private View pinnedView;
	/**
	 * -1 until a header view has been made.
	 */
	private int pinnedPosition = -1;

	public PinSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void layoutChildren() {
		// a new adapter or new data: the header row is made again when it is next drawn
		pinnedView = null;
		super.layoutChildren();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition();
		int section = sectionAt(first);
		// Nothing is pinned when no header is above, when the list is empty, or when the header is
		// the first row and not scrolled under the top padding.
		if (section < 0 || getChildCount() == 0
				|| (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
			return;
		}
		View pinned = pinnedViewFor(section);
		// the next header row pushes this one up as it reaches it
		int top = getPaddingTop();
		for (int i = 1; i < getChildCount(); i++) {
			if (isPinned(first + i)) {
				// Only the first header below counts. With a pinned height of 40 and the next
				// header's top at 25, top becomes -15, so the pinned header slides up 15 px.
				top = Math.min(top, getChildAt(i).getTop() - pinned.getHeight());
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		// Clip to the header bounds so nothing is drawn past its height.
		canvas.clipRect(0, 0, pinned.getWidth(), pinned.getHeight());
		pinned.draw(canvas);
		canvas.restore();
	}

	/** The header row of the section that row `position` is in, or -1. */
	private int sectionAt(int position) {
		// Scans back row by row, so the cost grows with the distance to the section's header.
		for (int i = position; i >= 0; i--) {
			if (isPinned(i)) {
				return i;
			}
		}
		return -1;
	}

	private boolean isPinned(int position) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || position >= adapter.getCount()) {
			return false;
		}
		// With list header views, the interface is checked on the wrapped adapter, but positions
		// and types come from the outer adapter, which counts those header views.
		ListAdapter own = adapter instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		int type = adapter.getItemViewType(position);
		// Header and footer views have negative types, so they are never pinned.
		return own instanceof PinnedSectionListAdapter && type >= 0
				&& ((PinnedSectionListAdapter) own).isItemViewTypePinned(type);
	}

	private View pinnedViewFor(int position) {
		if (position != pinnedPosition || pinnedView == null) {
			// Made with no convertView, so the pinned view is separate from any row on screen. It
			// is remade when the section or the data changes.
			pinnedView = getAdapter().getView(position, null, this);
			pinnedPosition = position;
			// The width matches the list inside its padding. The height is unspecified, so the
			// header takes its natural height.
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
		}
		return pinnedView;
	}
}
