/*
 * Opens the home screen and moves to its second page. The first three items there must open
 * MysignPage, each with its own info code and title, in the order 1, 3, 2. The last two items open
 * the shop screen and the new-shop screen.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaltaren.httpsUtil.Merchant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's second page, as ShopPages shows it. */
@RunWith(RobolectricTestRunner.class)
public class ShopExtensionTest {

	@Test
	public void itemsOpenTheSignUpFormsAndShops() throws Exception {
		Merchant.signIn();
		ShopPages home = Robolectric.buildActivity(ShopPages.class).setup().get();
		// The next-page arrow is clicked first, so the second page's items are the ones tapped.
		home.findViewById(R.id.shoppage_next_btn).performClick();
		int[] items = { R.id.shopextension_item1, R.id.shopextension_item2, R.id.shopextension_item3 };
		// Each pair holds the info extra and the title expected from the item at the same index in
		// items.
		String[][] forms = { { "1", "九块九报名" }, { "3", "聚折扣报名" }, { "2", "超值购报名" } };
		for (int i = 0; i < items.length; i++) {
			home.findViewById(items[i]).performClick();
			Intent form = shadowOf(home).getNextStartedActivity();
			assertEquals(MysignPage.class.getName(), form.getComponent().getClassName());
			assertEquals(forms[i][0], form.getStringExtra("info"));
			assertEquals(forms[i][1], form.getStringExtra("title"));
		}
		home.findViewById(R.id.shopextension_item4).performClick();
		assertEquals(JaltarenShop.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.shopextension_item5).performClick();
		assertEquals(MyNewShopInfo.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
