/*
 * Finishes the given activity once five minutes pass with no call to onActivity; shutdown cancels
 * the finish that is waiting.
 */
package com.zrepai.decoding;

import android.app.Activity;
import android.os.Handler;

/**
 * 扫码页五分钟无动静就关掉。
 */
public final class InactivityTimer {

	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Handler handler = new Handler();
	private final Runnable finisher;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	public void onActivity() {
		// Removing first keeps at most one finish waiting, so each call restarts the full
		// five-minute delay.
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
