package com.zrepai.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jaltaren.shop.CaptureActivity;
import com.jaltaren.shop.R;
import com.zrepai.camera.CameraManager;

import java.util.Vector;

/**
 * 扫码页的主线程 Handler：开预览，把一帧帧画面交给解码线程，解出后交给 CaptureActivity.handleDecode。
 */
public final class CaptureActivityHandler extends Handler {

	/**
	 * Main-thread handler for the scan page. Frames go to the decode thread one at a time. Only
	 * the first decoded result is passed on; after that the loop stays stopped until a new handler
	 * is built.
	 */
	private final CaptureActivity activity;
	private final HandlerThread decodeThread;
	private final DecodeHandler decodeHandler;
	private boolean scanning;

	public CaptureActivityHandler(CaptureActivity activity,
			Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), this,
				decodeFormats, characterSet);
		// Set before the first frame is requested, so the replies to it are not dropped by the
		// check in handleMessage.
		scanning = true;
		CameraManager.get().startPreview();
		CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
		CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		// Once scanning is false, late auto-focus and decode replies are dropped, so no further
		// frame or focus is requested.
		if (!scanning) {
			return;
		}
		switch (message.what) {
		case R.id.auto_focus:
			CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			break;
		case R.id.decode_succeeded:
			// Cleared before handleDecode so a reply already queued cannot start the loop again.
			scanning = false;
			activity.handleDecode((Result) message.obj, (Bitmap) message
					.getData().getParcelable(DecodeHandler.BARCODE_BITMAP));
			break;
		case R.id.decode_failed:
			// A failed frame asks for the next one, so only one frame is ever waiting for
			// decoding.
			CameraManager.get().requestPreviewFrame(decodeHandler, R.id.decode);
			break;
		}
	}

	/**
	 * Blocks until the decode thread has ended. Messages it posted before ending are then removed,
	 * so none reach handleMessage afterwards.
	 */
	public void quitSynchronously() {
		scanning = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// 继续退出
		}
		removeMessages(R.id.auto_focus);
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
