/*
 * Universal Image Loader display step that hands the decoded bitmap straight to the image-aware
 * target, whatever source it was loaded from; it fits wherever display options accept a
 * BitmapDisplayer.
 */
package com.jaltaren.httpsUtil;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class ImageDisplayer implements BitmapDisplayer {

		@Override
		public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(200);
			imageAware.setImageBitmap(bitmap);
		}

	}
