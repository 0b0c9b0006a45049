package com.zrepai.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.jaltaren.shop.R;
import com.zrepai.camera.CameraManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 在解码线程里解一帧预览画面：解出时发 decode_succeeded（obj 为 Result，附带条码图），否则发 decode_failed。
 */
public final class DecodeHandler extends Handler {

	/**
	 * Bundle key of the thumbnail that goes with a decode_succeeded message.
	 */
	public static final String BARCODE_BITMAP = "barcode_bitmap";

	private final Handler resultHandler;
	private final MultiFormatReader multiFormatReader = new MultiFormatReader();

	public DecodeHandler(Looper looper, Handler resultHandler,
			Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(looper);
		this.resultHandler = resultHandler;
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		// A null or empty format list adds no POSSIBLE_FORMATS hint, so the reader tries every
		// format it supports.
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		// Other message codes are ignored.
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		}
	}

	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException re) {
			// 这一帧里没有码
		} finally {
			// Runs whether or not a code was found, so no state from this frame carries into the
			// next decode.
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			Message message = Message.obtain(resultHandler, R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			// The thumbnail comes from the same luminance source, with its width as the row
			// stride.
			bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(source.renderThumbnail(), 0,
					source.getThumbnailWidth(), source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
			message.setData(bundle);
			message.sendToTarget();
		} else {
			// Every frame answers with exactly one message, success or failure; the main handler
			// needs that reply to request the next frame.
			Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
		}
	}
}
