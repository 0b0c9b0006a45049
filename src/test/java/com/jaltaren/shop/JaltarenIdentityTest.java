/*
 * Identity certification, driven from RenZhengCentreActivity. The centre's identity row starts
 * JaltarenIdentity, three pictures are chosen through Pictures, and the upload is checked in the
 * Backend's certification state. Reopening the centre then starts the screen in review mode. Every
 * test resets the Backend, signs in, sets up image loading and calls Obersion.clearActivity first.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.interfaces.Obersion;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JaltarenIdentityTest {

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
		Obersion.clearActivity();
	}

	/**
	 * A progress bar set to GONE marks the centre as loaded. This helper is package-visible and
	 * static so that other tests can call it.
	 */
	static void loaded(final RenZhengCentreActivity centre) throws Exception {
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return centre.findViewById(R.id.progressBar).getVisibility() == View.GONE;
			}
		});
	}

	@Test
	public void uploadsThePicturesAndTheCentreShowsThemInReview() throws Exception {
		// The controller is kept, not just the activity, so the centre can be paused and resumed
		// later to reload.
		ActivityController<RenZhengCentreActivity> centre = Robolectric.buildActivity(RenZhengCentreActivity.class).setup();
		loaded(centre.get());
		centre.get().findViewById(R.id.shiming).performClick();
		JaltarenIdentity identity = Robolectric
				.buildActivity(JaltarenIdentity.class, shadowOf(centre.get()).getNextStartedActivity()).setup().get();
		// Pictures.choose returns the bytes of the picture it handed to the slot, and the stored
		// pictures are compared against these bytes.
		byte[] front = Pictures.choose(identity, R.id.identity_item1, true);
		byte[] reverse = Pictures.choose(identity, R.id.identity_item2, false);
		byte[] portrait = Pictures.choose(identity, R.id.identity_item3, false);
		Pictures.upload(identity, "身份认证已提交，请等待审核");
		assertTrue(identity.isFinishing());
		JSONObject state = new JSONObject(Backend.state("certification"));
		assertEquals(0, state.getJSONArray("merchants").getJSONObject(0).getInt("identify"));
		JSONObject pictures = state.getJSONObject("pictures");
		// Each picture is stored Base64-encoded with NO_WRAP under Merchant.UID plus "/pic_N",
		// where N is 1, 2 or 3 in slot order.
		assertEquals(Base64.encodeToString(front, Base64.NO_WRAP), pictures.getString(Merchant.UID + "/pic_1"));
		assertEquals(Base64.encodeToString(reverse, Base64.NO_WRAP), pictures.getString(Merchant.UID + "/pic_2"));
		assertEquals(Base64.encodeToString(portrait, Base64.NO_WRAP), pictures.getString(Merchant.UID + "/pic_3"));

		// Pausing and resuming makes the centre load again, so its next start of the identity
		// screen carries flag "0" and the stored picture URLs.
		centre.pause().resume();
		loaded(centre.get());
		centre.get().findViewById(R.id.shiming).performClick();
		Intent review = shadowOf(centre.get()).getNextStartedActivity();
		assertEquals("0", review.getStringExtra("flag"));
		assertEquals("http://api.shop.example/nwd/ident_pic/10001/pic_3.jpg", review.getStringExtra("pic_3"));
		JaltarenIdentity shown = Robolectric.buildActivity(JaltarenIdentity.class, review).setup().get();
		// In review mode the upload button is gone, the slots cannot be clicked, and a toast says
		// the review is pending.
		assertEquals(View.GONE, shown.findViewById(R.id.jaltaren_right_but).getVisibility());
		assertFalse(shown.findViewById(R.id.identity_item1).isClickable());
		assertEquals("您的认证正在审核中", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusesTheUploadWhileAPictureIsMissing() throws Exception {
		JaltarenIdentity identity = Robolectric
				.buildActivity(JaltarenIdentity.class, new Intent().putExtra("flag", "-2")).setup().get();
		Pictures.choose(identity, R.id.identity_item1, true);
		Pictures.choose(identity, R.id.identity_item3, false);
		// the second picture is picked, but its crop is cancelled
		identity.findViewById(R.id.identity_item2).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.set_image_from_picture).performClick();
		// The first result is the gallery pick with a content URI. The second is the crop step
		// that follows, cancelled with no data.
		shadowOf(identity).receiveResult(shadowOf(identity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/2")));
		shadowOf(identity).receiveResult(shadowOf(identity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		// The cancelled crop leaves the slot empty. Upload is then refused with a toast and no
		// confirmation dialog.
		assertEquals("未选择图片！", ShadowToast.getTextOfLatestToast());
		identity.findViewById(R.id.jaltaren_right_but).performClick();
		assertEquals("请添加所有的图片！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
