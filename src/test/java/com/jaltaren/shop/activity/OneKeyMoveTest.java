/*
 * Walks OneKeyMove through scanning goods and adding them to the merchant's shop, using the
 * statically imported Wizard helpers for typing, clicking, idling and reading the progress image.
 * Each test settles the screens, signs in through CaptureActivityTest and starts the image loader.
 * The scanner's result is handed back by hand: its intent is fed to CaptureActivityTest.scan, and
 * the scanner's result code and intent go back through receiveResult. The added goods are then
 * read from Backend's "signWizards" state under "shopItems". The camera driver is closed after
 * each test.
 */
package com.jaltaren.shop.activity;

import static com.jaltaren.shop.activity.Wizard.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.CaptureActivity;
import com.jaltaren.shop.CaptureActivityTest;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;
import com.zrepai.camera.CameraManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** 一键搬家 (OneKeyMove): goods scanned from the merchant's own shop are added to the shop, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyMoveTest {

	@Before
	public void signIn() throws Exception {
		Screens.settle();
		new CaptureActivityTest().signIn();
		JuSystem.initImageload();
	}

	@After
	public void closeCamera() {
		// CameraManager.get() returns one shared manager, so a driver left open by a scan would
		// carry into the next test.
		CameraManager.get().closeDriver();
	}

	@Test
	public void scannedGoodsAreAddedToTheShop() throws Exception {
		OneKeyMove activity = Robolectric.buildActivity(OneKeyMove.class).setup().get();
		assertEquals("一键搬家", text(activity, R.id.jaltaren_title_black));
		((ViewGroup) activity.findViewById(R.id.taobao_sign_steps)).getChildAt(0).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivity();
		// The scanner is built from the "where" extra that OneKeyMove put on its intent, and it
		// reads the given barcode.
		CaptureActivity scanner = CaptureActivityTest.scan(scan.getStringExtra("where"), "6901234567892");
		shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		idle();
		// A successful scan moves the progress image to the second step and fills the title and
		// amount from the scanned goods.
		assertEquals(R.drawable.one_key_move2, progress(activity));
		assertEquals("纯棉短袖T恤", text(activity, R.id.tb_sign_title));
		assertEquals("120", text(activity, R.id.tb_sign_amount));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tb_sign_viewpage).getVisibility());
		step2(activity, "35");
		toast("商品已添加到店铺");
		assertTrue(activity.isFinishing());
		JSONArray shop = new JSONObject(Backend.state("signWizards")).getJSONArray("shopItems");
		assertEquals(1, shop.length());
		assertEquals("纯棉短袖T恤", shop.getJSONObject(0).getString("rp_title"));
		assertEquals("520000000001", shop.getJSONObject(0).getString("num_iid"));
		// The stored item belongs to the signed-in merchant through its uid.
		assertEquals(Merchant.UID, shop.getJSONObject(0).getString("uid"));
	}

	@Test
	public void goodsNotScannedAreRefusedAndTheStepsGoBack() throws Exception {
		OneKeyMove activity = Robolectric.buildActivity(OneKeyMove.class).setup().get();
		// Code "0" matches no goods, so the add at step 2 is refused.
		scan(activity, "0");
		step2(activity, "35");
		toast("商品不存在，请重新扫码");
		assertFalse(activity.isFinishing());
		// The refused add leaves shopItems as an empty array.
		assertEquals("[]", new JSONObject(Backend.state("signWizards")).getJSONArray("shopItems").toString());
		click(activity, R.id.taobao_sign_step2_back);
		// Back from step 2 restores the first step's progress image.
		assertEquals(R.drawable.one_key_move1, progress(activity));

		click(activity, R.id.jaltaren_left_but_black);
		// The left title button asks first, and only the positive button finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
