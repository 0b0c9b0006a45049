/*
 * Tests of HonestProject, whose commit button text and next page depend on the deposit state
 * passed in the "bzj" extra. commit checks the button text, taps the button, and checks that the
 * screen finished and started JaltarenPayWebview with JuSystem.getBzjUrl as its path. It returns
 * that intent so each test can check the "where" extra. No "bzj" extra at all leaves the button
 * with only an error toast.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class HonestProjectTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
	}

	private static Intent commit(HonestProject activity, String text) {
		Button commit = (Button) activity.findViewById(R.id.honest_jion_commit);
		assertEquals(text, commit.getText().toString());
		commit.performClick();
		assertTrue(activity.isFinishing());
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(JaltarenPayWebview.class.getName(), page.getComponent().getClassName());
		assertEquals(JuSystem.getBzjUrl(), page.getStringExtra("path"));
		return page;
	}

	@Test
	public void theUnpaidDepositFromTheDashboardLeadsToItsPayPage() throws Exception {
		// The intent the dashboard's deposit row starts is reused to build HonestProject, so the
		// screen gets exactly the extras the dashboard sets. That path leads to where="shop" and
		// the deposit title.
		MyNewShopInfo shop = MyNewShopInfoTest.open();
		shop.findViewById(R.id.my_new_shop_relative_item5).performClick();
		Intent intent = shadowOf(shop).getNextStartedActivity();
		Intent page = commit(Robolectric.buildActivity(HonestProject.class, intent).setup().get(), "立即加入诚信计划");
		assertEquals("热拍保证金", page.getStringExtra("title"));
		assertEquals("shop", page.getStringExtra("where"));
	}

	@Test
	public void aPaidDepositLeadsToItsWithdrawPage() throws Exception {
		// A "bzj" of "1" gives the withdraw label and where="exit"; a "2" gives the under-review
		// label and where="dismiss".
		Intent intent = new Intent().putExtra("bzj", "1");
		Intent page = commit(Robolectric.buildActivity(HonestProject.class, intent).setup().get(), "退订热拍保证金");
		assertEquals("exit", page.getStringExtra("where"));
	}

	@Test
	public void aWithdrawUnderReviewCanBeCancelled() throws Exception {
		Intent intent = new Intent().putExtra("bzj", "2");
		Intent page = commit(Robolectric.buildActivity(HonestProject.class, intent).setup().get(), "退订审核中");
		assertEquals("dismiss", page.getStringExtra("where"));
	}

	@Test
	public void anUnknownStateOnlyTellsOfIt() {
		// With no extras, commit shows only the toast. The right title button still opens Help on
		// a fixed picture page whatever the state.
		HonestProject activity = Robolectric.buildActivity(HonestProject.class).setup().get();
		activity.findViewById(R.id.honest_jion_commit).performClick();
		assertEquals("获取数据异常！", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.jaltaren_right_but).performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		assertEquals("http://api.shop.example/activity/show_pictrue/id/4", help.getStringExtra("path"));
	}
}
