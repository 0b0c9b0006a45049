/*
 * Taps through the console screens RpTemaiMode and RpDaogouMode and checks which activity each
 * item starts and with which extras, then exercises the share popup. Before each test the Backend
 * is reset, a merchant is signed in and RpTemaiMode is built. click taps a view and takes the
 * Intent it queued, and assertOpens compares that Intent's class. share opens the popup with the
 * second head item and taps a button inside activity.mPopupWindow.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.BusinessIdenty;
import com.jaltaren.shop.FlowCheck;
import com.jaltaren.shop.Help;
import com.jaltaren.shop.JaltarenShop;
import com.jaltaren.shop.Messages;
import com.jaltaren.shop.MyNewShopOrderInfo;
import com.jaltaren.shop.MySetMeal;
import com.jaltaren.shop.PayOrderInfo;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;
import com.jaltaren.shop.ShopFlows;
import com.jaltaren.shop.UserOrderManage;
import com.jaltaren.shop.application.MyApplication;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ConsoleMenusTest {
	/**
	 * Kept so the weibo share can deliver its reply as a new Intent to the live activity.
	 */
	private ActivityController<RpTemaiMode> controller;
	private RpTemaiMode activity;

	@Before
	public void open() throws Exception {
		Backend.reset();
		Merchant.signIn();
		controller = Robolectric.buildActivity(RpTemaiMode.class).setup();
		activity = controller.get();
	}

	/** Taps a view of the screen and gives the Intent it started. */
	private static Intent click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// getNextStartedActivity removes the Intent it returns, so each click reads only the start
		// it caused.
		return shadowOf(screen).getNextStartedActivity();
	}

	private static void assertOpens(Activity screen, Class<?> opened, int id) {
		assertEquals(opened.getName(), click(screen, id).getComponent().getClassName());
	}

	@Test
	public void temaiItemsOpenWhatTheyName() {
		// The RpTemaiMode built in open is the one the application reports as its current mode.
		assertSame(activity, MyApplication.getMode());
		assertOpens(activity, TemaiGoodsManager.class, R.id.temai_item_mode1);
		assertOpens(activity, UserOrderManage.class, R.id.temai_item_mode2);
		assertOpens(activity, BusinessStaff.class, R.id.temai_item_mode3);
		assertOpens(activity, ShopFlows.class, R.id.temai_item_mode4);
		// The same item opens StackWithGood until the purchase status is saved as true, and
		// PurchaseChannel after that.
		assertOpens(activity, StackWithGood.class, R.id.temai_item_mode5);
		JuSystem.savePurchaseStatus(true);
		assertOpens(activity, PurchaseChannel.class, R.id.temai_item_mode5);
		assertOpens(activity, ShopFixture.class, R.id.temai_item_mode6);
		assertOpens(activity, Messages.class, R.id.jaltaren_right_rela_layout);
		Intent help = click(activity, R.id.temai_item_mode7);
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		assertEquals("http://b.m.shopapp.example/store/store_help/type/question", help.getStringExtra("path"));
		assertEquals("客服大厅", help.getStringExtra("title"));
		// The first head item opens a screen titled "我的店铺"; the Help test below builds Help from
		// this same Intent.
		assertEquals("我的店铺", click(activity, R.id.temai_head_mode1).getStringExtra("title"));

		// The close button hides the "not opened" banner.
		activity.findViewById(R.id.temai_item_close).performClick();
		assertEquals(View.GONE, activity.findViewById(R.id.temai_item_no_opened).getVisibility());
	}

	/** Opens the share popup and taps one of its buttons. */
	private void share(int id) {
		activity.findViewById(R.id.temai_head_mode2).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.temai_item_background).getVisibility());
		activity.mPopupWindow.getContentView().findViewById(id).performClick();
	}

	/**
	 * The toast is cleared after the match, because two share buttons in a row answer with the
	 * same text; without the reset the second wait would pass on the old toast.
	 */
	private void untilToast(final String text) throws Exception {
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		ShadowToast.reset();
	}

	@Test
	public void temaiSharePopupSharesTheShop() throws Exception {
		// Reopens the popup and taps copy on every poll round, until the clipboard holds the
		// shop's link.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				share(R.id.shop_share_copy);
				ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				return "http://b.m.shopapp.example/wd/user/id/10001".equals(clip.getPrimaryClip().getItemAt(0).getText());
			}
		});
		// Tapping a share button also hides the dimmed background.
		assertEquals(View.GONE, activity.findViewById(R.id.temai_item_background).getVisibility());
		share(R.id.shop_share_weixin);
		untilToast("正在启动微信！");
		share(R.id.shop_share_qq);
		untilToast("分享成功！");
		share(R.id.shop_share_qq_zone);
		untilToast("分享成功！");

		// Installs the package so the weibo button finds its app. The reply then comes as a new
		// Intent with error code 0, which gives the success toast.
		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		shadowOf(activity.getPackageManager()).installPackage(weibo);
		share(R.id.shop_share_weibo);
		controller.newIntent(new Intent().putExtra("_weibo_resp_errcode", 0));
		untilToast("分享成功！");

		// The settings button starts ShopShareSetting.
		share(R.id.shop_share_setting);
		assertEquals(ShopShareSetting.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSharePageInHelpOpensTheConsolesSharePopup() {
		// Help gets the path and title extras from the Intent the console's head item started.
		Help help = Robolectric.buildActivity(Help.class, click(activity, R.id.temai_head_mode1)).setup().get();
		WebView web = (WebView) help.findViewById(R.id.help_webview);
		// A page URL carrying parm=share makes Help show the console's share popup and dim its own
		// page; cancel in that popup clears the dimming.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://b.m.shopapp.example/wd/user/id/20?parm=share");
		assertTrue(activity.mPopupWindow.isShowing());
		assertEquals(View.VISIBLE, help.findViewById(R.id.webload_background).getVisibility());
		activity.mPopupWindow.getContentView().findViewById(R.id.shop_share_cancel).performClick();
		assertEquals(View.GONE, help.findViewById(R.id.webload_background).getVisibility());
	}

	@Test
	public void daogouItemsOpenWhatTheyName() {
		RpDaogouMode daogou = Robolectric.buildActivity(RpDaogouMode.class).setup().get();
		// Before the introduce preference is set, the sign-up item opens SignIntroduceV2 and names
		// TaobaoSignMode as the next screen. Once the preference "state" is 1, the same item opens
		// TaobaoSignMode directly.
		Intent signUp = click(daogou, R.id.daogou_head_mode1);
		assertEquals(SignIntroduceV2.class.getName(), signUp.getComponent().getClassName());
		assertEquals(TaobaoSignMode.class.getName(), signUp.getStringExtra("toClass"));
		daogou.getSharedPreferences("introduce", Context.MODE_PRIVATE).edit().putInt("state", 1).commit();
		assertOpens(daogou, TaobaoSignMode.class, R.id.daogou_head_mode1);
		assertOpens(daogou, JaltarenShop.class, R.id.daogou_head_mode2);
		Intent goods = click(daogou, R.id.daogou_item_mode1);
		assertEquals(MyNewShopOrderInfo.class.getName(), goods.getComponent().getClassName());
		// The goods item opens MyNewShopOrderInfo with where 0 and the title "商品管理"; the -1
		// default makes a missing extra fail.
		assertEquals(0, goods.getIntExtra("where", -1));
		assertEquals("商品管理", goods.getStringExtra("title"));
		assertOpens(daogou, PayOrderInfo.class, R.id.daogou_item_mode2);
		assertOpens(daogou, MySetMeal.class, R.id.daogou_item_mode3);
		assertOpens(daogou, EclusiveService.class, R.id.daogou_item_mode4);
		assertOpens(daogou, FlowCheck.class, R.id.daogou_item_mode5);
		assertOpens(daogou, BusinessIdenty.class, R.id.daogou_item_mode6);
		assertOpens(daogou, ShareView.class, R.id.daogou_item_mode7);
	}
}
