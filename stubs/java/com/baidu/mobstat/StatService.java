package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for baidu's mobile statistics SDK, which no registry serves: it records nothing and sends nothing.
 */
public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
