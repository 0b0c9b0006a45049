/*
 * Checks the plan screen, which shows this month's sign-up quota and the records of its use,
 * starting from a backend reset and a sign-in. The tests cover the default quota of 5 with its
 * three record children, a paid order raising the total to 15, and the toast shown when the
 * backend is reset again after sign-in.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltaren.httpsUtil.Merchant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class MySetMealTest {

	@Before
	public void signIn() throws Exception {
		// The reset comes before sign-in so that each test starts from the same backend data.
		Backend.reset();
		Merchant.signIn();
	}

	private static MySetMeal open() throws Exception {
		return Loads.open(MySetMeal.class, null, R.id.my_set_meal_loading_relative);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void showsThisMonthsQuotaAndItsRecords() throws Exception {
		MySetMeal activity = open();
		assertEquals("本月总报名次数5次", text(activity.getWindow().getDecorView(), R.id.my_meal_inall));
		assertEquals("2", text(activity.getWindow().getDecorView(), R.id.my_meal_remind));
		ViewGroup records = (ViewGroup) activity.findViewById(R.id.my_meal_record_viewgroup);
		// The record rows are the view group's children, and the record text is read from the one
		// at index 1.
		assertEquals(3, records.getChildCount());
		assertEquals("超值购报名，使用1次", text(records.getChildAt(1), R.id.my_set_meal_record_item_text_detail));
		assertEquals(View.GONE, activity.findViewById(R.id.my_meal_record_isnull).getVisibility());
	}

	@Test
	public void onlyAPaidPlanAddsItsSignUps() throws Exception {
		Backend.setPaid(Merchant.UID, "order/201506120001", true);
		// Marking order 201506120001 paid adds ten sign-ups: 5 becomes 15.
		assertEquals("本月总报名次数15次", text(open().getWindow().getDecorView(), R.id.my_meal_inall));
	}

	@Test
	public void aRefusedTokenIsToldAsTheStandInSaysIt() throws Exception {
		// A second reset after the sign-in in @Before leaves the screen with the sign-in toast
		// instead of the quota.
		Backend.reset();
		open();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
	}
}
