/*
 * Tests the agent picker. Before each test the backend is reset, a merchant signs in, and the
 * screen is built and awaited until its loading view is GONE. Picking an agent shows its nick, and
 * confirming finishes with result code 1 and the chosen agent as a serializable "business" extra.
 * Confirming with no pick also gives code 1 but no result intent.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.BusinessImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BusinessViewTest {

	private BusinessView activity;

	@Before
	public void open() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
		activity = Robolectric.buildActivity(BusinessView.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.business_view_load).getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void theChosenAgentIsHandedBack() {
		ListView list = (ListView) activity.findViewById(R.id.business_view_listview);
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 is the second agent; both the nick shown and the QQ number handed back come from
		// this pick.
		list.performItemClick(null, 1, 1);
		assertEquals("商务小张", ((TextView) activity.findViewById(R.id.business_view_bns_nick)).getText().toString());
		activity.findViewById(R.id.business_view_comfirm).performClick();
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("100067890",
				((BusinessImpl) shadowOf(activity).getResultIntent().getSerializableExtra("business")).getQqNumber());
	}

	@Test
	public void confirmingWithNoChoiceHandsBackNone() {
		// Without a preceding item click the code is still 1, so a caller can tell there was no
		// choice only by the missing intent.
		activity.findViewById(R.id.business_view_comfirm).performClick();
		assertEquals(1, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getResultIntent());
	}
}
