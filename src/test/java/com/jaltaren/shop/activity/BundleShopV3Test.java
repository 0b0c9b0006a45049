package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BundleShopV3Test {

	@Test
	public void resendButtonCountsDownFromTimeSixty() throws Exception {
		JuSystem.setContext(RuntimeEnvironment.getApplication());
		BundleShopV3 activity = Robolectric.buildActivity(BundleShopV3.class).setup().get();
		TextView resend = (TextView) activity.findViewById(R.id.bundle_resetcode);
		resend.performClick();
		assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
		assertTrue(resend.isEnabled());

		((EditText) activity.findViewById(R.id.bundle_phone)).setText("13800000000");
		resend.performClick();
		assertFalse(resend.isEnabled());
		ArrayList<String> shown = new ArrayList<String>();
		for (int i = 0; i < 50 && !shown.contains("58秒后重发"); i++) { // TimeSixty sends one message a second
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			String text = resend.getText().toString();
			if (!shown.contains(text)) {
				shown.add(text);
			}
		}
		assertEquals(Arrays.asList("获取验证码", "59秒后重发", "58秒后重发"), shown);
		assertFalse(resend.isEnabled());
	}
}
