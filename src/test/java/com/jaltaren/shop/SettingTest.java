/*
 * Checks that the first settings item signs out by finishing the screen with result code 2, the
 * code ShopPagesTest feeds back to the home screen.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void signingOutReturnsTheCodeShopPagesReads() {
		Setting activity = Robolectric.buildActivity(Setting.class).setup().get();
		activity.findViewById(R.id.item1).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultCode());
	}
}
