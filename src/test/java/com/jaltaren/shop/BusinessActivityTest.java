/*
 * Taps each of three entries on the business screen and checks which activity each tap starts,
 * pairing entries with screens by index.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {

	@Test
	public void eachEntryOpensItsSupplierScreen() {
		BusinessActivity activity = Robolectric.buildActivity(BusinessActivity.class).setup().get();
		int[] entries = { R.id.ll1_ll0_ll0, R.id.ll1_ll0_ll1, R.id.ll1_ll1_ll0 };
		Class<?>[] screens = { BusinessesEnterActivity.class, BusinessMessageActivity.class, MycardActivity.class };
		for (int i = 0; i < entries.length; i++) {
			activity.findViewById(entries[i]).performClick();
			// getNextStartedActivity takes the intent off the shadow's queue, so each pass sees
			// only the start caused by its own click; the two arrays must keep the same length and
			// order.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
