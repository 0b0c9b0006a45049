/*
 * Checks where the shop screen's two buttons lead. The stock button opens purchase orders with
 * identity and shop statuses both at 1, and the certification screen when the shop status is 0.
 * The statuses are written straight into JuSystem's static fields, so no backend call is involved.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.activity.PurchaseOrder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {

	private ShopActivity shop;

	@Before
	public void open() throws Exception {
		Merchant.signIn();
		shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
	}

	private String opened(int button) {
		shop.findViewById(button).performClick();
		// Consumes the next started intent, so each call has to follow exactly one click.
		return shadowOf(shop).getNextStartedActivity().getComponent().getClassName();
	}

	/** The certification statuses as RenZhengActivity leaves them from the backend's answer. */
	private static void certified(int identity, int shop) {
		JuSystem.identify_status = identity;
		JuSystem.shop_status = shop;
	}

	@Test
	public void verifiedMerchantBuysStock() {
		certified(1, 1);
		assertEquals(PurchaseOrder.class.getName(), opened(R.id.ivjinhuo));
	}

	@Test
	public void halfVerifiedMerchantIsSentToCertify() {
		certified(1, 0);
		assertEquals(RenZhengActivity.class.getName(), opened(R.id.ivjinhuo));
	}

	@Test
	public void becomingASupplierOpensTheSupplierSide() {
		// No statuses are set here, so the supplier button is shown to open its screen whatever
		// they hold.
		assertEquals(BusinessActivity.class.getName(), opened(R.id.ivgonghuo));
	}
}
