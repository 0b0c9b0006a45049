package com.jaltaren.shop.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	// How WeChat hands an answer back: the entry screen's Intent carries the response's error code.
	private static Intent response(int errCode) {
		// One fresh Intent per code, so each activity sees a single response.
		return new Intent().putExtra("_wxapi_baseresp_errcode", errCode);
	}

	@Test
	public void finishesOnEveryOutcome() {
		// ERR_OK, ERR_USER_CANCEL, ERR_AUTH_DENIED, ERR_UNSUPPORT and a code it doesn't know
		for (int errCode : new int[] { 0, -2, -4, -5, -3 }) {
			WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, response(errCode)).setup()
					.get();
			assertTrue("errCode " + errCode, activity.isFinishing());
		}
	}

	@Test
	public void finishesWhenTheAnswerComesToTheOpenScreen() {
		// With an empty Intent there is no response, so the screen stays open until one arrives.
		ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent()).setup();
		assertFalse(controller.get().isFinishing());
		// A later answer arrives through onNewIntent and still finishes the screen.
		controller.newIntent(response(-2));
		assertTrue(controller.get().isFinishing());
	}
}
