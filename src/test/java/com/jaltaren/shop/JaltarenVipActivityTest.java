/*
 * Checks the VIP plan screen for a signed-in merchant. The shop name set on JuSystem shows in the
 * name field. Tapping the second plan gives a toast that it cannot be opened, and the back button
 * finishes the activity.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JaltarenVipActivityTest {

	@Test
	public void showsTheShopAndItsPlansCannotBeOpened() throws Exception {
		Merchant.signIn();
		// The name is set before the activity is built because the field is asserted right after
		// setup(), with no wait.
		JuSystem.shopname = "热拍小铺";
		JaltarenVipActivity activity = Robolectric.buildActivity(JaltarenVipActivity.class).setup().get();
		assertEquals("热拍小铺", ((TextView) activity.findViewById(R.id.tvname)).getText().toString());
		activity.findViewById(R.id.kaitong2).performClick();
		assertEquals("抱歉!暂时无法开通", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.back).performClick();
		assertTrue(activity.isFinishing());
	}
}
