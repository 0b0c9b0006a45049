/*
 * Robolectric tests of the ShopFixture settings screen, with native graphics and a test content
 * provider registered under the MediaStore authority. open builds the screen and waits for its
 * loading view to go GONE. choose taps a picture and then a source in the latest popup. answer
 * plays the activity started for a result: it writes an 8x8 PNG where that activity's Uri extra
 * points and returns RESULT_OK. The tests check the loaded fields, a full edit (camera logo and
 * gallery header, each cropped, then saved to backend state and reloaded), and the refusal of an
 * empty QQ.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;
import com.jaltaren.shop.R;
import com.jaltaren.shop.Screens;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the picture previews decode the files for real
public class ShopFixtureTest {

	/** The phone's media store, which scans a camera picture that an app targeting SDK < 30 asks for by file. */
	public static class MediaStoreScan extends ContentProvider {
		/**
		 * Answers every method name with a Bundle holding a file Uri of the given path under
		 * Intent.EXTRA_STREAM, whatever the method and extras.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}

		/**
		 * Returning true reports the provider as loaded. The remaining methods answer null or 0,
		 * since only call is reached by the scan.
		 */
		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		JuSystem.initImageload();
		// External storage is reported as mounted before the tests create files under
		// Environment.getExternalStorageDirectory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers MediaStoreScan under MediaStore.AUTHORITY, so a call the screen makes to the
		// media store reaches the provider above.
		Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
	}

	/** ShopFixture as RpTemaiMode opens it, once the shop's settings have shown. */
	private static ShopFixture open() throws Exception {
		// setup drives the activity through create, start and resume before the loading view is
		// checked.
		final ShopFixture activity = Robolectric.buildActivity(ShopFixture.class).setup().get();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.shop_fixture_loading).getVisibility() == View.GONE;
			}
		});
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Answers the activity that the screen started for a result: writes a picture where it asked, and returns. */
	private static Intent answer(ShopFixture activity, String extra, Intent result) throws Exception {
		// getNextStartedActivityForResult removes the oldest pending request. Each answer
		// therefore handles the next request in the order the screen started them: capture and
		// then crop in the logo flow.
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		Uri output = (Uri) asked.getParcelableExtra(extra);
		// When the request carries no Uri under the given key (the gallery pick is answered with a
		// null key), no file is written and only the result Intent goes back.
		if (output != null) {
			// A tiny 8x8 RGB PNG is enough for the native-graphics decode the previews perform.
			ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
		}
		// The shadow delivers RESULT_OK and the result Intent to the activity for this request.
		// The Intent is null for camera and crop answers.
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, result);
		return asked;
	}

	/**
	 * Two taps: the picture view opens a popup, and source picks camera or gallery inside its
	 * content view. If no popup was shown, getLatestPopupWindow is null and this throws.
	 */
	private static void choose(ShopFixture activity, int image, int source) {
		activity.findViewById(image).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(source)
				.performClick();
	}

	@Test
	public void showsTheShopsSettings() throws Exception {
		ShopFixture activity = open();
		assertEquals("小美的店", text(activity, R.id.shop_fixture_shops_name));
		assertEquals("全场包邮，欢迎光临", text(activity, R.id.shop_fixture_shops_notice));
		assertEquals("12345678", text(activity, R.id.shop_fixture_qq));
		assertEquals("13800138000", text(activity, R.id.shop_fixture_phone));
	}

	@Test
	public void newPicturesAndFieldsAreSavedAndTheNextLoadShowsThem() throws Exception {
		final ShopFixture activity = open();
		// the logo from the camera, the header picture from the gallery, each cropped
		choose(activity, R.id.shop_fixture_shops_logo, R.id.set_image_from_camera);
		// The capture request is answered first and its crop request second. Swapping the two
		// calls would pair each answer with the wrong request.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(activity, MediaStore.EXTRA_OUTPUT, null).getAction());
		assertEquals("com.android.camera.action.CROP", answer(activity, "output", null).getAction());
		choose(activity, R.id.shop_fixture_shops_head, R.id.set_image_from_picture);
		// The picked file must exist on the mounted external storage before the pick result points
		// at it.
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
		picked.createNewFile();
		assertEquals(Intent.ACTION_PICK, answer(activity, null, new Intent().setData(Uri.fromFile(picked))).getAction());
		// The gallery pick is also followed by a crop, answered with a PNG written to its "output"
		// Uri.
		answer(activity, "output", null);

		((EditText) activity.findViewById(R.id.shop_fixture_shops_notice)).setText("五一全场八折");
		((EditText) activity.findViewById(R.id.shop_fixture_qq)).setText("87654321");
		activity.findViewById(R.id.shop_fixture_commit).performClick();
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The loading dialog shown while saving must be closed once the screen finishes.
		assertFalse("the loading dialog closes", ShadowDialog.getLatestDialog().isShowing());
		String state = Backend.state("storefront");
		assertTrue(state, state.contains("\"word\":\"五一全场八折\",\"qq\":\"87654321\""));
		// Both uploaded pictures appear in the saved state, the logo and the header under separate
		// path prefixes.
		assertTrue(state, state.contains("/pic/10001/logo_") && state.contains("/pic/10001/sign_"));
		// open() builds a fresh ShopFixture, so the notice it shows comes from the saved data and
		// not from the finished screen.
		assertEquals("五一全场八折", text(open(), R.id.shop_fixture_shops_notice));
	}

	@Test
	public void anEmptyQqIsRefused() throws Exception {
		ShopFixture activity = open();
		((EditText) activity.findViewById(R.id.shop_fixture_qq)).setText("");
		activity.findViewById(R.id.shop_fixture_commit).performClick();
		assertEquals("请输入QQ号", ShadowToast.getTextOfLatestToast());
		// A null latest dialog shows the refusal happens before any dialog is shown for saving.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
