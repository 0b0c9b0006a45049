/*
 * Drives a PullListview with synthetic touches at 480x800 and records item clicks and refreshes in
 * a string. After each gesture it checks the header row's height: a tap clicks the first data row,
 * and a short pull neither refreshes nor leaves the header open. A long pull refreshes once and
 * holds the header at 60 px, and after onRefreshComplete it closes again.
 */
package com.jaltaren.httpsUtil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PullListviewTest {
	/**
	 * Each callback appends here, so the asserts check both which calls happened and their order.
	 */
	private String calls = "";

	/**
	 * Measuring and laying out by hand gives the list a size; it is called again after each
	 * gesture so that header height changes take effect.
	 */
	private void layout(PullListview list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	/** A touch at (100, 10) moved down to `toY` and released. */
	private void pull(PullListview list, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
		// Running the main looper for a second lets posted work finish before the next check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		layout(list);
	}

	@Test
	public void pullPastHeaderAndReleaseRefreshesUntilComplete() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullListview list = new PullListview(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		activity.setContentView(list);
		layout(list);
		list.setonRefreshListener(new PullListview.OnRefreshListener() {
			@Override
			public void onRefresh() {
				calls += "refresh ";
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				calls += "click " + parent.getItemAtPosition(position) + position + " ";
			}
		});
		// a tap: the header is row 0, the data starts at position 1
		pull(list, 10);
		assertEquals("click a1 ", calls);
		// Child 0 is the header, so its height shows whether a refresh is being shown.
		assertEquals(0, list.getChildAt(0).getHeight());

		// A 50 px pull is not far enough to refresh, and the header closes again.
		pull(list, 60);
		assertEquals("click a1 ", calls);
		assertEquals(0, list.getChildAt(0).getHeight());

		pull(list, 300);
		assertEquals("click a1 refresh ", calls);
		// While refreshing, the header stays open at 60 px, and a second long pull doesn't call
		// onRefresh again.
		assertEquals(60, list.getChildAt(0).getHeight());
		pull(list, 300);
		assertEquals("no second refresh while refreshing", "click a1 refresh ", calls);

		list.onRefreshComplete();
		calls = "";
		pull(list, 10);
		assertEquals(0, list.getChildAt(0).getHeight());
	}
}
