/*
 * Checks that referesh calls onload once on each screen added with addActivity, and on none after
 * clearActivity.
 */
package com.jaltaren.interfaces;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ObersionTest {

	private int loads;

	private JaltarenCallback screen() {
		return new JaltarenCallback() {
			@Override
			public void onload() {
				loads++;
			}
		};
	}

	@Test
	public void refereshReloadsEachRegisteredScreenUntilCleared() {
		// Cleared first because the registry is static and may still hold screens from earlier
		// tests.
		Obersion.clearActivity();
		Obersion.addActivity(screen());
		Obersion.addActivity(screen());
		Obersion.referesh();
		assertEquals(2, loads);
		Obersion.clearActivity();
		Obersion.referesh();
		assertEquals(2, loads);
	}
}
