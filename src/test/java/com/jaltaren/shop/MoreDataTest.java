/*
 * Covers MoreDataChoice and the MoreData and MoreFlow screens, which list the conditions for more
 * chances; MoreData also takes a name and an id number. Each test resets the backend and signs in.
 * open() waits through Loads until the loading view is gone. submit() fills and sends the form and
 * waits for the answering toast, and icon() reads which drawable a condition row was built from.
 * The tests run first with the deposit unpaid, then with it marked paid on the backend, and last
 * hand MoreFlow the raw conditions answer.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** MoreDataChoice, and its free way to more chances: MoreData (and MoreFlow, the same conditions handed on). */
@RunWith(RobolectricTestRunner.class)
public class MoreDataTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
	}

	private static MoreData open() throws Exception {
		return Loads.open(MoreData.class, null, R.id.more_data_loading_rela);
	}

	private static String submit(MoreData activity, String name, String id) throws Exception {
		// The previous toast is cleared first. Otherwise Loads.toast() would return at once with
		// the last text instead of this submission's answer.
		ShadowToast.reset();
		((EditText) activity.findViewById(R.id.more_data_name)).setText(name);
		((EditText) activity.findViewById(R.id.more_data_number_id)).setText(id);
		activity.findViewById(R.id.more_data_commit).performClick();
		return Loads.toast();
	}

	private static int icon(View row) {
		// getCreatedFromResId gives the resource id the drawable was loaded from, so the check
		// icon can be compared with R.drawable values.
		return shadowOf(((ImageView) row.findViewById(R.id.more_data_message_image)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void theChoicesOpenTheirWays() {
		MoreDataChoice activity = Robolectric.buildActivity(MoreDataChoice.class).setup().get();
		activity.findViewById(R.id.more_data_chance_one).performClick();
		assertEquals(MoreData.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.more_data_chance_two).performClick();
		assertEquals(PayForTwoChance.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.more_data_chance_three).performClick();
		assertEquals("暂未开放!", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.more_data_choice_help).performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://api.shop.example/index/help?id=0", help.getStringExtra("path"));
	}

	@Test
	public void theConditionsShowAndAnUnpaidDepositKeepsTheFormShut() throws Exception {
		MoreData activity = open();
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.get_more_flow_viewgroup);
		// There are three condition rows. Row 1 is the deposit, unpaid here, so it carries the
		// false icon while row 0 carries the true one.
		assertEquals(3, rows.getChildCount());
		assertEquals("已缴纳热拍保证金",
				((TextView) rows.getChildAt(1).findViewById(R.id.more_data_message_text)).getText().toString());
		assertEquals(R.drawable.myfalse, icon(rows.getChildAt(1)));
		assertEquals(R.drawable.mytrue, icon(rows.getChildAt(0)));
		// a touch while no view holds focus
		assertFalse(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
		// With the deposit unpaid, even a complete 18-digit id number gets the not-eligible toast.
		assertEquals("您还不服符合条件", submit(activity, "张三", "110101199003071234"));
	}

	@Test
	public void anAllowedMerchantSendsNameAndIdNumber() throws Exception {
		Backend.setPaid(Merchant.UID, "deposit", true);
		MoreData activity = open();
		// A 14-digit id number gets the invalid-input toast; the same name with 18 digits is then
		// accepted.
		assertEquals("输入的信息不正确！", submit(activity, "张三", "11010119900307"));
		assertEquals("提交成功，请等待审核", submit(activity, "张三", "110101199003071234"));
		// The accepted submission is found in the backend's dashboard state as uid, name and
		// idcard. A freshly opened screen then shows the under-review message.
		assertTrue(Backend.state("dashboard").contains("{\"uid\":\"10001\",\"name\":\"张三\",\"idcard\":\"110101199003071234\"}"));
		assertEquals("资料已提交，正在审核中", ((TextView) open().findViewById(R.id.more_data_pagemsg)).getText().toString());
	}

	@Test
	public void moreFlowShowsTheConditionsItIsHanded() throws Exception {
		// The conditions are fetched directly with the signed-in token and passed to MoreFlow as
		// the data extra.
		String conditions = JuSystem.SendGetRequest(
				"http://api.vendor.example/event/get_conditions/access_token/" + JuSystem.get_access_token());
		MoreFlow activity = Robolectric.buildActivity(MoreFlow.class, new Intent().putExtra("data", conditions)).setup()
				.get();
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.get_more_flow_viewgroup);
		assertEquals(3, rows.getChildCount());
		assertEquals(R.drawable.myfalse, icon(rows.getChildAt(1)));
	}
}
