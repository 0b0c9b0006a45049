package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.login_loading_rela).getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
