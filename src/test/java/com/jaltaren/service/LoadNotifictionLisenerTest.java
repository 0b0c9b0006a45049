/*
 * Checks that the receiver, given the com.jaltaren.complete broadcast, starts a view activity for
 * an APK whose URI ends in temp.apk.
 */
package com.jaltaren.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadNotifictionLisenerTest {

	@Test
	public void aTapOnTheFinishedDownloadInstallsIt() {
		Application app = RuntimeEnvironment.getApplication();
		new LoadNotifictionLisener().onReceive(app, new Intent("com.jaltaren.complete"));
		// Robolectric records started activities instead of launching them; this takes the next
		// one the application started.
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("temp.apk", install.getData().getLastPathSegment());
	}
}
