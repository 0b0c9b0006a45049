package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusinessStaffTest {

	@Test
	public void addingStaffWithoutNameAndPhoneIsRefused() {
		JuSystem.setContext(RuntimeEnvironment.getApplication());
		BusinessStaff activity = Robolectric.buildActivity(BusinessStaff.class).setup().get();
		activity.findViewById(R.id.business_staff_add_bar).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入店员的姓名和手机号！", ShadowToast.getTextOfLatestToast());
	}
}
