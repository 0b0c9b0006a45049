/*
 * JaltarenPayWebview opened with a path, a title and a "where" extra. leave checks that the path
 * is loaded into the web view, taps back and checks that the screen finishes. It returns the
 * activity so the tests can see what, if anything, was started next.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JaltarenPayWebviewTest {

	private JaltarenPayWebview leave(String where) {
		Intent intent = new Intent().putExtra("path", "http://api.shopapp.example/selling/pay_bzj_view/access_token/t")
				.putExtra("title", "热拍保证金").putExtra("where", where);
		JaltarenPayWebview activity = Robolectric.buildActivity(JaltarenPayWebview.class, intent).setup().get();
		assertEquals("http://api.shopapp.example/selling/pay_bzj_view/access_token/t",
				shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
		activity.findViewById(R.id.jaltaren_left_but).performClick();
		assertTrue(activity.isFinishing());
		return activity;
	}

	@Test
	public void joiningFromTheShopGoesBackToTheShopPage() {
		Intent next = shadowOf(leave("shop")).getNextStartedActivity();
		assertEquals(MyNewShopInfo.class.getName(), next.getComponent().getClassName());
		// "shop" sends the user to MyNewShopInfo with FLAG_ACTIVITY_CLEAR_TOP. That flag brings an
		// existing instance forward and closes the activities above it.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void unsubscribingGoesBackToTheScreenBelow() {
		// "exit" starts nothing, so back only finishes and the screen below shows again.
		assertNull(shadowOf(leave("exit")).getNextStartedActivity());
	}
}
