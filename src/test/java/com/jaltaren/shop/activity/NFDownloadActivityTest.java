/*
 * Checks NFDownloadActivity's open-shop button. With the chat package installed, a click starts an
 * ACTION_VIEW intent whose uri opens a chat with one of several service numbers. Without it, the
 * click only shows a toast. open sets the JuSystem context, starts the screen, checks its title
 * and clicks the button, so each test only inspects what followed.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NFDownloadActivityTest {

	private NFDownloadActivity open() {
		JuSystem.setContext(RuntimeEnvironment.getApplication()); // as the app's start does
		NFDownloadActivity activity = Robolectric.buildActivity(NFDownloadActivity.class).setup().get();
		assertEquals("我要开店", ((TextView) activity.findViewById(R.id.jaltaren_title_black)).getText().toString());
		activity.findViewById(R.id.downloadbtn).performClick();
		return activity;
	}

	@Test
	public void openShopOpensAChatWithOneOfTheServiceQQs() {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// Registering this package with the shadow package manager is what makes the activity
		// treat the chat app as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		Intent chat = shadowOf(open()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		Uri uri = chat.getData();
		assertEquals("mqqwpa", uri.getScheme());
		// The "uin" parameter must be one of the five numbers 100000001 to 100000005.
		assertTrue(uri.getQueryParameter("uin").matches("10000000[1-5]"));
	}

	@Test
	public void withoutQQItAsksForIt() {
		NFDownloadActivity activity = open();
		assertEquals("请安装手机QQ!", ShadowToast.getTextOfLatestToast());
		// No activity is started when the package is missing; the toast is the only outcome.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
