/*
 * Drives the sign-up detail screen the way the list opens it. setUp signs in, adds a second
 * sign-up for item 500002 and opens the full list (state 0). detail(row) taps a list row, keeps
 * the intent that the tap started in opened, and opens that intent as the detail activity. The
 * tests check a rejected sign-up's reasons and its edit launch, deleting a sign-up and passing the
 * result back to the list, and a delete that is refused because the sign-up was already removed on
 * the backend. The list and opened fields are shared, so detail must run before anything reads
 * opened.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.signups;
import static com.jaltaren.shop.JaltarenSignTest.text;
import static com.jaltaren.shop.JaltarenSignTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.goodsImpl.NewJaltarenSignGood;
import com.jaltaren.httpsUtil.JuSystem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** One sign-up's detail as a row of MyNewShopOrderInfo opens it, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class MyNewShopOrderDetailInfoTest {

	private MyNewShopOrderInfo list;
	private Intent opened;

	@Before
	public void signIn() throws Exception {
		SignedGoods.signIn();
		SignedGoods.signUp("500002", "陶瓷保温杯");
		// The list is opened after signUp so that it holds three rows, the seeded ones plus the
		// new one, which the delete test counts down from.
		list = MyNewShopOrderInfoTest.open(0, "商品管理");
	}

	/** Taps the list's row (from 1) and opens the detail it starts. */
	private MyNewShopOrderDetailInfo detail(int row) throws Exception {
		SignedGoods.row(MyNewShopOrderInfoTest.list(list), row).performClick();
		// getNextStartedActivity takes the intent off the queue. It is kept so a test can later
		// hand the detail's result back to the list against the same intent.
		opened = shadowOf(list).getNextStartedActivity();
		return SignedGoods.open(MyNewShopOrderDetailInfo.class, opened, R.id.my_new_shop_order_detail_info_loading_relative);
	}

	private static void delete(MyNewShopOrderDetailInfo detail) {
		detail.findViewById(R.id.jaltaren_right_but).performClick();
		// Confirms the deletion by pressing the dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void aRejectedSignUpShowsWhyAndOpensItsEdit() throws Exception {
		// Row 2 is the seeded sign-up whose iid is 500001, because row 1 holds the newest one.
		MyNewShopOrderDetailInfo detail = detail(2);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.my_new_shop_order_detail_info_top_reject_image).getVisibility());
		assertEquals("价格：￥9.9", text(detail, R.id.my_new_shop_order_detail_info_price));
		assertEquals("类目：女装", text(detail, R.id.my_new_shop_order_detail_info_cate));
		LinearLayout steps = (LinearLayout) detail.findViewById(R.id.my_new_shop_order_detail_info_checkinfo_viewgroup);
		assertEquals(2, steps.getChildCount());
		// The reason text is read from the second of the two children.
		assertEquals("主图不清晰，请更换白底主图", text(steps.getChildAt(1), R.id.my_new_shop_order_detail_info_child_layout_reason));

		detail.findViewById(R.id.my_new_shop_order_detail_info_modify).performClick();
		Intent modify = shadowOf(detail).getNextStartedActivity();
		assertEquals(MySignModify.class.getName(), modify.getComponent().getClassName());
		NewJaltarenSignGood good = (NewJaltarenSignGood) modify.getSerializableExtra("goodInfo");
		assertEquals("500001", good.getJaltaren_iid());
		assertEquals("1764547200", good.getTime());
		// Returning result code 1 from the edit screen makes the detail finish.
		shadowOf(detail).receiveResult(modify, 1, null);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aDeletedSignUpLeavesTheList() throws Exception {
		MyNewShopOrderDetailInfo detail = detail(1);
		assertEquals(detail.getResources().getColor(R.color.text_green),
				((TextView) detail.findViewById(R.id.progress_text1)).getCurrentTextColor());
		delete(detail);
		toast("删除成功");
		assertTrue(detail.isFinishing());
		// Feeds the detail's own result code back to the list, which then drops from three rows to
		// two. The backend keeps one sign-up.
		shadowOf(list).receiveResult(opened, shadowOf(detail).getResultCode(), null);
		assertEquals(2, MyNewShopOrderInfoTest.list(list).getAdapter().getCount());
		assertEquals(1, signups().length());
	}

	@Test
	public void aSignUpAlreadyGoneIsRefused() throws Exception {
		MyNewShopOrderDetailInfo detail = detail(1);
		// Removes sign-up 500002 straight on the backend first, using the time of the second entry
		// in signups(). The delete tapped in the screen then gets the not-found toast, and the
		// detail stays open.
		JuSystem.SendGetRequest("http://api.shop.example/activity/delete_event/access_token/" + JuSystem.get_access_token()
				+ "/rp_iid/500002/time/" + signups().getJSONObject(1).getString("time"));
		delete(detail);
		toast("报名信息不存在");
		assertFalse(detail.isFinishing());
	}
}
