/*
 * Exercises the goods fragment of PurchaseOrder under Robolectric: the menu and cart bar,
 * switching categories with a retry for an empty one, dropping late answers once the fragment is
 * gone, the detail and cart pages, and the add-to-cart path chosen by the merchant's identity and
 * shop status. open() signs in, sets the shop name and waits for the first category's two goods.
 * waitFor polls until the menu and goods adapters exist, the goods count matches and the progress
 * bar is gone, because the adapters stay null until the answers arrive.
 */
package com.jaltaren.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.JaltarenIdentity;
import com.jaltaren.shop.JaltarenShopRenZheng;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;
import com.jaltaren.shop.activity.CarActivity;
import com.jaltaren.shop.activity.CatPopupWindow;
import com.jaltaren.shop.activity.PurchaseOrder;
import com.jaltaren.shop.activity.WebviewActivity;
import com.jaltaren.shop.vo.JinhuoBean;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GoodsFragmentTest {
	private String token;
	private PurchaseOrder activity;

	@Before
	public void open() throws Exception {
		Backend.reset();
		// The token is kept because the detail page's URL carries it.
		token = Merchant.signIn();
		JuSystem.initImageload();
		JuSystem.shopname = "小雨的店";
		activity = Robolectric.buildActivity(PurchaseOrder.class).setup().get();
		waitFor(2);
	}

	private ListView list(int id) {
		return (ListView) activity.findViewById(id);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void waitFor(final int goods) throws Exception {
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list(R.id.lv1).getAdapter() != null && list(R.id.lv2).getAdapter() != null
						&& list(R.id.lv2).getAdapter().getCount() == goods
						&& activity.findViewById(R.id.progressBar).getVisibility() == View.GONE;
			}
		});
	}

	/**
	 * Goods rows are JinhuoBean items, while the menu's items are plain strings, as the menu test
	 * reads them.
	 */
	private String text(int list, int row) {
		return ((JinhuoBean) list(list).getAdapter().getItem(row)).getTitle();
	}

	/** Taps the cart button of goods row i. */
	private void addToCart(int i) {
		ListView goods = list(R.id.lv2);
		// Builds row i afresh and clicks its cart button, whose listener the adapter sets on the
		// row.
		goods.getAdapter().getView(i, null, goods).findViewById(R.id.llcat).performClick();
	}

	@Test
	public void menuAndCartBar() {
		// Four categories; the cart bar shows 3 goods, a 527.00 total and a shipping fee of 15.
		assertEquals(4, list(R.id.lv1).getAdapter().getCount());
		assertEquals("爆品", list(R.id.lv1).getAdapter().getItem(0));
		assertEquals("3", text(R.id.tvnumber));
		assertEquals("¥527.00", text(R.id.tvprice));
		assertEquals("物流费  ¥15", text(R.id.tvwuliu));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvwuliu).getVisibility());
	}

	@Test
	public void categoryGoodsWithRetryForAnEmptyOne() throws Exception {
		assertEquals("便携榨汁杯", text(R.id.lv2, 0));
		// Position 3 is a category with no goods, so the retry panel shows.
		list(R.id.lv1).performItemClick(null, 3, 3);
		waitFor(0);
		assertEquals("户外", text(R.id.title1));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlchongshi).getVisibility());
		activity.findViewById(R.id.chongshi).performClick();
		// The panel hides at once on retry and shows again when the new answer is also empty.
		assertEquals(View.GONE, activity.findViewById(R.id.rlchongshi).getVisibility());
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.rlchongshi).getVisibility() == View.VISIBLE;
			}
		});
		list(R.id.lv1).performItemClick(null, 1, 1);
		waitFor(2);
		assertEquals("人体工学办公椅", text(R.id.lv2, 0));
		assertEquals(View.GONE, activity.findViewById(R.id.rlchongshi).getVisibility());
	}

	@Test
	public void answersThatComeAfterThePageIsLeftAreDropped() throws Exception {
		// The retry starts a request, then the fragment is removed synchronously before the answer
		// comes; settle lets the answer arrive, and the test passes only if handling it throws
		// nothing.
		activity.findViewById(R.id.chongshi).performClick();
		activity.getFragmentManager().beginTransaction()
				.remove(activity.getFragmentManager().getFragments().get(0)).commitNow();
		Screens.settle();
	}

	@Test
	public void goodsRowAndCartOpenTheirPages() {
		list(R.id.lv2).performItemClick(null, 1, 1);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		// The detail URL is the row's item_url with the token and fixed app parameters appended.
		assertEquals("https://m.shop.example/item/detail/?num_iid=1002&access_token=" + token
				+ "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY&collect_pay=1",
				page.getStringExtra("url"));
		// Both the settle button and the cart icon open CarActivity; each getNextStartedActivity
		// call takes one started intent, so the loop checks them in turn.
		for (int id : new int[] { R.id.jiesuan, R.id.flcar }) {
			activity.findViewById(id).performClick();
			assertEquals(CarActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void verifiedMerchantAddsGoodsInThePopup() throws Exception {
		// With both statuses at 1, the tap opens the add-to-cart popup, which loads the cart_add
		// page for the tapped goods.
		JuSystem.identify_status = 1;
		JuSystem.shop_status = 1;
		addToCart(1);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof CatPopupWindow);
		WebView web = (WebView) popup.getContentView().findViewById(R.id.web);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://m.shop.example/item/cart_add/?num_iid=1002&"));
		((TextView) activity.findViewById(R.id.tvprice)).setText("");
		// Blanking the price just above means the wait can pass only through a fresh read, not the
		// value left from setup.
		popup.dismiss();
		// on close the cart bar is read again
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "¥527.00".equals(text(R.id.tvprice));
			}
		});
	}

	@Test
	public void unverifiedMerchantIsLedToCertification() {
		// Identity status -2 leads to the identity page with flag -2.
		JuSystem.identify_status = -2;
		addToCart(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有进行身份认证", ((TextView) dialog.findViewById(R.id.tvrenzheng)).getText().toString());
		dialog.findViewById(R.id.tvliji).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(JaltarenIdentity.class.getName(), next.getComponent().getClassName());
		assertEquals("-2", next.getStringExtra("flag"));

		JuSystem.identify_status = 1;
		// With identity passed, shop status -1 leads to the shop certification page with flag -1.
		JuSystem.shop_status = -1;
		addToCart(0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的店铺认证未通过", ((TextView) dialog.findViewById(R.id.tvrenzheng)).getText().toString());
		dialog.findViewById(R.id.tvliji).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(JaltarenShopRenZheng.class.getName(), next.getComponent().getClassName());
		assertEquals("-1", next.getStringExtra("flag"));

		// Shop status 0 still shows the dialog, and its close button dismisses it.
		JuSystem.shop_status = 0;
		addToCart(0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.tvguanbi).performClick();
		assertFalse(dialog.isShowing());
	}
}
