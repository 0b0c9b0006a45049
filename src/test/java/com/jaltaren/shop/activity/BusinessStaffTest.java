/*
 * Tests the BusinessStaff screen, which lists a shop's staff and adds new ones. The add bar opens
 * an AlertDialog holding two EditTexts, name then phone, and its positive button either refuses
 * the input with a toast or sends it to the Backend. The list fills asynchronously after sign-in,
 * so the tests poll its count. The helper add fills the dialog and waits for whatever toast
 * answers.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class BusinessStaffTest {

	@Test
	public void addingStaffWithoutNameAndPhoneIsRefused() {
		// There is no backend reset or sign-in here, so empty input is refused locally on the
		// dialog click.
		JuSystem.setContext(RuntimeEnvironment.getApplication());
		BusinessStaff activity = Robolectric.buildActivity(BusinessStaff.class).setup().get();
		activity.findViewById(R.id.business_staff_add_bar).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the toast posted by the click is shown before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入店员的姓名和手机号！", ShadowToast.getTextOfLatestToast());
	}

	/** Adds a staff member through the add bar's dialog and waits for the answer's toast. */
	private void add(BusinessStaff activity, String name, String phone) throws Exception {
		activity.findViewById(R.id.business_staff_add_bar).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's view is a LinearLayout whose child 0 is the name and child 1 the phone;
		// reordering the layout breaks add.
		LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText(name);
		((EditText) fields.getChildAt(1)).setText(phone);
		// Clears the earlier toast, so the wait below ends only on the answer to this click.
		ShadowToast.reset();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
	}

	@Test
	public void listsTheShopsStaffAndAddsOne() throws Exception {
		Backend.reset();
		Merchant.signIn();
		BusinessStaff activity = Robolectric.buildActivity(BusinessStaff.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		// The staff list arrives asynchronously; the test waits until its one row is there.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() == 1;
			}
		});
		// Each item is the name, four spaces, then the phone.
		assertEquals("李小红    13900139000", list.getItemAtPosition(0));

		// The seven-digit phone is refused with a request for a correct phone; the space inside
		// the name is accepted on the next try.
		add(activity, "王 小明", "1390013");
		assertEquals("请填写店员的姓名和正确的手机号", ShadowToast.getTextOfLatestToast());
		add(activity, "王 小明", "13900139001");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The list reloads after the add, and the new member is appended after the existing one,
		// at index 1.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() == 2;
			}
		});
		assertEquals("王 小明    13900139001", list.getItemAtPosition(1));
	}
}
