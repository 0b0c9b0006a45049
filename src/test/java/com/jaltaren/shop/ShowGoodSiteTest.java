package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.httpsUtil.PullListview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;

/** A deal list scrolled to the item it is given (nothing in the code opens ShowGoodSite: the extras a sign-up row holds). */
@RunWith(RobolectricTestRunner.class)
public class ShowGoodSiteTest {

	@Test
	@Config(qualifiers = "w320dp-h440dp")
	public void theDealListShowsTheGivenItemsRow() throws Exception {
		Merchant.signIn();
		JuSystem.initImageload();
		// as a finger uses the phone: the list keeps the position it is asked for until it lays out
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ShowGoodSite activity = SignedGoods.open(ShowGoodSite.class, new Intent().putExtra("type", "1")
				.putExtra("ischaozhigou", "0").putExtra("num_iid", "530000000003").putExtra("lableName", "女装"),
				R.id.show_site_loading_relative);
		assertEquals("九块九.女装", text(activity, R.id.jaltaren_title));
		PullListview list = (PullListview) activity.findViewById(R.id.show_good_site_listview);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(2, list.getFirstVisiblePosition());
		assertEquals("高腰阔腿裤", text(list.getChildAt(0).findViewById(R.id.view1), R.id.title));
	}
}
