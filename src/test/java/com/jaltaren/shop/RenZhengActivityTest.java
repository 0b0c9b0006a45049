/*
 * Drives the certification screen from a reset backend and a signed-in merchant. open() waits
 * until the identity status text is filled, because the statuses come from a background request.
 * The tests check the three status texts and the forms the identity and shop rows start, both with
 * flag "-2". They also check the purchase link and the service dialog. Saving an invite code
 * either locks the row and stores the code in the backend state, or leaves the dialog open when no
 * agent has that code.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.activity.PurchaseOrder;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RenZhengActivityTest {

	/**
	 * Built fresh by open() before each test; the helpers below all read from it.
	 */
	private RenZhengActivity renzheng;

	@Before
	public void open() throws Exception {
		Backend.reset();
		Merchant.signIn();
		renzheng = Robolectric.buildActivity(RenZhengActivity.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				// Any text at all means the backend answer has been applied; the exact values are
				// checked in the tests.
				return text(R.id.tvshiming).length() > 0;
			}
		});
	}

	private String text(int id) {
		return ((TextView) renzheng.findViewById(id)).getText().toString();
	}

	private Intent open(int id) {
		renzheng.findViewById(id).performClick();
		// Robolectric hands out started intents in order and removes each one it returns, so this
		// returns the intent from this click.
		return shadowOf(renzheng).getNextStartedActivity();
	}

	/** Opens the invite-code dialog, saves code and waits for the toast. */
	private void save(String code, final String toast) throws Exception {
		renzheng.findViewById(R.id.rlcode).performClick();
		// Taken as the latest dialog shown, so the click above must open it before this lookup.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etcode)).setText(code);
		dialog.findViewById(R.id.baocun).performClick();
		// The save goes to the backend off the main thread, so the test waits for the exact toast
		// rather than checking at once.
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return toast.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void showsTheStatusesAndOpensTheRowsAndService() {
		assertEquals("未提交", text(R.id.tvshiming));
		assertEquals("已拒绝", text(R.id.tvshop));
		assertEquals("可选填", text(R.id.tvcode));
		Intent identity = open(R.id.rlshiming);
		assertEquals(JaltarenIdentity.class.getName(), identity.getComponent().getClassName());
		assertEquals("-2", identity.getStringExtra("flag"));
		Intent shop = open(R.id.rlshop);
		assertEquals(JaltarenShopRenZheng.class.getName(), shop.getComponent().getClassName());
		assertEquals("-2", shop.getStringExtra("flag"));
		assertEquals(PurchaseOrder.class.getName(), open(R.id.tvlook).getComponent().getClassName());

		renzheng.findViewById(R.id.ivkefu).performClick();
		Dialog service = ShadowDialog.getLatestDialog();
		service.findViewById(R.id.rlphone).performClick();
		Intent call = shadowOf(renzheng).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
		service.findViewById(R.id.rlqq).performClick();
		// No QQ app is installed under Robolectric, so the row answers with this toast instead of
		// starting a screen.
		assertEquals("请安装手机QQ!", ShadowToast.getTextOfLatestToast());
		service.findViewById(R.id.rlquxiao).performClick();
		assertFalse(service.isShowing());
	}

	@Test
	public void savesAnAgentsInviteCode() throws Exception {
		save("JT2048", "邀请码已保存");
		assertEquals("已保存", text(R.id.tvcode));
		// After a save the row takes no more clicks, so the code cannot be entered a second time.
		assertFalse(renzheng.findViewById(R.id.rlcode).isClickable());
		// Reads the backend's own stored state, proving the code reached it rather than only being
		// shown on screen.
		JSONObject merchant = new JSONObject(Backend.state("certification")).getJSONArray("merchants").getJSONObject(0);
		assertEquals("JT2048", merchant.getString("invite"));
	}

	@Test
	public void refusesACodeNoAgentHas() throws Exception {
		save("NOSUCH", "邀请码无效");
		assertEquals("可选填", text(R.id.tvcode));
		// A refused code leaves the dialog showing for another try.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
