/*
 * Robolectric tests of the feedback page opened from the left menu of the main screen. A non-empty
 * message passes a confirm dialog and is stored with the merchant's uid; an empty one is refused
 * with a toast and no dialog.
 */
package com.jaltaren.shop.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;
import com.jaltaren.shop.activity.LeftSlidingContent;
import com.jaltaren.shop.activity.LeftSlidingContentTest;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class JaltarenContactTest {

	private EditText suggestion;
	private View submit;

	@Before
	public void openFeedback() throws Exception {
		Backend.reset();
		Merchant.signIn();
		LeftSlidingContent activity = LeftSlidingContentTest.open();
		activity.findViewById(R.id.left_menu_feedback).performClick();
		suggestion = (EditText) activity.findViewById(R.id.jaltaren_contact_suggestion);
		// The submit button is looked up inside the feedback title bar, so a right button with the
		// same id elsewhere is not picked.
		submit = activity.findViewById(R.id.jaltaren_contact_title).findViewById(R.id.jaltaren_fragment_right_but);
		// Reset after opening, so the null check in the empty-message test sees only dialogs
		// raised by submit.
		ShadowAlertDialog.reset();
	}

	@Test
	public void aMessageIsSentToTheBoard() throws Exception {
		suggestion.setText("希望增加 订单/退款 提醒");
		submit.performClick();
		// Submit asks for confirmation first; the positive button sends, and the cleared field is
		// the sign the wait below takes as done.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return suggestion.length() == 0;
			}
		});
		assertEquals("提交成功，感谢您的宝贵意见！", ShadowToast.getTextOfLatestToast());
		// The stored board entry holds the message verbatim, including its slash and spaces, with
		// uid 10001.
		assertTrue(Backend.state("mainScreen").contains("{\"uid\":\"10001\",\"msg\":\"希望增加 订单/退款 提醒\"}"));
	}

	@Test
	public void anEmptyMessageIsRefused() {
		submit.performClick();
		assertEquals("请输入您反馈的内容！", ShadowToast.getTextOfLatestToast());
		// An empty message stops before the confirm dialog, so no dialog exists.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
