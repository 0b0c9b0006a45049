package com.zrepai.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 扫码用的摄像头：打开、预览、对焦，取一帧交给解码，并给出取景框的位置。
 */
public final class CameraManager {

	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private boolean previewing;

	public static void init(Context context) {
		// The first context wins; later calls are ignored. Until init runs, get returns null.
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		// A second open keeps the first camera and its first holder.
		if (camera == null) {
			// This returns null when the device has no back-facing camera.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException();
			}
			camera.setPreviewDisplay(holder);
			// 竖屏时预览画面转正
			camera.setDisplayOrientation(isPortrait() ? 90 : 0);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			// previewing is reset so startPreview works again after a reopen.
			previewing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// A pending one-shot request is cleared so no frame arrives after the stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 下一帧预览画面以 message（arg1 宽，arg2 高，obj 数据）发给 handler。
	 */
	public void requestPreviewFrame(final Handler handler, final int message) {
		// Nothing happens while not previewing, and the handler gets no message.
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					Camera.Size size = camera.getParameters().getPreviewSize();
					// The frame is sent in the camera's own orientation. buildLuminanceSource
					// turns it upright.
					handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}

	public void requestAutoFocus(final Handler handler, final int message) {
		if (camera != null && previewing) {
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					// The result, with success as obj, reaches the handler 1.5 s after focusing
					// ends.
					handler.sendMessageDelayed(handler.obtainMessage(message, success), 1500L);
				}
			});
		}
	}

	/**
	 * 屏幕中央的方形取景框（屏幕坐标）。
	 */
	public Rect getFramingRect() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// On a 1080x1920 screen: side 810, left 135, top 555.
		int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 4;
		int left = (metrics.widthPixels - side) / 2;
		int top = (metrics.heightPixels - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/**
	 * 预览帧（NV21，亮度在前）中取景框里的部分；竖屏时先把帧转正。
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		if (isPortrait()) {
			// Only the width*height luminance bytes are rotated; the chroma is dropped. The
			// rotation is 90° clockwise: pixel (x, y) moves to row x, column height-1-y.
			byte[] rotated = new byte[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					rotated[x * height + height - 1 - y] = data[y * width + x];
				}
			}
			data = rotated;
			int swap = width;
			width = height;
			height = swap;
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		Rect frame = getFramingRect();
		// The screen frame is scaled to the frame's size. For a 480-wide upright frame on a
		// 1080-wide screen, left 135 becomes 60.
		int left = frame.left * width / metrics.widthPixels;
		int top = frame.top * height / metrics.heightPixels;
		int right = frame.right * width / metrics.widthPixels;
		int bottom = frame.bottom * height / metrics.heightPixels;
		return new PlanarYUVLuminanceSource(data, width, height, left, top,
				right - left, bottom - top, false);
	}

	private boolean isPortrait() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// A square screen counts as landscape.
		return metrics.heightPixels > metrics.widthPixels;
	}
}
