/*
 * Checks that AddBankCard validates its fields on the commit click, one field at a time. With
 * every field empty it asks for the cardholder's name first; with four fields filled and the ID
 * number left blank it asks for the ID number. Because no dialog appears after either click, the
 * test treats the refusal as coming before any request.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddBankCardTest {

	@Test
	public void refusesAnEmptyFieldBeforeAnyRequest() {
		// JuSystem is given the application context before the activity is built, because the
		// screen reads through it.
		JuSystem.setContext(RuntimeEnvironment.getApplication());
		AddBankCard activity = Robolectric.buildActivity(AddBankCard.class).setup().get();
		activity.findViewById(R.id.add_bank_commit).performClick();
		// All fields are empty here, so the message names the first field checked, the holder's
		// name.
		assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.add_bank_username_edt)).setText("张三");
		((EditText) activity.findViewById(R.id.add_bank_phone_edt)).setText("13800000000");
		((EditText) activity.findViewById(R.id.add_bank_nameofbank)).setText("工商银行");
		((EditText) activity.findViewById(R.id.add_bank_bankid_edt)).setText("6222020000000000");
		activity.findViewById(R.id.add_bank_commit).performClick();
		assertEquals("请输入持卡人身份证号", ShadowToast.getTextOfLatestToast());
		// Neither refused click opened any dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
