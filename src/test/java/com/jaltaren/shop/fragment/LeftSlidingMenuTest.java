/*
 * Checks that each row of LeftSlidingMenu reports its own page index to the hosting activity
 * through MenuClickCallback. The nested Host places the menu fragment in a FrameLayout with the
 * left_sliding_menu id and records every menuClose argument. The test clicks the five rows in
 * order and compares the recorded list with 0 to 4.
 */
package com.jaltaren.shop.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.jaltaren.shop.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeftSlidingMenuTest {

	/** Hosts the menu the way LeftSlidingContent does, recording the pages asked for. */
	public static class Host extends FragmentActivity implements LeftSlidingMenu.MenuClickCallback {
		/**
		 * Holds the indices passed to menuClose in click order, so a row that reports the wrong
		 * index or none shifts the whole list.
		 */
		ArrayList<Integer> closed = new ArrayList<Integer>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout frame = new FrameLayout(this);
			// The frame takes the id that the replace call below uses as its container; without it
			// the transaction has nowhere to put the fragment.
			frame.setId(R.id.left_sliding_menu);
			setContentView(frame);
			getSupportFragmentManager().beginTransaction().replace(R.id.left_sliding_menu, new LeftSlidingMenu())
					.commit();
		}

		@Override
		public void menuClose(int item) {
			closed.add(item);
		}
	}

	@Test
	public void eachRowAsksForItsPage() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		int[] rows = { R.id.left_menu_head_main, R.id.left_menu_setting, R.id.left_menu_help,
				R.id.left_menu_feedback, R.id.left_menu_about };
		for (int row : rows) {
			host.findViewById(row).performClick();
		}
		assertEquals(Arrays.asList(0, 1, 2, 3, 4), host.closed);
	}
}
