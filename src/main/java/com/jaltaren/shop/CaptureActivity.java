/*
 * Scans a barcode through the camera preview and then either hands the raw code back to the
 * calling activity or sends it to a server and follows a chain of HTTP replies. Surface callbacks
 * open the camera and create a CaptureActivityHandler, which delivers decoded codes to
 * handleDecode. handleDecode beeps and vibrates, then either returns the code at once or starts
 * SendRequest on a background thread. SendRequest picks a message code from which path field it
 * was given and posts the trimmed reply body to myHandler, which parses the JSON on the main
 * thread. Depending on the reply, myHandler may issue further requests through the shared url,
 * jurl, key and value fields, and it finishes the activity with setResult or leaves the scanner
 * open after a toast.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.interfaces.Obersion;
import com.jaltaren.shop.fragment.RpShopModeFragment;
import com.umeng.analytics.MobclickAgent;
import com.zrepai.camera.CameraManager;
import com.zrepai.decoding.CaptureActivityHandler;
import com.zrepai.decoding.InactivityTimer;
import com.zrepai.view.ViewfinderView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity opens the camera and scans barcodes. It draws a viewfinder to
 * help the user place the barcode correctly.
 * 
 */
@SuppressLint("NewApi")
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	/**
	 * Null until initCamera opens the camera, and nulled again in onPause so the next initCamera
	 * builds a fresh one.
	 */
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Tells onResume whether the preview surface still exists, so it can open the camera itself or
	 * wait for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null on every resume and passed as-is, together with characterSet, into the
	 * CaptureActivityHandler constructor.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	/**
	 * Its onActivity is called for each decoded code, and it is shut down in onDestroy.
	 */
	public InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private TextView butHelp;
	private Button cancelScanButton;
	private String sao_access_token;
	private String resultString;
	private ProgressDialog dialog;
	/**
	 * Both are copied from a reply with status code 0. url is then fetched again with message code
	 * 6, either at once or after the bind dialog. jurl receives the follow-up POST with message
	 * code 4.
	 */
	private String url;
	private String jurl;
	/**
	 * SendRequest compares its path argument with these fields by reference, so callers must pass
	 * the fields themselves. Path1 and path5 get an encoded "ma" query; the others get a "num_iid"
	 * path segment.
	 */
	private String path1 = "http://api.example/item/client_saoma/access_token/";
	private String path2 = "http://api.example/item/add_taobao_item/access_token/";
	private String path3 = "http://api.example/shop/bind_taobao_shop/access_token/";
	private String path4 = "http://api.example/item/add_queue_data/access_token/";
	private String path5 = "http://api.example/item/saoma_to_numiid/access_token/";
	private Goods good;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		cancelScanButton = (Button) this.findViewById(R.id.btn_cancel_scan);
		butHelp = (TextView) this.findViewById(R.id.but_help);
		// Read once at creation and appended after each path prefix in SendRequest.
		sao_access_token = JuSystem.get_access_token();
		dialog = new ProgressDialog(this);
		where = getIntent().getStringExtra("where");
		butHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent _help = new Intent(CaptureActivity.this, Help.class);
				_help.putExtra("path",
						"http://api.example/index/help?id=0");
				_help.putExtra("title", "扫码帮助");
				startActivity(_help);
			}
		});
		cancelScanButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// In silent or vibrate ringer mode only the sound is dropped, because vibrate is still set
		// to true below.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		// Must come after playBeep is set, because the player is only built when playBeep is true.
		initBeepSound();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		// Decoding is stopped before closeDriver releases the camera, so no frame is handled after
		// the camera is gone.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		super.onDestroy();
	}

	/**
	 * Handler scan result
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// Resets the inactivity countdown on each successful decode.
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		String resultString = result.getText();
		this.resultString = resultString;
		// An empty code only shows a toast and leaves the scanner open.
		if (resultString.equals("")) {
			Toast.makeText(CaptureActivity.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
		} else if ("logistics".equals(where)) {

			// No network call in this case: result code 1 carries the code under "code".
			Intent data = new Intent();
			data.putExtra("code", resultString);
			setResult(1, data);
			finish();

		} else {
			if (sao_access_token != "") {
				// A path5 reply arrives as message code 5 and a path1 reply as code 0.
				if ("flow".equals(where)) {
					SendRequest(path5, resultString, sao_access_token);

				} else {
					SendRequest(path1, resultString, sao_access_token);
				}
				// Shown after the request thread starts. It is dismissed either by a myHandler
				// branch or by postRequestFailed.
				JuSystem.showLoadBar(dialog, "商品信息", "正在获取商品信息，请稍后...");

			}
		}
	}

	private String where;

	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		@SuppressLint({ "InlinedApi", "NewApi" })
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			Log.i("xsggsx", json);
			switch (msg.what) {
			// Reply to the path1 lookup. url and jurl are read before the status check, so if
			// either key is missing the reply goes to the catch even when status is "0". Status
			// "1" fetches url with code 6, "0" shows msg and finishes, and "2" asks the user to
			// confirm binding the shop named in "nick".
			case 0:
				try {
					JSONObject jsonState = new JSONObject(json);

					url = jsonState.getString("url");
					jurl = jsonState.getString("jurl");
					// 判断状态
					if (jsonState.getString("status").equalsIgnoreCase("1")) {
						JuSystem.SendGetAndHandleWhat(url, myHandler, 6);

					} else if (jsonState.getString("status").equalsIgnoreCase(
							"0")) {
						dialog.dismiss();
						RPUitl.ShowToast(CaptureActivity.this,
								jsonState.getString("msg"));
						finish();
					} else if (jsonState.getString("status").equalsIgnoreCase(
							"2")) {
						dialog.dismiss();
						String num_iid = jsonState.getString("num_iid");
						String title = jsonState.getString("msg");
						String message= jsonState.getString("nick");
						showDialogs(num_iid, title, message);

					} else {
						dialog.dismiss();
						RPUitl.ShowToast(getApplicationContext(), "数据有误");
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
					dialog.dismiss();
					RPUitl.ShowToast(CaptureActivity.this, "数据解析异常");
				}
				break;
			// Path1 answered with an empty or blank body.
			case 1:
				dialog.dismiss();
				RPUitl.ShowToast(getApplicationContext(), "数据解析异常");
				break;
			// Reply to path2. Status 0 or 1 dismisses the dialog and finishes. Any other number
			// only shows msg, so the progress dialog stays up.
			case 2:

				try {
					JSONObject jsonState = new JSONObject(json);
					String resultState = jsonState.getString("status");
					if (Integer.parseInt(resultState) == 0) {
						dialog.dismiss();
						RPUitl.ShowToast(getApplicationContext(),
								jsonState.getString("msg"));
						finish();
					} else if (Integer.parseInt(resultState) == 1) {
						dialog.dismiss();
						RPUitl.ShowToast(getApplicationContext(),
								jsonState.getString("msg"));
						finish();
					} else {
						RPUitl.ShowToast(getApplicationContext(),
								jsonState.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Reply to path3. resultFlag is read in finally: 1 returns result code 1 and finishes,
			// 0 finishes, and -1 keeps the activity open. For example, status 1 with where
			// "signpage" sets -1 and sends num_iid to path4, whose reply comes back as case 4. A
			// parse error before the flag changes leaves it at 0, so the activity finishes.
			case 3:
				int resultFlag = 0;
				try {
					JSONObject jsonState = new JSONObject(json);
					String resultState = jsonState.getString("status");
					if (Integer.parseInt(resultState) == 0) {
						dialog.dismiss();
						resultFlag = 0;
						RPUitl.ShowToast(getApplicationContext(),
								jsonState.getString("msg"));
					} else if (Integer.parseInt(resultState) == 1) {
						dialog.dismiss();
						RPUitl.ShowToast(getApplicationContext(),
								jsonState.getString("msg"));
						if (where.equals("myshop")) {
							Obersion.referesh();// 刷新实现体
							resultFlag = 1;
						} else if (where.equals("signpage")) {

							resultFlag = -1;
							// 商品上传
							SendRequest(path4, jsonState.getString("num_iid"),
									sao_access_token);
						}
					} else {
						resultFlag = -1;
						RPUitl.ShowToast(getApplicationContext(), "未获取到店铺信息！");

					}
				} catch (JSONException e) {
					e.printStackTrace();
					RPUitl.ShowToast(getApplicationContext(), "数据解析异常");
				} finally {
					if (resultFlag == 1) {

						setResult(resultFlag);
						finish();
					} else if (resultFlag == 0) {

						finish();
					}
				}
				break;
			// Reply to the jurl POST or to path4. shopIsBundleFlag is set to 1 before the status
			// is checked. Status 1 returns a Goods object with result code 1, status 0 shows msg
			// and finishes.
			case 4:
				// 解析得到商品数据并返回
				try {
					JSONObject data = new JSONObject(json);
					RpShopModeFragment.shopIsBundleFlag = 1;
					dialog.dismiss();
					if (data.getInt("status") == 1) {
						good = new Goods();
						JSONObject info = data.getJSONObject("data");
						// The images are kept in the order rp_pic_url0 to rp_pic_url4, and the
						// first one is also the Goods image. If any of the five keys is missing,
						// getString throws and nothing is returned.
						ArrayList<String> myImages = new ArrayList<String>();
						myImages.add(info.getString("rp_pic_url0"));
						myImages.add(info.getString("rp_pic_url1"));
						myImages.add(info.getString("rp_pic_url2"));
						myImages.add(info.getString("rp_pic_url3"));
						myImages.add(info.getString("rp_pic_url4"));
						good.setImageUrl(info.getString("rp_pic_url0"));
						good.setTitle(info.getString("rp_title"));
						good.setIs_edit(data.optString("show"));
						good.setPrice(info.getString("rp_price"));
						good.setAmount(info.getString("rp_quantity"));
						good.setRp_iid(info.getString("rp_iid"));
						Intent intent = new Intent();
						intent.putExtra("goods", good);
						intent.putStringArrayListExtra("images", myImages);
						setResult(1, intent);
						finish();
					} else if (data.getInt("status") == 0) {
						RPUitl.ShowToast(getApplicationContext(),
								data.getString("msg"));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Reply to path5. The status is not checked: any reply that has a num_iid is returned
			// with result code 1.
			case 5:
				try {
					JSONObject jsonData = new JSONObject(json);
					String num_iid = jsonData.getString("num_iid");
					Intent data = new Intent();
					data.putExtra("num_iid", num_iid);
					setResult(1, data);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					RPUitl.ShowToast(CaptureActivity.this, "数据解析异常");
				}
				break;

			// Reply to the GET of url. If "ret" contains SUCCESS, the whole raw reply is posted to
			// jurl under the key "data", and that reply arrives as code 4.
			case 6:
				try {
					JSONObject js = new JSONObject(json);

					if (js.getString("ret").contains("SUCCESS")) {
						key.add("data");
						value.add(json);
						JuSystem.SendPostWithHandleWhat(jurl, myHandler, key,
								value, 4);

					} else {
						dialog.dismiss();
						RPUitl.ShowToast(CaptureActivity.this, "宝贝不存在");
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					dialog.dismiss();
					RPUitl.ShowToast(CaptureActivity.this, "数据解析异常");
				}

				break;
			}

		}
	};

	private ArrayList<String> key = new ArrayList<String>();
	private ArrayList<String> value = new ArrayList<String>();

	/**
	 * If opening fails with an IOException or RuntimeException, it returns without creating a
	 * handler, so no decoding starts. An existing handler is reused.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a second surfaceCreated from opening the camera again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so the next onResume installs the callback instead of opening the camera on a
		// dead surface.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * The beep plays at 10% volume on both channels, and each vibration lasts 200 ms.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;

	/**
	 * Builds and prepares the player only once. If an IOException occurs, mediaPlayer is left
	 * null, so playBeepSoundAndVibrate skips the sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			// Play the beep on the music stream.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds after each play so the next start plays the beep from the beginning.
			mediaPlayer.seekTo(0);
		}
	};

	public void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * The request runs on a new thread. For path1 or path5 the URL is path + token + "/?ma=" +
	 * encoded code; for the others it is path + token + "/num_iid/" + the raw value. For example,
	 * path4 with num_iid 123 ends in "/<token>/num_iid/123". The logged URL leaves out the token.
	 */
	public void SendRequest(final String path, final String result,
			final String access_token) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// 创建httpget
					HttpGet get;
					if (path == path1) {
						Log.i("xsg", "1");
						get = new HttpGet(path + access_token + "/?ma="
								+ URLEncoder.encode(result));
						RPUitl.Log(path + "/?ma="
								+ URLEncoder.encode(result));
					} else if (path == path5) {
						Log.i("xsg", "2");
						get = new HttpGet(path + access_token + "/?ma="
								+ URLEncoder.encode(result));
						RPUitl.Log(path + "/?ma="
								+ URLEncoder.encode(result));
					} else {
						Log.i("xsg", "3");
						get = new HttpGet(path + access_token + "/num_iid/"
								+ result);
						RPUitl.Log(path + "/num_iid/" + result);
					}
					HttpResponse response = new DefaultHttpClient()
							.execute(get);
					String responseJson = EntityUtils
							.toString(response.getEntity());

					// For path1, a blank body is reported as code 1 rather than 0. The body is
					// trimmed before it is handed over.
					Message msg = myHandler.obtainMessage();

					if (path == path1) {
						if (responseJson != null
								&& responseJson.trim().length() > 0) {
							Log.i("xsg", "4");
							msg.what = 0;
						} else {
							Log.i("xsg", "5");
							msg.what = 1;
						}
					} else if (path == path2) {
						Log.i("xsg", "6");
						msg.what = 2;
					} else if (path == path3) {
						Log.i("xsg", "7");
						msg.what = 3;
					} else if (path == path4) {
						Log.i("xsg", "8");
						msg.what = 4;
					} else if (path == path5) {
						Log.i("xsg", "9");
						msg.what = 5;
					}
					msg.obj = responseJson.trim();
					myHandler.sendMessage(msg);
				} catch (MalformedURLException e) {
					// Network failures are reported on the main thread, which dismisses the dialog
					// and shows a toast.
					e.printStackTrace();
					postRequestFailed();
				} catch (IOException e) {

					e.printStackTrace();
					postRequestFailed();
				}
			}
		}).start();
	}

	private void postRequestFailed() {
		// Posted through myHandler because the dialog and the toast must be touched on the UI
		// thread.
		myHandler.post(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				RPUitl.ShowToast(CaptureActivity.this, "网络异常，请稍后重试");
			}
		});
	}

	/**
	 * The positive button fetches url again with code 6 and shows the bind progress. The negative
	 * button finishes the activity.
	 */
	public void showDialogs(final String num_iid, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle("是否绑定店铺").setMessage("您确定要绑定店铺：" + msg + "？绑定后不得修改")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JuSystem.SendGetAndHandleWhat(url, myHandler,6);
						// Qualified because the click parameter named dialog hides the
						// ProgressDialog field.
						JuSystem.showLoadBar(CaptureActivity.this.dialog, "绑定店铺", "正在绑定店铺，请稍后...");
					}
				}).setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.show();
	}

	@SuppressLint("NewApi")
	public Intent[] makeIntentStack() {
		// The first intent restarts the task with ShopItems at its root, and the second puts
		// ChaoZhiGou on top of it.
		Intent[] intents = {
				Intent.makeRestartActivityTask(new ComponentName(this,
						ShopItems.class)),
				new Intent(this, ChaoZhiGou.class), };
		return intents;
	}

}
