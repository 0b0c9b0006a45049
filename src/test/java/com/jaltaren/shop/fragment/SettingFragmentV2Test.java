/*
 * Checks signing out from the settings page. After a backend reset and sign-in, the test opens
 * LeftSlidingContent, clicks the settings row and then the linear_botton view. It expects the
 * stored token and phone to be empty strings, shopLogin to be started and the activity to be
 * finishing.
 */
package com.jaltaren.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.shopLogin;
import com.jaltaren.shop.activity.LeftSlidingContent;
import com.jaltaren.shop.activity.LeftSlidingContentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentV2Test {

	@Test
	public void signingOutClearsTheSessionAndLeadsToSignIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		LeftSlidingContent activity = LeftSlidingContentTest.open();
		// The settings row is clicked first so that the settings page, which holds linear_botton,
		// is on screen.
		activity.findViewById(R.id.left_menu_setting).performClick();
		activity.findViewById(R.id.linear_botton).performClick();
		assertEquals("", JuSystem.get_access_token());
		assertEquals("", JuSystem.get_phone());
		assertEquals(shopLogin.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
