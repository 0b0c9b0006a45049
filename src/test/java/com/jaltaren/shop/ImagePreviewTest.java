/*
 * Opens ImagePreview with three picture URLs and start index 1. It checks that one page is built
 * per picture, then removes the current picture with the right title button. The pages and the
 * main-picture label are checked before and after the removal.
 */
package com.jaltaren.shop;

import static com.jaltaren.shop.JaltarenSignTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Merchant;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ImagePreview with the chosen pictures and the one to start at. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewTest {

	@Test
	public void pagesThroughThePicturesAndRemovesOne() throws Exception {
		Merchant.signIn();
		JuSystem.initImageload();
		ArrayList<String> images = new ArrayList<String>();
		for (int i = 1; i <= 3; i++)
			images.add("http://cdn.media.example/pic/" + i + ".png");
		ImagePreview activity = Robolectric.buildActivity(ImagePreview.class,
				new Intent().putStringArrayListExtra("images", images).putExtra("imageId", 1)).setup().get();
		// Running the main looper until idle lets posted layout work finish before the pages are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		LinearLayout pages = (LinearLayout) activity.findViewById(R.id.image_preview_linear);
		assertEquals(3, pages.getChildCount());
		assertEquals("设为主图", text(activity, R.id.image_preview_ismainpic));

		// Removing the page at index 1 leaves tags 0 and 2, so the pages keep their original
		// indexes as tags instead of being renumbered. The main-picture label also changes.
		activity.findViewById(R.id.jaltaren_right_but).performClick();
		assertEquals(2, pages.getChildCount());
		assertEquals(0, pages.getChildAt(0).getTag());
		assertEquals(2, pages.getChildAt(1).getTag());
		assertEquals("主图", text(activity, R.id.image_preview_ismainpic));
	}
}
