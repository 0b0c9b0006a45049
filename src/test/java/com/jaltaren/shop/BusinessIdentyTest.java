/*
 * Drives the agent check screen: lookUp signs a merchant in, prepares image loading, types a QQ
 * number and taps search. A known number makes the result panel visible with the agent's name and
 * contact, and the test polls with Screens.until until that panel shows. An unknown number gets a
 * warning toast and the panel stays GONE. An empty box is refused with a prompt toast.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BusinessIdentyTest {

	/**
	 * Sign-in and image-loader setup must come before buildActivity, since setup() runs create,
	 * start and resume in one go.
	 */
	private static BusinessIdenty lookUp(String qq) throws Exception {
		Merchant.signIn();
		JuSystem.initImageload(); // as WelcomePage does on start
		BusinessIdenty activity = Robolectric.buildActivity(BusinessIdenty.class).setup().get();
		((EditText) activity.findViewById(R.id.business_identy_input_box)).setText(qq);
		activity.findViewById(R.id.business_identy_search_btn).performClick();
		return activity;
	}

	@Test
	public void anAgentIsShown() throws Exception {
		final BusinessIdenty activity = lookUp("100012345");
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.business_identied_linear).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("商务小李", ((TextView) activity.findViewById(R.id.business_identy_name)).getText().toString());
		assertEquals("旺旺：热拍商务小李",
				((TextView) activity.findViewById(R.id.business_identy_wangwang)).getText().toString());
	}

	@Test
	public void someoneElseIsWarnedOf() throws Exception {
		BusinessIdenty activity = lookUp("123456");
		// The warning is read with Loads.toast; the panel staying GONE shows that a refused number
		// reveals no agent.
		assertEquals("该QQ号不是热拍商务，请谨防受骗！", Loads.toast());
		assertEquals(View.GONE, activity.findViewById(R.id.business_identied_linear).getVisibility());
	}

	@Test
	public void anEmptyNumberIsNotLookedUp() {
		// No sign-in and no typed number here: the empty input alone produces the prompt, read at
		// once without waiting.
		BusinessIdenty activity = Robolectric.buildActivity(BusinessIdenty.class).setup().get();
		activity.findViewById(R.id.business_identy_search_btn).performClick();
		assertEquals("请输入商务的QQ号！", ShadowToast.getTextOfLatestToast());
	}
}
