/*
 * Drives the shop home screen that LeftSlidingContent shows for a signed-in merchant. Each test
 * opens the activity through LeftSlidingContentTest.open and then checks one of four things: the
 * head views and the JuSystem fields filled from the shop info, the Intent each tile starts, the
 * QQ service chat, or the toast shown when the saved token is refused. The private open helper
 * clicks a tile and returns the next activity that Robolectric recorded as started.
 */
package com.jaltaren.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.jaltaren.goodsImpl.ShopInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.Messages;
import com.jaltaren.shop.R;
import com.jaltaren.shop.RenZhengCentreActivity;
import com.jaltaren.shop.Screens;
import com.jaltaren.shop.activity.BundleShopV3;
import com.jaltaren.shop.activity.LeftSlidingContent;
import com.jaltaren.shop.activity.LeftSlidingContentTest;
import com.jaltaren.shop.activity.PurchaseOrder;
import com.jaltaren.shop.activity.RpDaogouMode;
import com.jaltaren.shop.activity.RpWalletV3;
import com.jaltaren.shop.activity.WebviewActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RpShopModeFragmentTest {

	@Before
	public void signIn() throws Exception {
		// Runs before every test, resetting the backend first and then signing in, so each test
		// starts from the same session.
		Backend.reset();
		Merchant.signIn();
	}

	private Intent open(LeftSlidingContent activity, int tile) {
		activity.findViewById(tile).performClick();
		// getNextStartedActivity removes the Intent it returns, so each call sees only what later
		// clicks started, and it returns null when nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void manageShopsFillsTheShopHome() throws Exception {
		LeftSlidingContent activity = LeftSlidingContentTest.open();
		assertEquals("热拍小店", ((TextView) activity.findViewById(R.id.jaltaren_shop_mode_head_name)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.jaltaren_shop_mode_head_rela).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rp_shop_unbundled).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.rp_shop_unbundled_word).getVisibility());
		// shopIsBundleFlag is a static field, so its value outlives the activity that set it and
		// carries over between tests in the same process.
		assertEquals(1, RpShopModeFragment.shopIsBundleFlag);
		assertEquals("10001", JuSystem.uid);
		assertEquals("热拍小店", JuSystem.getShopName());
		assertEquals(Merchant.PHONE, JuSystem.shopphone);
		assertEquals("http://cdn.media.example/shop/10001.png", JuSystem.shopimage);
		assertEquals(-2, JuSystem.identify_status);
		assertEquals(-1, JuSystem.shop_status);
		assertEquals(-2, JuSystem.code_status);
		assertEquals(1, JuSystem.daili_status);
		assertEquals(0, JuSystem.qq_status);
		assertEquals(0, JuSystem.chengxing_status);
		assertEquals(1, JuSystem.yinghangka_status);
	}

	@Test
	public void eachTileOpensItsScreen() throws Exception {
		LeftSlidingContent activity = LeftSlidingContentTest.open();
		assertEquals(PurchaseOrder.class.getName(), open(activity, R.id.jaltaren_shop_mode_temai).getComponent().getClassName());
		assertEquals(RpDaogouMode.class.getName(), open(activity, R.id.jaltaren_shop_mode_daogou).getComponent().getClassName());
		assertEquals(BundleShopV3.class.getName(), open(activity, R.id.rp_shop_unbundled).getComponent().getClassName());
		assertEquals(RenZhengCentreActivity.class.getName(), open(activity, R.id.jaltaren_shop_mode_renzheng_rela).getComponent().getClassName());
		Intent messages = open(activity, R.id.jaltaren_shop_mode_notice_rela);
		assertEquals(Messages.class.getName(), messages.getComponent().getClassName());
		// The shop info reaches Messages as a Serializable under the "value" extra, and its shop
		// name is a different value from the head name checked in the first test.
		assertEquals("小美的店", ((ShopInfoImpl) messages.getSerializableExtra("value")).getShopName()); // the storefront's
		assertEquals(RpWalletV3.class.getName(), open(activity, R.id.jaltaren_shop_mode_wallet_rela).getComponent().getClassName());
		Intent help = open(activity, R.id.jaltaren_shop_mode_shangjia_rela);
		assertEquals(WebviewActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("http://b.m.shopmall.example/index/help?code=new", help.getStringExtra("url"));
	}

	@Test
	public void theServiceButtonChatsWithTheShopsServiceOnQQ() throws Exception {
		LeftSlidingContent activity = LeftSlidingContentTest.open();
		activity.findViewById(R.id.jaltaren_shop_mode_service_rela).performClick();
		// No QQ package is installed yet, so this click shows a toast and starts nothing; the
		// package registered next is what lets the second click start a chat.
		assertEquals("请安装手机QQ!", ShadowToast.getTextOfLatestToast());

		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		Intent chat = open(activity, R.id.jaltaren_shop_mode_service_rela);
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		// The chat is an ACTION_VIEW Intent, and its data URI names the service account in the uin
		// query parameter.
		assertEquals("800012345", chat.getData().getQueryParameter("uin"));
	}

	@Test
	public void aRefusedAnswerSaysTheDataFailedToLoad() throws Exception {
		// Saves an "expired" token before the activity is built, so the request made at launch is
		// refused; the check handed to Screens.until looks for the load-failure toast.
		JuSystem.SaveUserInfo(Merchant.PHONE, Merchant.UID, "expired");
		Robolectric.buildActivity(LeftSlidingContent.class).setup();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "数据加载异常！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
