/*
 * Drives the JiuKuaiJiu goods list through Robolectric, with a merchant signed in before each test
 * by SignedGoods. open() builds the activity and waits, through SignedGoods.open, on the
 * R.id.freesign_loading_rela view. scanOpens checks that a button starts CaptureActivity with
 * where set to myshop. One test takes an item off the shelf and puts it back, reading the change
 * from the goods data. The other deletes goods through del_item requests and then signs in with no
 * shop, checking the notice each state shows.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.text;
import static com.jaltaren.shop.JaltarenSignTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The shop's goods as ZheKou's 免费报名 opens JiuKuaiJiu, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class JiuKuaiJiuTest {

	private JiuKuaiJiu activity;

	@Before
	public void signIn() throws Exception {
		SignedGoods.signIn();
	}

	private void open() throws Exception {
		activity = SignedGoods.open(JiuKuaiJiu.class, new Intent(), R.id.freesign_loading_rela);
	}

	/**
	 * getNextStartedActivity takes the next intent the shadow recorded, so this must follow the
	 * click directly; an earlier unread intent would be taken instead.
	 */
	private void scanOpens(int button) {
		activity.findViewById(button).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals("myshop", scan.getStringExtra("where"));
	}

	@Test
	public void eachItemGoesOffTheShelfAndOnAgain() throws Exception {
		open();
		PullListview list = (PullListview) activity.findViewById(R.id.free_sign_listview);
		// The count is read from the adapter. Row 1, fetched through SignedGoods.row, is the one
		// whose title, date and state are checked below.
		assertEquals(4, list.getAdapter().getCount());
		View row = SignedGoods.row(list, 1);
		assertEquals("帆布托特包", text(row, R.id.good_title));
		// The expected text is formatted here from the same epoch millis rather than written out,
		// so it follows the default time zone of the run.
		assertEquals("时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(1763800000000L), text(row, R.id.good_date));
		Button state = (Button) row.findViewById(R.id.good_state);
		// Each click flips both the button label and the stored onsale flag. The second click
		// reverses the first, so the item ends as it began.
		state.performClick();
		toast("下架成功");
		assertEquals("上架", state.getText().toString());
		assertEquals("0", SignedGoods.goods("500003").getString("onsale"));
		state.performClick();
		toast("上架成功");
		assertEquals("下架", state.getText().toString());
		scanOpens(R.id.free_sign_help);
	}

	@Test
	public void anEmptyShopOrNoShopIsSaid() throws Exception {
		// Three goods are deleted by id straight through the HTTP helper before the screen opens,
		// so its load finds the shop without goods.
		for (String rpIid : new String[] { "500001", "500002", "500003" })
			JuSystem.SendGetRequest("http://api.mall.example/item/del_item/access_token/" + JuSystem.get_access_token()
					+ "/rp_iid/" + rpIid);
		open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.free_sign_noitem).getVisibility());
		assertEquals("店铺中还没有商品，扫码添加吧", ShadowToast.getTextOfLatestToast());

		// Signs in again as a merchant with no shop. The same open() waits on the same loading
		// view before the bind-shop prompt is checked.
		SignedGoods.signInWithNoShop();
		open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.free_sign_bundle_shop_word).getVisibility());
		scanOpens(R.id.free_sign_bundle_shop);
	}
}
