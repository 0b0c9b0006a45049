/*
 * Tests the join-as-agent form. A tap on the category field opens a dialog only after the
 * categories have arrived, so the test repeats the tap inside Screens.until. Picking the second of
 * six entries fills the field, and with contact, phone and message typed, submitting stores an
 * application that the backend's agents state then holds with all four values. An empty contact is
 * refused by toast and leaves the application list empty.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BusinessesEnterActivityTest {

	private BusinessesEnterActivity activity;

	@Before
	public void open() throws Exception {
		Backend.reset();
		Merchant.signIn();
		activity = Robolectric.buildActivity(BusinessesEnterActivity.class).setup().get();
	}

	@Test
	public void aChosenCategoryIsAppliedForAndTheAnswerShown() throws Exception {
		// the categories come in the background; until then a tap asks to wait
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				// The click sits inside the condition so that every poll tries again; the dialog
				// appears only once the list is in.
				activity.findViewById(R.id.rl2_tv1).performClick();
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		Dialog categories = ShadowDialog.getLatestDialog();
		ListView list = (ListView) categories.findViewById(R.id.md_lv);
		assertEquals(6, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("男装", ((TextView) activity.findViewById(R.id.rl2_tv1)).getText().toString());

		((EditText) activity.findViewById(R.id.rl0_et0)).setText("老王数码");
		((EditText) activity.findViewById(R.id.rl1_et0)).setText("13900139000");
		((EditText) activity.findViewById(R.id.rl3_et0)).setText("主营手机配件");
		// The success toast appears only after the request comes back, so the wait polls for its
		// exact text instead of checking at once.
		activity.findViewById(R.id.ll0_rl0_tv0).performClick();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return "提交成功，商务专员会尽快与您联系！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		String state = Backend.state("agents");
		// The match uses a fixed key order (business, category, phone, msg), so it fails if the
		// stored fields come out in another order.
		assertTrue(state, state.contains("\"business\":\"老王数码\",\"category\":\"男装\",\"phone\":\"13900139000\",\"msg\":\"主营手机配件\""));
	}

	@Test
	public void aMissingContactIsRefused() {
		((EditText) activity.findViewById(R.id.rl1_et0)).setText("13900139000");
		activity.findViewById(R.id.ll0_rl0_tv0).performClick();
		assertEquals("请输入联系人！", ShadowToast.getTextOfLatestToast());
		// Only the phone is filled, so the contact check refuses the form first and nothing is
		// stored.
		assertTrue(Backend.state("agents").contains("\"applications\":[]"));
	}
}
