/*
 * Tests the message centre list for a signed-in merchant. Each test starts from a reset backend
 * and a fresh sign-in, then open() builds the screen and waits until the loading view is GONE. Row
 * clicks are checked through the intents they start: a conversation row opens the message page
 * with a url and title, and the customer-service row starts a view intent carrying a uin. A list
 * the backend refuses shows the empty image instead.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.httpsUtil.PullListview;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BusinessMessageActivityTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
	}

	/** The message centre as BusinessActivity opens it, once its list has come. */
	private static BusinessMessageActivity open() throws Exception {
		final BusinessMessageActivity activity = Robolectric.buildActivity(BusinessMessageActivity.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.message_tools_loading_relative).getVisibility() == View.GONE;
			}
		});
		return activity;
	}

	@Test
	public void aConversationOpensItsPageAndCustomerServiceOpensQQ() throws Exception {
		BusinessMessageActivity activity = open();
		PullListview list = (PullListview) activity.findViewById(R.id.lv);
		assertEquals(3, list.getAdapter().getCount());
		// Position and id 2 pick the third row, the event conversation, whose page and title are
		// asserted below.
		list.performItemClick(null, 2, 2);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(BusMesItemActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://api.shopapp.example/notice/centre_page/type/event", page.getStringExtra("url"));
		assertEquals("活动通知", page.getStringExtra("title"));

		// The customer-service row is tapped only after this package is installed in the shadow
		// package manager, and the intent it then starts is read back.
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		list.performItemClick(null, 1, 1);
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		assertEquals("800012345", chat.getData().getQueryParameter("uin"));
	}

	@Test
	public void aRefusedListShowsTheEmptyImage() throws Exception {
		// Saving the user info with another token before open() makes the backend refuse the list;
		// the loading view still turns GONE, so open() returns.
		JuSystem.SaveUserInfo(Merchant.PHONE, Merchant.UID, "expired");
		BusinessMessageActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.message_tools_empty_image).getVisibility());
	}
}
