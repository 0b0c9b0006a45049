/*
 * Runs the barcode scanner without a device. open() builds the screen for a caller's "where" and
 * reports its preview surface as created. frame() paints a QR code into an NV21 buffer and hands
 * it to Robolectric's camera. scan() then waits until the screen finishes or shows the bind-shop
 * dialog. Each "where" is checked by what comes back: the raw text, a num_iid, or goods with
 * pictures. A shop bound to someone else leads to a toast, and an unbound shop leads to a confirm
 * dialog.
 */
package com.jaltaren.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.Merchant;
import com.zrepai.camera.CameraManager;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** The scanner as its callers start it: Robolectric's camera hands it a preview frame holding a QR code. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

	/**
	 * Preview size in pixels; frame() sizes its buffer from these and centres the 200 by 200 code
	 * with them.
	 */
	private static final int WIDTH = 640, HEIGHT = 480;

	@Before
	public void signIn() throws Exception {
		Backend.reset();
		Merchant.signIn();
		// the beep's sound file is a device matter: the player accepts it as a 0.2 s sound
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Every data source is reported as a 200 ms sound with no preparation delay, so
				// the beep can be prepared and played under Robolectric.
				return new ShadowMediaPlayer.MediaInfo(200, 0);
			}
		});
	}

	@After
	public void closeCamera() {
		// CameraManager is reached through a static get(), so the driver is closed after every
		// test and the next test's screen can open the camera again.
		CameraManager.get().closeDriver();
	}

	/** Opens the scanner with the caller's "where" (null: none), its surface ready and the camera previewing. */
	private static CaptureActivity open(String where) {
		Intent intent = new Intent();
		if (where != null)
			intent.putExtra("where", where);
		CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.preview_view);
		SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// Robolectric's fake holder never reports a surface by itself, so each registered callback
		// is told by hand; this is what leaves the screen ready for frames.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(holder);
		return activity;
	}

	/** The camera hands over one preview frame (NV21), the code drawn in its middle when text isn't null. */
	private static void frame(String text) throws WriterException {
		// NV21 is a full-size luma plane followed by half as many bytes of chroma: 640 × 480 × 3 /
		// 2 = 460800 bytes, of which the first 307200 are luma.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		// A uniform light background; only luma bytes are overwritten below, so the chroma part
		// stays at 200.
		Arrays.fill(frame, (byte) 200);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			// Each set module becomes a dark luma byte at row y + 140 and column x + 220, which
			// centres the code; for x = 0, y = 0 that is index 140 × 640 + 220 = 89820.
			for (int y = 0; y < 200; y++)
				for (int x = 0; x < 200; x++)
					if (code.get(x, y))
						frame[(y + (HEIGHT - 200) / 2) * WIDTH + x + (WIDTH - 200) / 2] = 20;
		}
		// The camera is read by reflection from CameraManager's private field named camera, so
		// renaming that field breaks every scan test.
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		shadowOf(camera).invokePreviewCallback(frame);
	}

	public static CaptureActivity scan(String where, String text) throws Exception {
		final CaptureActivity activity = open(where);
		frame(text);
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Either outcome ends the wait: a finished screen when a result or a refusal ends
				// the scan, or the bind dialog when a shop must be bound first.
				return activity.isFinishing() || dialog() != null;
			}
		});
		return activity;
	}

	private static AlertDialog dialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a showing alert with the bind-shop title counts; any other or dismissed alert
		// yields null, so it can't end a scan early.
		return dialog != null && dialog.isShowing() && "是否绑定店铺".equals(shadowOf(dialog).getTitle().toString()) ? dialog : null;
	}

	@Test
	public void logisticsReturnsTheScannedText() throws Exception {
		CaptureActivity activity = scan("logistics", "SF1234567890");
		assertEquals(1, shadowOf(activity).getResultCode());
		// For logistics the scanned text comes back unchanged under "code".
		assertEquals("SF1234567890", shadowOf(activity).getResultIntent().getStringExtra("code"));
	}

	@Test
	public void scanBeepsAndVibrates() throws Exception {
		CaptureActivity activity = scan("logistics", "SF1234567890");
		// The beep player is read from the private mediaPlayer field; it can play because of the
		// media info provider set up before each test.
		MediaPlayer beep = ReflectionHelpers.getField(activity, "mediaPlayer");
		assertTrue(beep.isPlaying());
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(200L, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void frameWithoutCodeKeepsScanning() throws Exception {
		CaptureActivity activity = open("logistics");
		frame(null);
		// The pause and the main-looper idle give any decode result time to be posted and handled;
		// the screen still being open proves a codeless frame is ignored, and the next frame is
		// still accepted.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		frame("SF1234567890");
		Screens.until(activityFinishing(activity));
		assertEquals("SF1234567890", shadowOf(activity).getResultIntent().getStringExtra("code"));
	}

	private static Callable<Boolean> activityFinishing(final CaptureActivity activity) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		};
	}

	@Test
	public void flowTurnsTheCodeIntoNumIid() throws Exception {
		CaptureActivity activity = scan("flow", "6901234567892");
		assertEquals(1, shadowOf(activity).getResultCode());
		// With "flow" only the num_iid string is handed back, not the goods.
		assertEquals("520000000001", shadowOf(activity).getResultIntent().getStringExtra("num_iid"));
	}

	@Test
	public void ownShopsGoodsComeBackWithPictures() throws Exception {
		CaptureActivity activity = scan("signpage", "6901234567892");
		assertEquals(1, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		Goods goods = (Goods) result.getSerializableExtra("goods");
		assertEquals("纯棉短袖T恤", goods.getTitle());
		assertEquals("120", goods.getAmount());
		assertEquals("http://cdn.media.example/item/520000000001_0.png", goods.getImageUrl());
		// Five image slots come back: the item's two picture URLs, then empty strings.
		assertEquals(Arrays.asList("http://cdn.media.example/item/520000000001_0.png",
				"http://cdn.media.example/item/520000000001_1.png", "", "", ""), result.getStringArrayListExtra("images"));
		// Taking the goods in is also recorded: the backend's saoma state holds the returned
		// goods' rp_iid.
		assertTrue(Backend.state("saoma").contains("\"rp_iid\":\"" + goods.getRp_iid() + "\""));
	}

	@Test
	public void callerWithoutWhereGetsTheGoods() throws Exception {
		// A caller giving no "where" gets the goods extra, as the goods case does.
		CaptureActivity activity = scan(null, "6901234567892");
		assertEquals("纯棉短袖T恤", ((Goods) shadowOf(activity).getResultIntent().getSerializableExtra("goods")).getTitle());
	}

	@Test
	public void anotherMerchantsShopShowsTheMessageAndLeaves() throws Exception {
		CaptureActivity activity = scan("signpage", "6901234567894");
		assertEquals("该商品所在的店铺已被其他账号绑定", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		// The refusal finishes the screen without a result intent, so the caller receives no data.
		assertNull(shadowOf(activity).getResultIntent());
	}

	@Test
	public void unboundShopIsBoundOnConfirming() throws Exception {
		Merchant.signIn("13900139001"); // no bound shop
		CaptureActivity activity = scan("myshop", "6901234567893");
		AlertDialog dialog = dialog();
		assertEquals("您确定要绑定店铺：新开小店？绑定后不得修改", shadowOf(dialog).getMessage().toString());
		// Confirming binds the shop and then hands back the scanned goods, which finishes the
		// screen, hence the second wait.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.until(activityFinishing(activity));
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("陶瓷马克杯", ((Goods) shadowOf(activity).getResultIntent().getSerializableExtra("goods")).getTitle());
		// The new merchant's dashboard entry now carries the bound shop's nick.
		assertTrue(Backend.state("dashboard").contains("{\"uid\":\"20001\",\"nick\":\"新开小店\""));
	}

	@Test
	public void helpOpensTheScanHelp() {
		CaptureActivity activity = open("logistics");
		activity.findViewById(R.id.but_help).performClick();
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(Help.class.getName(), help.getComponent().getClassName());
		assertEquals("http://api.example/index/help?id=0", help.getStringExtra("path"));
		assertEquals("扫码帮助", help.getStringExtra("title"));
	}
}
