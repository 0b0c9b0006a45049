package com.jaltaren.shop.application;

import android.app.Application;

import com.jaltaren.shop.activity.RpTemaiMode;

/**
 * The app's Application. It keeps the 特卖 console that is running (RpTemaiMode sets itself on
 * create), whose share pop-up Help opens when a page asks to share.
 */
public class MyApplication extends Application {

	/**
	 * Null until an RpTemaiMode sets itself, so callers must handle null.
	 */
	private static RpTemaiMode mode;

	public static RpTemaiMode getMode() {
		return mode;
	}

	public static void setMode(RpTemaiMode mode) {
		MyApplication.mode = mode;
	}
}
