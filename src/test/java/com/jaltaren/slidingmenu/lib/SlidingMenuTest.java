/*
 * Tests the sliding menu of SlidingFragmentActivity, set up in MenuActivity as a 200-pixel left
 * menu with full-screen touch on the content. showMenu and toggle must move the content's left
 * edge between 0 and 200. Drags must open or close the menu depending on how far they go. Every
 * step that starts a scroll is followed by idle, which runs the main looper a second ahead so the
 * motion has ended before a position is read.
 */
package com.jaltaren.slidingmenu.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.jaltaren.shop.R;
import com.jaltaren.slidingmenu.impl.SlidingFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SlidingMenuTest {

	/** Sets its menu up as LeftSlidingContent does. */
	public static class MenuActivity extends SlidingFragmentActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sliding_content_main);
			SlidingMenu sm = getSlidingMenu();
			sm.setMode(SlidingMenu.LEFT);
			// This width is the content offset that the open-state checks expect, 200.
			sm.setBehindWidth(200);
			sm.setShadowWidth(15);
			sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			setBehindContentView(R.layout.left_sliding_menu);
			// A plain Fragment is placed in the menu container, and opensAndClosesByCall checks
			// that it is found there.
			getSupportFragmentManager().beginTransaction().replace(R.id.left_sliding_menu, new Fragment()).commit();
		}
	}

	private MenuActivity open() {
		MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
		idle();
		return activity;
	}

	private void idle() {
		// idleFor runs every main-looper task due within the next second, which includes the
		// menu's scroll steps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Where the content's left edge is on screen. */
	private int contentLeft(MenuActivity activity) {
		int[] location = new int[2];
		activity.findViewById(R.id.sliding_content_main).getLocationOnScreen(location);
		// location[0] is the x coordinate: 0 while the menu is closed and 200 while it is open.
		return location[0];
	}

	private void drag(MenuActivity activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		View decor = activity.getWindow().getDecorView();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE,
				fromX + Math.signum(toX - fromX) * 30, 200, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 200, 0));
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
		idle();
	}

	@Test
	public void opensAndClosesByCall() {
		MenuActivity activity = open();
		assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.left_sliding_menu));
		assertEquals(0, contentLeft(activity));
		activity.showMenu();
		idle();
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		assertEquals(200, contentLeft(activity));
		activity.toggle();
		idle();
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertEquals(0, contentLeft(activity));
	}

	@Test
	public void opensAndClosesByDragPastHalfTheMenu() {
		MenuActivity activity = open();
		// From 150 to 220 is 70 pixels, less than half the 200-pixel menu, so the menu stays shut.
		// From 150 to 300 is 150 pixels and opens it, and from 300 back to 100 is 200 pixels and
		// closes it.
		drag(activity, 150, 220);
		assertFalse("a short drag springs back", activity.getSlidingMenu().isMenuShowing());
		assertEquals(0, contentLeft(activity));
		drag(activity, 150, 300);
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		assertEquals(200, contentLeft(activity));
		drag(activity, 300, 100);
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertEquals(0, contentLeft(activity));
	}
}
