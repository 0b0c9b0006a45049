/*
 * Checks the home's first page. The deposit notice stays GONE until the backend answers. It then
 * turns VISIBLE while the deposit is unpaid and INVISIBLE once Backend.setPaid marks it paid. Six
 * tiles each start their own screen, the first one with the sign-up extras, and with no network a
 * tile only toasts. noticeOnceAnswered builds a fresh screen on each call, so it reads whatever
 * backend state was set just before.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The home's first page, as ShopPages shows it. */
@RunWith(RobolectricTestRunner.class)
public class ShopItemsTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
	}

	private static int noticeOnceAnswered() throws Exception {
		final View notice = Robolectric.buildActivity(ShopPages.class).setup().get().findViewById(R.id.shop_items_notice);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// GONE is the state before the answer, so either other visibility means the answer
				// has been applied.
				return notice.getVisibility() != View.GONE;
			}
		});
		return notice.getVisibility();
	}

	@Test
	public void unpaidDepositShowsTheNotice() throws Exception {
		assertEquals(View.VISIBLE, noticeOnceAnswered());
	}

	@Test
	public void paidDepositHidesTheNotice() throws Exception {
		// Has to run before the screen is built, since the notice reflects the backend state it
		// fetches on load.
		Backend.setPaid(Merchant.UID, "deposit", true);
		assertEquals(View.INVISIBLE, noticeOnceAnswered());
	}

	@Test
	public void tilesOpenTheirScreens() {
		ShopPages home = Robolectric.buildActivity(ShopPages.class).setup().get();
		int[] tiles = { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6 };
		Class<?>[] screens = { JaltarenSign.class, JaltarenShop.class, MyIncome.class, UserOrderManage.class,
				MyNewShopInfo.class, ShopFlows.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			// Only the first tile is checked for extras: info "4" and its form title.
			if (i == 0) {
				assertEquals("4", started.getStringExtra("info"));
				assertEquals("热拍特卖报名", started.getStringExtra("title"));
			}
		}
	}

	@Test
	public void offlineTileShowsTheToast() {
		ShopPages home = Robolectric.buildActivity(ShopPages.class).setup().get();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen treat itself as offline.
		shadowOf(network).setActiveNetworkInfo(null);
		home.findViewById(R.id.item2).performClick();
		assertEquals("网络错误，请检查...", ShadowToast.getTextOfLatestToast());
		// Null proves the offline click started nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
