/*
 * Reaches the agent-success screen the way the certification centre does. The centre is built and
 * waited on until loaded, its agent entry is tapped, and the intent it starts is used to build the
 * success screen. The test then checks the agent rank and invite code shown, and that the copy
 * button puts the code on the clipboard and confirms with a toast.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.jaltaren.httpsUtil.Merchant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class DailiRenzhengSuccesTest {

	@Test
	public void showsTheAgentCodeFromTheCentreAndCopiesIt() throws Exception {
		Backend.reset();
		Merchant.signIn();
		RenZhengCentreActivity centre = Robolectric.buildActivity(RenZhengCentreActivity.class).setup().get();
		// The agent entry is tapped only after JaltarenIdentityTest.loaded returns, so what is
		// handed on comes from the centre's loaded data.
		JaltarenIdentityTest.loaded(centre);
		centre.findViewById(R.id.daili).performClick();
		DailiRenzhengSucces agent = Robolectric
				.buildActivity(DailiRenzhengSucces.class, shadowOf(centre).getNextStartedActivity()).setup().get();
		assertEquals("成为乐购第36位代理商", ((TextView) agent.findViewById(R.id.daili_number)).getText().toString());
		assertEquals("JT6688", ((TextView) agent.findViewById(R.id.yaoqingma)).getText().toString());
		agent.findViewById(R.id.fuzhi).performClick();
		ClipboardManager clipboard = (ClipboardManager) agent.getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied text is the code as shown, read from the clipboard's first item.
		assertEquals("JT6688", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
	}
}
