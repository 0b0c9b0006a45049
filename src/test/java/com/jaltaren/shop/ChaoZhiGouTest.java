/*
 * Tests the merchant's own-shop list: the pull header, a shop row, then the goods two to a row.
 * Each test signs in through SignedGoods and opens the screen. tap() clicks a goods cell, checks
 * that the popup is showing and presses one of its buttons, and the effect is read from the
 * started intent, an alert or the backend's goods record. The tests also cover binding a shop when
 * there is none, deleting an item, and pulling in goods added by scanning.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.text;
import static com.jaltaren.shop.JaltarenSignTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.goodsImpl.ShopInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shop's goods two a row, from a signed-in start (CaptureActivity's unused stack opens it with no extras). */
@RunWith(RobolectricTestRunner.class)
public class ChaoZhiGouTest {

	private ChaoZhiGou activity;

	@Before
	public void signIn() throws Exception {
		SignedGoods.signIn();
		activity = open();
	}

	static ChaoZhiGou open() throws Exception {
		return SignedGoods.open(ChaoZhiGou.class, new Intent(), R.id.loading_rela);
	}

	static PullListview list(ChaoZhiGou activity) {
		return (PullListview) activity.findViewById(R.id.my_shop_listview);
	}

	/** Taps a goods cell (view1 or view2) of a row (the pull header is 0, the shop's 1), which shows the popup, and one of its buttons. */
	static void tap(ChaoZhiGou activity, int row, int cell, int button) {
		SignedGoods.row(list(activity), row).findViewById(cell).performClick();
		// Every goods cell must raise the popup before a button can be pressed; the assertion
		// fails here if the cell click didn't show it.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		SignedGoods.popup(button);
	}

	@Test
	public void theGoodsShowTwoARowAndEachOpensWhatItsPopupNames() throws Exception {
		// Three goods give four entries: header, shop, row 2 with two goods and row 3 with one, so
		// row 3's second cell is INVISIBLE.
		assertEquals(4, list(activity).getAdapter().getCount());
		View last = SignedGoods.row(list(activity), 3);
		assertEquals("纯棉短袖T恤", text(last.findViewById(R.id.view1), R.id.title));
		assertEquals(View.INVISIBLE, last.findViewById(R.id.view2).getVisibility());

		View shop = SignedGoods.row(list(activity), 1);
		assertEquals("热拍小铺", text(shop, R.id.shop_infos_shoptitle));
		// Tapping the shop row passes the shop's data on as the serializable "shopData" extra.
		shop.performClick();
		Intent infos = shadowOf(activity).getNextStartedActivity();
		assertEquals(MyShopInfos.class.getName(), infos.getComponent().getClassName());
		assertEquals("热拍小店", ((ShopInfoImpl) infos.getSerializableExtra("shopData")).getShopowner());

		tap(activity, 2, R.id.view2, R.id.popup_details_but);
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		// Only the end of the path is checked: it must end with the tapped item's id.
		assertTrue(help.getStringExtra("path").endsWith("&id=520000000012"));
		tap(activity, 2, R.id.view2, R.id.popup_sign_but);
		Intent sign = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignCommit.class.getName(), sign.getComponent().getClassName());
		assertEquals("come_myshop", sign.getBundleExtra("bundle").getString("from"));
		// Row 2's second cell is item 500002; its first cell, deleted in another test, is 500003.
		assertEquals("500002", ((Goods) sign.getBundleExtra("bundle").getSerializable("editGood")).getRp_iid());

		// The add button opens the scanner with "where" set to myshop, the same value the
		// bind-shop entry uses.
		activity.findViewById(R.id.my_shop_add).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("myshop", scan.getStringExtra("where"));
	}

	@Test
	public void withNoShopItOffersToBindOne() throws Exception {
		// Signing in again with no shop replaces the sign-in from before, so the screen is opened
		// anew.
		SignedGoods.signInWithNoShop();
		activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.myshop_bundle_shop_word).getVisibility());
		activity.findViewById(R.id.myshop_bundle_shop).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("myshop", scan.getStringExtra("where"));
	}

	@Test
	public void aDeletedItemLeavesTheShop() throws Exception {
		tap(activity, 2, R.id.view1, R.id.popup_delete_but);
		// Delete asks for confirmation first; only the positive button removes the item.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("删除成功");
		// Two goods remain and fit one row, so the entries drop from four to three.
		assertEquals(3, list(activity).getAdapter().getCount());
		// The backend keeps the item and marks it deleted rather than dropping it.
		assertTrue(SignedGoods.goods("500003").getBoolean("deleted"));
	}

	@Test
	public void goodsTakenInByScanningShowOnPulling() throws Exception {
		// The item is taken in by a direct request carrying its num_iid, without the scanner; the
		// list doesn't show it until it is pulled.
		JuSystem.SendGetRequest("http://api.example/item/saoma_add_item/access_token/" + JuSystem.get_access_token()
				+ "?data=" + URLEncoder.encode("{\"data\":{\"num_iid\":\"520000000001\"}}", "UTF-8"));
		SignedGoods.pull(list(activity));
		View newest = SignedGoods.row(list(activity), 2).findViewById(R.id.view1);
		assertEquals("纯棉短袖T恤", text(newest, R.id.title));
		assertEquals("￥39.00", text(newest, R.id.price));
		// Four goods now fill rows 2 and 3, so row 3's second cell is visible; the newest item
		// comes first, in row 2's first cell.
		assertEquals(View.VISIBLE, SignedGoods.row(list(activity), 3).findViewById(R.id.view2).getVisibility());
	}
}
