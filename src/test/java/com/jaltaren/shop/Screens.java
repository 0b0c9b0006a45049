package com.jaltaren.shop;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.os.Looper;

/** Test helper: screens answer on the main looper once their background requests come back. */
public class Screens {
	/** Runs the main looper, waiting for background requests, until the condition holds (at most 10 s). */
	public static void until(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			Thread.sleep(50);
		}
	}
}
