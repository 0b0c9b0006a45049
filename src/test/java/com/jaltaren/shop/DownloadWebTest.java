/*
 * Tests the update page that fetches a new app package. Each test signs in and opens the page with
 * the package address and a title. download() then plays the WebView's part by calling the page's
 * download listener with the package type. With external storage mounted, the file is saved, a
 * completion toast and notification appear, and an install intent is started. With no card, a
 * toast asks for one and no notification is posted.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaltaren.httpsUtil.Merchant;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadWebTest {

	/**
	 * The address the page is opened with; download() reports whatever was loaded last, which is
	 * this one.
	 */
	private static final String PACKAGE = "http://cloud.alerts.example/download/jaltaren_2.apk";
	private DownloadWeb activity;
	private WebView page;

	/** Opens the update page as LeftSlidingContent's update alert does. */
	@Before
	public void open() throws Exception {
		Merchant.signIn();
		Intent intent = new Intent().putExtra("path", PACKAGE).putExtra("title", "版本升级");
		activity = Robolectric.buildActivity(DownloadWeb.class, intent).setup().get();
		page = (WebView) activity.findViewById(R.id.help_webview);
	}

	private void download() {
		// The listener gets an empty user agent and content disposition and a content length of 0,
		// so only the URL and the package mime type carry meaning.
		shadowOf(page).getDownloadListener().onDownloadStart(shadowOf(page).getLastLoadedUrl(), "", "",
				"application/vnd.android.package-archive", 0);
	}

	@Test
	public void thePackageIsFetchedWithItsNotification() throws Exception {
		View title = activity.findViewById(R.id.help_view_title);
		assertEquals("版本升级", ((TextView) title.findViewById(R.id.jaltaren_title)).getText().toString());
		// Storage must read as mounted before the download starts; the removed state makes the
		// page stop with a toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		download();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "下载完成！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		Properties version = new Properties();
		// The package lands as temp.apk at the external storage root; opening it as a zip and
		// reading an entry shows the served file was saved, not just announced.
		ZipFile apk = new ZipFile(new File(Environment.getExternalStorageDirectory(), "temp.apk"));
		version.load(apk.getInputStream(apk.getEntry("version.properties")));
		apk.close();
		assertEquals("2", version.getProperty("versionCode"));

		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 is the one both tests check: it is present after a download and absent
		// without a card.
		Notification done = shadowOf(manager).getNotification(1);
		assertEquals(Notification.FLAG_AUTO_CANCEL, done.flags);
		// The shadow exposes the intent saved in the notification's PendingIntent, whose action
		// marks the completed download.
		assertEquals("com.jaltaren.complete", shadowOf(done.contentIntent).getSavedIntent().getAction());
		// Finishing also starts an install intent typed as an Android package.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void withoutAMemoryCardNothingIsFetched() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		download();
		assertEquals("请插入内存卡！", ShadowToast.getTextOfLatestToast());
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// A refused download posts nothing under id 1.
		assertNull(shadowOf(manager).getNotification(1));
	}
}
