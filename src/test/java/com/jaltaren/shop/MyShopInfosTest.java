/*
 * Checks the shop details screen when it is opened with a ShopInfoImpl under "shopData". open
 * builds the shop, starts the activity and polls until the details view group has rows. The tests
 * read the owner line, the three detail rows and the deposit state. They also check that commit
 * starts MoreDataChoice and that add starts CaptureActivity with a where extra.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltaren.goodsImpl.ShopInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyShopInfosTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		// The shop carries an image URL, so the image loader is set up before the screen starts.
		JuSystem.initImageload(); // as WelcomePage does on start
	}

	/** Opened as ChaoZhiGou opens it, with the shop it has read; once the details have shown. */
	private static MyShopInfos open() throws Exception {
		ShopInfoImpl shop = new ShopInfoImpl();
		shop.setShopName("热拍小铺");
		shop.setShopowner("小铺掌柜");
		shop.setTime("2015-03-02");
		shop.setShopImageUrl("http://cdn.media.example/shop/10001.png");
		final MyShopInfos activity = Robolectric
				.buildActivity(MyShopInfos.class, new Intent().putExtra("shopData", shop)).setup().get();
		// Screens.until polls the condition below. The details arrive after setup returns, so the
		// rows are only present once it passes.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ViewGroup) activity.findViewById(R.id.shop_info_datainfo)).getChildCount() > 0;
			}
		});
		return activity;
	}

	private static String text(android.view.View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheShopAndItsDetails() throws Exception {
		MyShopInfos activity = open();
		assertEquals("掌柜：小铺掌柜", text(activity.getWindow().getDecorView(), R.id.shop_infos_shopowner));
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.shop_info_datainfo);
		// Three detail rows, with the credit level in the one at index 2.
		assertEquals(3, rows.getChildCount());
		assertEquals("信用等级", text(rows.getChildAt(2), R.id.shop_info_text_title));
		assertEquals("三钻", text(rows.getChildAt(2), R.id.shop_info_text));
		assertEquals("热拍保证金", text(activity.getWindow().getDecorView(), R.id.shop_info_ispayed_title));
		assertEquals("未缴纳", text(activity.getWindow().getDecorView(), R.id.shop_info_ispayed));
	}

	@Test
	public void addScansIntoTheShopAndCommitOffersMoreChances() throws Exception {
		MyShopInfos activity = open();
		// getNextStartedActivity takes each started intent off the queue, so the scan check after
		// it only sees the intent from add.
		activity.findViewById(R.id.shop_info_commit).performClick();
		assertEquals(MoreDataChoice.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.shop_info_add).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scan screen receives "myshop" as its where extra.
		assertEquals("myshop", scan.getStringExtra("where"));
	}
}
