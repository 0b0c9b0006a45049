/*
 * Drives a PullToRefreshListView with synthetic drags and records listener calls. In BOTH mode a
 * pull down and a pull up each refresh once and shift the scroll by 60 px until onRefreshComplete.
 * A second pull during a refresh adds no call. In the default mode only a long pull down
 * refreshes.
 */
package com.jaltaren.library;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
	/**
	 * Listeners append here, so the asserts see both the order and the count of calls.
	 */
	private String calls = "";

	/**
	 * A fresh activity showing a two-row list, measured and laid out at 480x800 by hand.
	 */
	private PullToRefreshListView list() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListView view = new PullToRefreshListView(activity, null);
		view.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		activity.setContentView(view);
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	/** A drag from y `from` to y `to`, released there. */
	private void pull(PullToRefreshListView view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
		// The first move goes 30 px toward the target and a second one reaches it: for 700 to 400
		// that is 670, then 400.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100,
				from + Math.signum(to - from) * 30, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
	}

	@Test
	public void pullDownAndUpCallTheirListenerUntilComplete() {
		PullToRefreshListView view = list();
		view.setMode(PullToRefreshBase.Mode.BOTH);
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls += "down ";
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls += "up ";
			}
		});
		pull(view, 100, 400);
		assertEquals("down ", calls);
		// A negative scroll shifts the content down, showing the 60 px header while the refresh
		// runs.
		assertEquals(-60, view.getScrollY());
		pull(view, 100, 400);
		assertEquals("no second refresh while refreshing", "down ", calls);
		view.onRefreshComplete();
		assertEquals(0, view.getScrollY());

		// A drag up from near the bottom is a pull up; the footer shows as scroll +60.
		pull(view, 700, 400);
		assertEquals("down up ", calls);
		assertEquals(60, view.getScrollY());
		view.onRefreshComplete();
		assertEquals(0, view.getScrollY());
	}

	@Test
	public void onlyAPullDownPastTheHeaderRefreshesByDefault() {
		PullToRefreshListView view = list();
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				calls += "refresh ";
			}
		});
		// Neither the pull up nor the 100 px pull down refreshes in the default mode, and the view
		// ends at scroll 0.
		pull(view, 700, 400);
		pull(view, 100, 200);
		assertEquals("", calls);
		assertEquals(0, view.getScrollY());
		pull(view, 100, 400);
		assertEquals("refresh ", calls);
	}
}
