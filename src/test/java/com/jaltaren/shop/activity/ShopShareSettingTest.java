/*
 * Robolectric tests of ShopShareSetting. The screen is built before each test, after a reset and
 * sign-in, and kept in the activity field once the latest dialog has closed. The tests check that
 * with no saved texts the fetched shop and goods texts fill both fields and are kept in JuSystem's
 * share setting. They also check that committed texts reach backend state and JuSystem and come
 * back on a new visit, and that a blank goods text is refused.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ShopShareSettingTest {

	private ShopShareSetting activity;

	@Before
	public void openAsRpTemaiModeDoes() throws Exception {
		Backend.reset();
		Merchant.signIn();
		activity = Robolectric.buildActivity(ShopShareSetting.class).setup().get();
		// Reads ShadowDialog.getLatestDialog, so the screen has to show a dialog during setup;
		// with none it is null and the condition throws.
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}

	private EditText field(int id) {
		return (EditText) activity.findViewById(id);
	}

	@Test
	public void withNoSavedTextsTheLastSharedOnesAreFetchedAndKept() {
		assertEquals("小美的店上新啦，快来看看", field(R.id.shop_share_setting_shop_describ).getText().toString());
		assertEquals("这件宝贝超值，推荐给你", field(R.id.shop_share_setting_good_describ).getText().toString());
		// The fetched goods text is kept in JuSystem's share setting under "goodDescrib".
		assertEquals("这件宝贝超值，推荐给你", JuSystem.getShareSetting().get("goodDescrib"));
	}

	@Test
	public void newTextsAreSavedWithTheBackendAndOnThePhone() throws Exception {
		field(R.id.shop_share_setting_shop_describ).setText("小美的店五一大促");
		field(R.id.shop_share_setting_good_describ).setText("限时特价，手慢无");
		activity.findViewById(R.id.shop_share_setting_commit).performClick();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("更新成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("小美的店五一大促", JuSystem.getShareSetting().get("shopDescrib"));
		String state = Backend.state("storefront");
		// The shop text is sent as imsg and the goods text as smsg, side by side in this order.
		assertTrue(state, state.contains("\"imsg\":\"小美的店五一大促\",\"smsg\":\"限时特价，手慢无\""));
		// a new visit takes the texts from the phone
		ShopShareSetting again = Robolectric.buildActivity(ShopShareSetting.class).setup().get();
		assertEquals("限时特价，手慢无",
				((EditText) again.findViewById(R.id.shop_share_setting_good_describ)).getText().toString());
	}

	@Test
	public void anEmptyGoodsTextIsRefused() {
		// A single space is refused just like an empty goods text.
		field(R.id.shop_share_setting_good_describ).setText(" ");
		activity.findViewById(R.id.shop_share_setting_commit).performClick();
		assertEquals("请输入商品分享语!", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
