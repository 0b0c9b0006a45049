/*
 * Exercises the login screen's two refusal paths. Empty fields are turned away with a toast before
 * any request is made, and a wrong password is sent to the backend started by Backend.start, whose
 * refusal is then shown. In neither case is another activity started.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class shopLoginTest {

	@Test
	public void anEmptyPhoneOrPasswordIsRefusedBeforeAnyRequest() {
		shopLogin activity = Robolectric.buildActivity(shopLogin.class).setup().get();
		View login = activity.findViewById(R.id.login_but);
		login.performClick();
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.login_phone)).setText("13800000000");
		login.performClick();
		// With the phone filled in but the password empty, the password toast replaces the phone
		// one, and the loading panel stays GONE because no request began.
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.login_loading_rela).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aWrongPasswordShowsTheStandInsRefusal() throws Exception {
		Backend.start();
		final shopLogin activity = Robolectric.buildActivity(shopLogin.class).setup().get();
		((EditText) activity.findViewById(R.id.login_phone)).setText("13800138000");
		((EditText) activity.findViewById(R.id.login_password)).setText("wrong");
		activity.findViewById(R.id.login_but).performClick();
		// The loading panel goes back to GONE once the answer has been handled, so this check
		// marks the end of the request before the toast is read.
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.login_loading_rela).getVisibility() == View.GONE;
			}
		});
		assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
