/*
 * Opens AccountSurplus with its figures passed as the intent extras arg0 to arg4 and checks the
 * text views they fill. It also checks that without a status the screen shows zeros and the
 * no-data toast.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountSurplusTest {

	/**
	 * arg0 is the status; arg1 to arg4 fill the balance, getting, fonze and acount_to views in
	 * that order, as the first test checks.
	 */
	private AccountSurplus open(String status) {
		Intent intent = new Intent().putExtra("arg0", status).putExtra("arg1", "120.50")
				.putExtra("arg2", "100").putExtra("arg3", "20.50").putExtra("arg4", "300");
		return Robolectric.buildActivity(AccountSurplus.class, intent).setup().get();
	}

	private String text(AccountSurplus activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheIncomeMyIncomeRead() {
		AccountSurplus activity = open("1");
		assertEquals("120.50", text(activity, R.id.account_surplus_balance));
		assertEquals("100", text(activity, R.id.account_surplus_getting));
		assertEquals("20.50", text(activity, R.id.account_surplus_fonze));
		assertEquals("300", text(activity, R.id.account_surplus_acount_to));
	}

	@Test
	public void withoutAnAnswerShowsNoFigures() {
		// A null status: the balance shows 0.00 and the latest toast is the no-data message.
		AccountSurplus activity = open(null);
		assertEquals("0.00", text(activity, R.id.account_surplus_balance));
		assertEquals("没有数据，请稍后重试！", ShadowToast.getTextOfLatestToast());
	}
}
