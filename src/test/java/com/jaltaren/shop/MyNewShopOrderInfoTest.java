/*
 * Opens the sign-up list screen with a "where" state code and a title. open and list are
 * package-level helpers that the detail test reuses. The tests cover state 5 and state 0 with the
 * extra sign-up, deleting a row from the list, the empty picture for state 3, and a pull that
 * picks up a sign-up added after the screen opened.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.signups;
import static com.jaltaren.shop.JaltarenSignTest.text;
import static com.jaltaren.shop.JaltarenSignTest.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.jaltaren.httpsUtil.PullListview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The sign-ups of one state, as MyNewShopInfo's counters open them, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class MyNewShopOrderInfoTest {

	@Before
	public void signIn() throws Exception {
		SignedGoods.signIn();
	}

	static MyNewShopOrderInfo open(int where, String title) throws Exception {
		// where picks which state's sign-ups are listed, and title becomes the screen's heading.
		// The loading view's id goes to SignedGoods.open.
		return SignedGoods.open(MyNewShopOrderInfo.class, new Intent().putExtra("where", where).putExtra("title", title),
				R.id.my_new_shop_order_info_loading_relative);
	}

	static PullListview list(MyNewShopOrderInfo activity) {
		return (PullListview) activity.findViewById(R.id.my_new_shop_order_info_listview);
	}

	@Test
	public void listsTheSignUpsOfOneStateAndDeletesOne() throws Exception {
		SignedGoods.signUp("500002", "陶瓷保温杯");
		MyNewShopOrderInfo rejected = open(5, "驳回");
		assertEquals("驳回", text(rejected, R.id.jaltaren_title));
		// With the extra sign-up, state 5 shows two rows and state 0 shows three.
		assertEquals(2, list(rejected).getAdapter().getCount());
		assertEquals("纯棉短袖T恤", text(SignedGoods.row(list(rejected), 1), R.id.title));

		MyNewShopOrderInfo all = open(0, "商品管理");
		assertEquals(3, list(all).getAdapter().getCount());
		// Row 1 is the sign-up just added, so the newest comes first.
		View newest = SignedGoods.row(list(all), 1);
		assertEquals("陶瓷保温杯", text(newest, R.id.title));
		assertEquals("审核中", text(newest, R.id.tv2));
		// The expected date is built with SimpleDateFormat in the JVM's default time zone, so the
		// check follows whatever zone the run uses.
		assertEquals("活动时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(1767312000000L), text(newest, R.id.tv3));
		// The row's own delete button asks for confirmation. After the positive button, both the
		// list and the backend keep only the 500001 sign-up.
		newest.findViewById(R.id.popup_delete_but).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("删除成功");
		assertEquals(2, list(all).getAdapter().getCount());
		assertEquals(1, signups().length());
		assertEquals("500001", signups().getJSONObject(0).getString("rp_iid"));
	}

	@Test
	public void aStateWithNoSignUpsShowsItsEmptyPicture() throws Exception {
		ImageView empty = (ImageView) open(3, "已上架").findViewById(R.id.my_new_shop_order_info_empty_image);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// Checks which drawable resource the empty picture was made from, not only that it is
		// visible.
		assertEquals(R.drawable.empty_icon_yishangjia, shadowOf(empty.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pullingLoadsTheNewSignUps() throws Exception {
		MyNewShopOrderInfo all = open(0, "商品管理");
		// Without the extra sign-up the list has two rows. The pull must reload from the backend
		// to show three.
		assertEquals(2, list(all).getAdapter().getCount());
		SignedGoods.signUp("500002", "陶瓷保温杯");
		SignedGoods.pull(list(all));
		assertEquals(3, list(all).getAdapter().getCount());
	}
}
