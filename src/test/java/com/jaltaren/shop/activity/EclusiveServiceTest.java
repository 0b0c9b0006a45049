/*
 * Tests EclusiveService, the list of agents. Before each test the Backend is reset, a merchant is
 * signed in and the image loader is initialized. open builds the screen and waits until its
 * loading view is gone, which marks the end of the request. The tests check the card dialog raised
 * by an item click, the chat started by an agent's consult button, the reordered list on the next
 * open, and an empty screen when the token is expired.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.BusinessImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class EclusiveServiceTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
	}

	/** The agents as RpDaogouMode opens them, once the request has come back. */
	private static EclusiveService open() throws Exception {
		final EclusiveService activity = Robolectric.buildActivity(EclusiveService.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.exclusive_loading).getVisibility() == View.GONE;
			}
		});
		return activity;
	}

	private static ListView list(EclusiveService activity) {
		return (ListView) activity.findViewById(R.id.exclusive_service_listview);
	}

	@Test
	public void anAgentsCardShowsTheMaskedQQAndNumber() throws Exception {
		EclusiveService activity = open();
		// The first load gives 3 entries.
		assertEquals(3, list(activity).getAdapter().getCount());
		list(activity).performItemClick(null, 1, 1);
		AlertDialog card = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("商务小张", ((TextView) card.findViewById(R.id.business_popuwindow_name)).getText().toString());
		// The card masks the middle digits of the QQ number and shows the job number after a "工号："
		// prefix.
		assertEquals("QQ：100***890", ((TextView) card.findViewById(R.id.business_popuwindow_qq)).getText().toString());
		assertEquals("工号：1002", ((TextView) card.findViewById(R.id.business_popuwindow_no)).getText().toString());
	}

	@Test
	public void theConsultedAgentComesFirstNextTime() throws Exception {
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		// Installs the package so the consult button has an app to start the chat in.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
		EclusiveService activity = open();
		ListView list = list(activity);
		// Taps consult on the third entry; the chat Intent carries that agent's number in its uin
		// query parameter.
		list.getAdapter().getView(2, null, list).findViewById(R.id.exclusive_sitems_zixun).performClick();
		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals("100024680", chat.getData().getQueryParameter("uin"));

		EclusiveService again = open();
		// After a consult the next load has 4 entries, because the consulted agent is added at the
		// top as a type 0 item. Its header shows "工号 1003", with a space where the card uses a
		// colon.
		assertEquals(4, list(again).getAdapter().getCount());
		BusinessImpl first = (BusinessImpl) list(again).getAdapter().getItem(0);
		assertEquals(0, first.getType());
		assertEquals("商务小陈", first.getName());
		View card = list(again).getAdapter().getView(0, null, list(again));
		assertEquals("工号 1003", ((TextView) card.findViewById(R.id.exclusive_service_head_number)).getText().toString());
	}

	@Test
	public void aRefusedListIsNotShown() throws Exception {
		// Keeps the phone and uid but replaces the token with "expired", so the request is refused
		// and the list gets no adapter.
		JuSystem.SaveUserInfo(Merchant.PHONE, Merchant.UID, "expired");
		assertNull(list(open()).getAdapter());
	}
}
