/*
 * One Robolectric test of StackWithGood. The details link starts Help, and the commit button
 * starts PurchaseChannel each time. Without the check flag, JuSystem's purchase status stays false
 * and the screen stays open; after the flag is tapped, the status is true and the screen finishes.
 * assertOpens checks the class of the next started activity.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.Help;
import com.jaltaren.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StackWithGoodTest {

	private void assertOpens(StackWithGood activity, Class<?> screen) {
		// getNextStartedActivity takes the oldest recorded start, so the checks must follow the
		// order the screen started them.
		assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void dontShowAgainIsKeptAndOpensTheMarket() throws Exception {
		Merchant.signIn();
		StackWithGood activity = Robolectric.buildActivity(StackWithGood.class).setup().get();
		activity.findViewById(R.id.stack_with_shop_details).performClick();
		assertOpens(activity, Help.class);

		activity.findViewById(R.id.stack_with_shop_commit).performClick();
		assertOpens(activity, PurchaseChannel.class);
		// Without the tick the choice is not stored and the screen stays open for another try.
		assertFalse(JuSystem.getPurchaseStatus());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.stack_with_shop_check_flag).performClick();
		activity.findViewById(R.id.stack_with_shop_commit).performClick();
		assertOpens(activity, PurchaseChannel.class);
		assertTrue(JuSystem.getPurchaseStatus());
		assertTrue(activity.isFinishing());
	}
}
