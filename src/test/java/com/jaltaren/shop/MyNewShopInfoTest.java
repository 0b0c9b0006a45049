/*
 * Checks the MyNewShopInfo dashboard for a signed-in merchant on a freshly reset backend. open()
 * starts it through Loads and waits for its loading view to go. text() reads a label, and image()
 * reads the drawable resource an icon was made from. The tests compare the header and counters
 * with the backend's data, and set the deposit and certification flags with Backend.setPaid before
 * reopening the screen. They also sign in as a second number whose shop is not bound. Finally they
 * click each counter, each menu row and the contact dialog, matching the started intent and its
 * extras. open() is not private, so other tests in the package can reuse it.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MyNewShopInfoTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
	}

	/** The dashboard as ShopItems opens it, once the shop's answer has shown. */
	static MyNewShopInfo open() throws Exception {
		return Loads.open(MyNewShopInfo.class, null, R.id.my_new_shop_loading_relative);
	}

	private static String text(MyNewShopInfo activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int image(MyNewShopInfo activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheShopItsCountersAndWhatIsUnpaid() throws Exception {
		MyNewShopInfo activity = open();
		assertEquals("热拍小铺", text(activity, R.id.my_new_shop_head_shopname));
		assertEquals("800012345", text(activity, R.id.my_new_shop_head_contact));
		// For this account, counters 1, 3 and 5 read 0, 0 and 1, and the item rows add their units
		// to their numbers.
		assertEquals("0", text(activity, R.id.my_new_shop_status1));
		assertEquals("0", text(activity, R.id.my_new_shop_status3));
		assertEquals("1", text(activity, R.id.my_new_shop_status5));
		assertEquals("1件商品", text(activity, R.id.my_new_shop_item1));
		assertEquals("2次免费机会", text(activity, R.id.my_new_shop_item2));
		assertEquals("0张票据", text(activity, R.id.my_new_shop_item3));
		// With the deposit unpaid, the header shows the not-paid icon and the bzj_is_payed view is
		// visible.
		assertEquals(R.drawable.my_shop_bzj_nohave, image(activity, R.id.my_new_shop_head_deposit));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bzj_is_payed).getVisibility());
		assertEquals(R.drawable.my_shop_not_rzsj, image(activity, R.id.my_new_shop_head_authentication));
	}

	@Test
	public void aPaidDepositShowsOnlyOnceTheStandInHasIt() throws Exception {
		// The flag is set before open(), so the load that open() waits for already sees it.
		Backend.setPaid(Merchant.UID, "deposit", true);
		MyNewShopInfo activity = open();
		assertEquals(R.drawable.my_shop_bzj_haved, image(activity, R.id.my_new_shop_head_deposit));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.bzj_is_payed).getVisibility());
		activity.findViewById(R.id.my_new_shop_relative_item5).performClick();
		// Once paid, the HonestProject row passes bzj as the string 1, against 0 while unpaid in
		// menuRowsOpenTheirScreens.
		assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("bzj"));
	}

	@Test
	public void anUnboundShopOffersTheScannerToBindIt() throws Exception {
		// Signs in over HTTP as another number and saves its uid and token, replacing the session
		// setUp created.
		JSONObject answer = new JSONObject(JuSystem.SendGetRequest(Merchant.signInPath("13900139001", Merchant.PASSWORD)));
		JuSystem.SaveUserInfo("13900139001", answer.getString("uid"), answer.getString("access_token"));
		MyNewShopInfo activity = open();
		assertEquals(View.GONE, activity.findViewById(R.id.my_new_shop_head_reletive).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.my_new_shop_allchecked_info).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.my_new_shop_isbundled_word).getVisibility());
		activity.findViewById(R.id.my_new_shop_isbundled).performClick();
		// The scanner is started for a result, so receiveResult below can hand back code 0 with no
		// data, after which the unbound prompt hides.
		IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals("myshop", scan.intent.getStringExtra("where"));
		shadowOf(activity).receiveResult(scan.intent, 0, null);
		assertEquals(View.GONE, activity.findViewById(R.id.my_new_shop_isbundled_word).getVisibility());
	}

	@Test
	public void eachCounterOpensItsGoods() throws Exception {
		MyNewShopInfo activity = open();
		int[] ids = { R.id.my_new_shop_linear_info1, R.id.my_new_shop_linear_info2, R.id.my_new_shop_linear_info3,
				R.id.my_new_shop_linear_info4, R.id.my_new_shop_linear_info5, R.id.my_new_shop_relative_item1 };
		// wheres and titles pair with ids by index. The five status counters pass 1, 2, 3, 6 and
		// 5, and the all-goods row passes 0.
		int[] wheres = { 1, 2, 3, 6, 5, 0 };
		String[] titles = { "审核中商品", "待上架商品", "已上架商品", "已结束商品", "驳回的商品", "所有商品" };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			Intent goods = shadowOf(activity).getNextStartedActivity();
			assertEquals(MyNewShopOrderInfo.class.getName(), goods.getComponent().getClassName());
			assertEquals(wheres[i], goods.getIntExtra("where", -1));
			assertEquals(titles[i], goods.getStringExtra("title"));
		}
	}

	@Test
	public void menuRowsOpenTheirScreens() throws Exception {
		MyNewShopInfo activity = open();
		int[] ids = { R.id.my_new_shop_relative_item2, R.id.my_new_shop_relative_item3, R.id.my_new_shop_relative_item4,
				R.id.my_new_shop_relative_item5, R.id.my_new_shop_relative_item6 };
		// Screens pair with ids by index. Only the HonestProject row is also checked for its bzj
		// extra, which is 0 while the deposit is unpaid.
		Class<?>[] screens = { MySetMeal.class, PayOrderInfo.class, FlowCheck.class, HonestProject.class,
				BusinessIdenty.class };
		for (int i = 0; i < ids.length; i++) {
			activity.findViewById(ids[i]).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			if (screens[i] == HonestProject.class)
				assertEquals("0", next.getStringExtra("bzj"));
		}
	}

	@Test
	public void theContactDialogCallsTheHotline() throws Exception {
		MyNewShopInfo activity = open();
		activity.findViewById(R.id.my_new_shop_relative_item7).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Tapping the first text in the dialog starts an ACTION_CALL to the hotline and dismisses
		// the dialog.
		dialog.findViewById(R.id.popu_shop_contact_text1).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theCertificationIconOpensCertificationUntilTheShopIsVerified() throws Exception {
		MyNewShopInfo activity = open();
		activity.findViewById(R.id.my_new_shop_head_authentication).performClick();
		// Certification is started for a result, so it is read with
		// getNextStartedActivityForResult.
		assertEquals(JaltarenIdentity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
		// With certification set and the screen reopened, the same icon toasts that the shop is
		// already certified.
		Backend.setPaid(Merchant.UID, "certified", true);
		activity = open();
		activity.findViewById(R.id.my_new_shop_head_authentication).performClick();
		assertEquals("您已经认证，无需再次认证！", ShadowToast.getTextOfLatestToast());
	}
}
