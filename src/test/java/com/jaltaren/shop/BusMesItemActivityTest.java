/*
 * Checks that the message page screen shows the title and loads the address it was started with,
 * both read from the "url" and "title" extras. This is the same pair BusinessMessageActivityTest
 * sees a conversation row hand over.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusMesItemActivityTest {

	@Test
	public void showsTheMessagePageUnderItsTitle() {
		Intent intent = new Intent().putExtra("url", "http://b.m.shop.example/notice/1").putExtra("title", "活动通知");
		BusMesItemActivity activity = Robolectric.buildActivity(BusMesItemActivity.class, intent).setup().get();
		assertEquals("活动通知", ((TextView) activity.findViewById(R.id.jaltaren_title)).getText().toString());
		WebView web = (WebView) activity.findViewById(R.id.webview);
		// Robolectric's WebView shadow records the last URL passed to loadUrl without fetching
		// anything, so this checks which page was requested, not what it contains.
		assertEquals("http://b.m.shop.example/notice/1", shadowOf(web).getLastLoadedUrl());
	}
}
