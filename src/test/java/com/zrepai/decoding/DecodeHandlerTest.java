/*
 * Feeds synthetic 640x480 NV21 preview frames to DecodeHandler on the main looper and collects the
 * messages it sends to a result handler. One frame carries a QR code drawn into its luminance
 * plane and must decode to the encoded text. A uniform frame must yield decode_failed. Each test
 * expects exactly one message.
 */
package com.zrepai.decoding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaltaren.shop.R;
import com.zrepai.camera.CameraManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A camera preview frame (NV21, landscape as the sensor gives it) handed to the decode handler. */
@RunWith(RobolectricTestRunner.class)
public class DecodeHandlerTest {

	private static final int WIDTH = 640, HEIGHT = 480;

	private final List<Message> results = new ArrayList<Message>();

	private void decode(byte[] frame) {
		CameraManager.init(RuntimeEnvironment.getApplication());
		Handler resultHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message message) {
				// The looper recycles a message after handleMessage returns, so a copy is kept.
				results.add(Message.obtain(message));
			}
		};
		// The frame goes as obj, with width and height as arg1 and arg2. idle then runs both the
		// decode and the result handler on the one looper.
		new DecodeHandler(Looper.getMainLooper(), resultHandler, null, null)
				.obtainMessage(R.id.decode, WIDTH, HEIGHT, frame).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] blankFrame() {
		// NV21 holds a full-size Y plane plus a half-size interleaved chroma plane: 640*480*3/2 =
		// 460800 bytes. Filling it with 200 gives a light, uniform image.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(frame, (byte) 200);
		return frame;
	}

	@Test
	public void qrCodeInFrameIsDecoded() throws Exception {
		BitMatrix code = new QRCodeWriter().encode("item:6901234567892", BarcodeFormat.QR_CODE, 200, 200);
		byte[] frame = blankFrame();
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Dark modules are written as 20 into the Y plane only, centred on the frame:
					// row y+140 and column x+220, since (480-200)/2 = 140 and (640-200)/2 = 220.
					frame[(y + (HEIGHT - 200) / 2) * WIDTH + x + (WIDTH - 200) / 2] = 20;
				}
			}
		}
		decode(frame);
		assertEquals(1, results.size());
		assertEquals(R.id.decode_succeeded, results.get(0).what);
		assertEquals("item:6901234567892", ((Result) results.get(0).obj).getText());
	}

	@Test
	public void frameWithoutCodeFails() {
		decode(blankFrame());
		assertEquals(1, results.size());
		assertEquals(R.id.decode_failed, results.get(0).what);
	}
}
