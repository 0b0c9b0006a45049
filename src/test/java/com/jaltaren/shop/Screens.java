package com.jaltaren.shop;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.os.Looper;

import com.jaltaren.interfaces.Obersion;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper: screens answer on the main looper once their background requests come back. */
public class Screens {
	/** Runs the main looper, waiting for background requests, until the condition holds (at most 10 s). */
	public static void until(Callable<Boolean> done) throws Exception {
		// A fixed 10 s limit makes a screen that never answers fail the test instead of hanging
		// it.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first lets the condition see anything already posted.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			// The sleep gives background requests time to answer before the next idle.
			Thread.sleep(50);
		}
	}

	/**
	 * Lets the requests that an earlier test's screens left running end, and drops what they post and the
	 * screens they registered with Obersion, so that no late answer shows in this test.
	 */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Waits at most 10 s, then goes on even if a request is still running.
		while (appThreadRunning() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// Whatever the finished requests posted runs before toasts and dialogs are dropped, so
		// nothing surfaces later.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowToast.reset();
		ShadowDialog.reset();
		Obersion.clearActivity();
	}

	private static boolean appThreadRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// TimeSixty's countdown never ends (its loop goes on after 0); every other app thread is a request.
			if (thread.getKey() != Thread.currentThread() && !thread.getKey().getClass().getName().endsWith("TimeSixty")) {
				for (StackTraceElement frame : thread.getValue()) {
					// A frame from the app's package marks an app thread. Test and framework
					// threads have none and are ignored.
					if (frame.getClassName().startsWith("com.jaltaren.")) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
