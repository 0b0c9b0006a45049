package com.jaltaren.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Test helper: screens that hide a loading view once their request has answered, and answers told in a toast. */
public class Loads {

	/** Starts a screen as its host does and runs it until its loading view is gone. */
	public static <T extends Activity> T open(Class<T> type, Intent intent, final int loading) throws Exception {
		final T activity = Robolectric.buildActivity(type, intent).setup().get();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only GONE counts; an INVISIBLE loading view keeps the wait going.
				return activity.findViewById(loading).getVisibility() == View.GONE;
			}
		});
		return activity;
	}

	/** Runs the main looper until a toast shows, and gives its text. */
	public static String toast() throws Exception {
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any toast ends the wait, so callers reset ShadowToast first or they may read an
				// earlier one.
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}
}
