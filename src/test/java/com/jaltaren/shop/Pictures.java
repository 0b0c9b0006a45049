package com.jaltaren.shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helper: a certification picture chosen as the host hands it back, through the camera or gallery and the system crop. */
public class Pictures {

	/** Taps the slot, picks the camera or the gallery in the popup, answers it and the crop; returns the cropped file's bytes. */
	public static byte[] choose(Activity activity, int slot, boolean camera) throws IOException {
		// The picture flow needs external storage mounted for the camera and crop files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		activity.findViewById(slot).performClick();
		// Tapping the slot opens a popup with the camera and gallery choices.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(camera ? R.id.set_image_from_camera : R.id.set_image_from_picture).performClick();
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		Intent picked = null;
		if (camera) {
			Uri output = pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// Stripping FILES turns the path /external/file/sdcard/x.jpg back into the real file
			// /sdcard/x.jpg, which gets one byte as the photo.
			write(Uri.fromFile(new File(output.getPath().substring(FILES.length()))), new byte[] { 1 });
		} else {
			// For the gallery, the answer is a media URI that carries the slot id.
			picked = new Intent().setData(Uri.parse("content://media/external/images/media/" + slot));
		}
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked);
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		// The crop result is a 64×36 JPEG with the slot id in its first pixel.
		BufferedImage image = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, slot);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", jpeg);
		byte[] cropped = jpeg.toByteArray();
		// The crop writes to the output file the screen chose. These bytes are returned for
		// comparing with the upload.
		write((Uri) crop.intent.getParcelableExtra("output"), cropped);
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
		return cropped;
	}

	/** Taps 上传, confirms and runs the screen until it shows the stand-in's answer as its toast. */
	public static void upload(Activity activity, final String answer) throws Exception {
		activity.findViewById(R.id.jaltaren_right_but).performClick();
		// Confirming the dialog starts the upload.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The upload answers in the background, so the looper runs until the expected toast is the
		// latest.
		Screens.until(new Callable<Boolean>() {
			public Boolean call() {
				return answer.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * This is the path prefix under the media authority in the URIs Media hands out; choose strips
	 * it off again.
	 */
	private static final String FILES = "/external/file";

	/** The host's media store, as far as the framework's start of a camera (an old app's file:// output) calls it. */
	public static class Media extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			// Any method gets EXTRA_STREAM set to a content URI wrapping the given path.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://" + MediaStore.AUTHORITY + FILES + path));
			return out;
		}

		/**
		 * The other provider operations are not used and return null or 0.
		 */
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private static void write(Uri uri, byte[] bytes) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(uri.getPath()));
		out.write(bytes);
		out.close();
	}
}
