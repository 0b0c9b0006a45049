package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusinessIdentyTest {

	@Test
	public void anEmptyNumberIsNotLookedUp() {
		BusinessIdenty activity = Robolectric.buildActivity(BusinessIdenty.class).setup().get();
		activity.findViewById(R.id.business_identy_search_btn).performClick();
		assertEquals("请输入商务的QQ号！", ShadowToast.getTextOfLatestToast());
	}
}
