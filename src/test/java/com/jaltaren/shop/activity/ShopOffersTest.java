/*
 * Robolectric tests of ShopVip and ShopIndentied, each opened through Loads.open with its loading
 * view id. They check the shop name, the badge to the left of it (which changes once
 * Backend.setPaid marks the VIP as paid), the number of offer rows, and that each open button
 * starts Help with a title and a pay path. Each path is built from the access token and KEYS.
 * badge reads the resource id of the left compound drawable; page clicks a button, asserts Help
 * started and returns its Intent.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.Help;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Loads;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** ShopVip and ShopIndentied: the VIP and verified-merchant offers, which lead to their pay pages. */
@RunWith(RobolectricTestRunner.class)
public class ShopOffersTest {

	/**
	 * App key and secret path segments, appended after the token segment in each expected pay
	 * path.
	 */
	private static final String KEYS = "appkey/YOUR_APP_KEY/appsecret/YOUR_APP_SECRET";

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload(); // as WelcomePage does on start
	}

	/** The badge left of the shop's name. */
	private static int badge(Activity activity, int name) {
		// getCompoundDrawables returns left, top, right and bottom in that order, so index 0 is
		// the left one.
		return shadowOf(((TextView) activity.findViewById(name)).getCompoundDrawables()[0]).getCreatedFromResId();
	}

	private static Intent page(Activity activity, int button) {
		activity.findViewById(button).performClick();
		// If the click started nothing this is null, and the class check below throws
		// NullPointerException.
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Help.class.getName(), page.getComponent().getClassName());
		return page;
	}

	@Test
	public void theVipOfferLeadsToItsTwoPayPagesAndStaysUnpaid() throws Exception {
		ShopVip activity = Loads.open(ShopVip.class, null, R.id.temai_vip_loading);
		assertEquals("热拍小铺", ((TextView) activity.findViewById(R.id.temai_vip_shop_name)).getText().toString());
		assertEquals(R.drawable.vip_huise, badge(activity, R.id.temai_vip_shop_name));
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.temai_vip_linear1)).getChildCount());
		Intent page = page(activity, R.id.temai_vip_open_btn);
		assertEquals("开通风尚掌柜", page.getStringExtra("title"));
		// The token is read from JuSystem after sign-in, so the expected path follows the
		// session's token; for a token T the segment is "access_token/T/".
		String token = "access_token/" + JuSystem.get_access_token() + "/";
		// Both VIP paths end in "/type/1". The segment right after store_vip_pay differs: 1 for
		// the main open button and 2 for the second category.
		assertEquals("http://shop.example/store/store_vip_pay/type/1/" + token + KEYS + "/type/1",
				page.getStringExtra("path"));
		page = page(activity, R.id.temai_vip_cate2_open);
		assertEquals("http://shop.example/store/store_vip_pay/type/2/" + token + KEYS + "/type/1",
				page.getStringExtra("path"));
	}

	@Test
	public void aPaidVipShowsItsBadge() throws Exception {
		// Marks the signed-in merchant's VIP as paid before the screen loads, so the badge
		// drawable changes.
		Backend.setPaid(Merchant.UID, "vip", true);
		assertEquals(R.drawable.vip_fengshangzhuangtai,
				badge(Loads.open(ShopVip.class, null, R.id.temai_vip_loading), R.id.temai_vip_shop_name));
	}

	@Test
	public void theVerifiedMerchantOfferLeadsToItsPayPageAndStaysUnpaid() throws Exception {
		ShopIndentied activity = Loads.open(ShopIndentied.class, null, R.id.temai_indent_loading);
		assertEquals(R.drawable.indent_weirenzheng, badge(activity, R.id.temai_indent_shop_name));
		assertEquals(1, ((LinearLayout) activity.findViewById(R.id.temai_indent_linear)).getChildCount());
		Intent page = page(activity, R.id.temai_indent_cate2_open);
		assertEquals("认证商家", page.getStringExtra("title"));
		assertEquals("http://b.m.storefront.example/store/store_identify_pay/access_token/" + JuSystem.get_access_token()
				+ "/" + KEYS, page.getStringExtra("path"));
	}
}
