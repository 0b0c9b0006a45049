package com.jaltaren.httpsUtil;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullListviewTest {
	private int refreshes;

	private void pull(PullListview list, float toY) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
	}

	@Test
	public void pullPastHeaderAndReleaseRefreshesUntilComplete() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullListview list = new PullListview(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b" }));
		list.setonRefreshListener(new PullListview.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}
		});
		pull(list, 10);
		// the header is row 0: the data starts at position 1
		assertEquals("a", list.getItemAtPosition(1));
		assertEquals(0, list.getChildAt(0).getHeight());

		pull(list, 60);
		assertEquals(0, refreshes);
		assertEquals(0, list.getChildAt(0).getHeight());

		pull(list, 300);
		assertEquals(1, refreshes);
		int header = list.getChildAt(0).getHeight();
		assertEquals(60, header);
		pull(list, 300);
		assertEquals("no second refresh while refreshing", 1, refreshes);

		list.onRefreshComplete();
		pull(list, 10);
		assertEquals(0, list.getChildAt(0).getHeight());
	}
}
