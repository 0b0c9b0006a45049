/*
 * An Application subclass whose static members give the whole app one shared toolbox: the context
 * and device services cached by setContext, in-memory login and shop status fields, server
 * endpoint prefixes, HTTP helpers, image loader setup, crop intents with their temp files, and
 * many small SharedPreferences readers and writers. setContext has to run before almost everything
 * else, because those members read the stored context or the cached managers with no null checks.
 * At login SaveUserInfo stores the access token Base64-encoded in the state file, and
 * get_access_token decodes it again whenever a URL needs the token, as in getBzjUrl and
 * uploadFile. Each asynchronous helper starts its own thread and hands the response body to a
 * Handler as msg.obj. After a caught request failure the request helpers send an empty string
 * instead.
 */
package com.jaltaren.httpsUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jaltaren.goodsImpl.BankCardImpl;
import com.jaltaren.goodsImpl.PeopleInfoImpl;
import com.jaltaren.shop.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from setMphoneManager, every member is static, so all shared state lives on the class and
 * not on the Application instance.
 */
public class JuSystem extends Application {

	/**
	 * Assigned only in setContext; every preference helper, toast, dialog and no-argument
	 * connectivity check reads it directly.
	 */
	private static Context context;
	/**
	 * Cached by setContext from the stored context; getImei, getAppVersionName and the screen
	 * getters dereference these without checks.
	 */
	private static TelephonyManager mphoneManager;
	private static PackageManager mPackageManager;
	/**
	 * Keeps its previous value, null at first, if the package lookup in setContext fails;
	 * getAppVersionName then throws.
	 */
	private static PackageInfo mPackageInfo;
	private static DisplayMetrics mDisplayMetrics;

	/**
	 * Filled through initImageload; public so screens can display images through it directly.
	 */
	public static ImageLoader myImageLoader;
	/**
	 * Session and shop status values kept only in memory; no method here writes them to
	 * preferences.
	 */
	public static String uid;
	public static int shop_status;
	public static int daili_status;
	public static int chengxing_status;
	public static int qq_status;
	public static String shopname;
	public static String shopimage;
	public static String shopphone;
	public static int yinghangka_status;
	public static int identify_status;
	public static int code_status;
	public static String usedTime = "0";
	public static String remindTime = "0";

	/**
	 * Four page state flags, each starting at 1 and shared by every screen that reads or changes
	 * them.
	 */
	public static int state1 = 1;// 页面状态
	public static int state2 = 1;
	public static int state3 = 1;
	public static int state4 = 1;

	/****************************************** 发布相关路径 ****************************************/
	public static final String QUERYFLOW = "http://api.shopapp.example/item/get_item_rate/access_token/";// 查询处理流程
	/**
	 * Prefixes that end in access_token/ expect the caller to append the decoded token from
	 * get_access_token, plus any further path segments.
	 */
	public static final String UPDATA_URL = "http://api.shopapp.example/item/update_item/access_token/";// 修改商品的url
	public final static String SHOPINFOS = "http://api.shopapp.example/shop/get_shop_desc/access_token/";// 查询店铺的名字，地址等信息

	public final static String FREE_MANAGER = "http://api.shopapp.example/event/get_event_items/access_token/";// 免费管理
	public final static String SIGN_CIMMIT_URL = "http://api.shopapp.example/event/queue_put/access_token/";// 申请报名
	public final static String SAVEGOODSPATH = "http://api.shopapp.example/item/save_queue_info/access_token/";// 保存商品

	public final static String MYNEWSHOPINFO = "http://api.shopapp.example/shop/get_shop_info/access_token/";

	public final static String MANAGER_DETAIL = "http://api.shopapp.example/event/get_event_msgs/access_token/";

	public final static String GETFREETIMES = "http://api.shopapp.example/shop/get_shop_event_time/access_token/";

	/**
	 * 保证金支付页面url
	 * 
	 * @return
	 */
	public static String getBzjUrl() {
		// The token is read from preferences on each call, so the URL reflects the most recent
		// SaveUserInfo.
		String path = "http://api.shopapp.example/selling/pay_bzj_view/access_token/"
				+ get_access_token()
				+ "/appkey/YOUR_APP_KEY/appsecret/YOUR_APP_SECRET";
		return path;
	}

	/******************************************* 订单 ******************************************************************/
	public final static String GETORDERLIST = "http://api.shopapp.example/pay/get_order_form/access_token/";
	/**
	 * ALLPAYGOODS and PAYORDERCALLBACK carry no token segment, while PAYORDER ends in orderid/ so
	 * that an order id is appended.
	 */
	public final static String GETORDERID = "http://api.shopapp.example/pay/add_order_form/access_token/";
	public final static String ALLPAYGOODS = "http://api.shopapp.example/pay/shop_order_form";
	public final static String PAYORDER = "https://www.shopapp.example/pay/gateway_api/orderid/";
	public final static String PAYORDERCALLBACK = "http://api.shopapp.example/pay/pay_order_form";
	public final static String ORDEROFPAY = "http://api.shopapp.example/pay/pay_finishi_data/access_token/";
	/**************************************** 购买套餐相关url start *************************************/
	/**
	 * 查看服务商套餐
	 */
	public final static String MYMEAL = "http://api.shopapp.example/shop/get_shop_plans/access_token/";
	/**
	 * 商品跳转url
	 */
	public final static String TAOBAO = "http://cloud.yijia.com/goto/item.php?app_id=YOUR_APP_ID&sche=ceshi&app_dtoken=(null)&app_version=Andorid1.0.0&app_channel=baidu&id=";// <没有后面拼接id>

	/**
	 * 得到支付结果的url
	 */
	public final static String UPDATA1MYMEAL = "http://api.shopapp.example/shop/get_order_return_detail/access_token/";

	/**************************************** 购买套餐相关url end *************************************/
	public final static String DELETEORDERITEM = "http://api.shopapp.example/activity/delete_event/access_token/";
	
	public final static String RP_SIGN_PATH="http://api.shopapp.example/activity/insert_event/access_token/";
	public final static String UPDATASIGN="http://api.shopapp.example/event/update_event_b/access_token/";
	
	
	public final static String COMMITPATH="http://api.shopapp.example/event/queue_put_c/access_token/";
	/**
	 * Ends in id/, so the caller appends an id directly after it.
	 */
	public final static String BUSINESSIDENTY="http://api.shopapp.example/selling/selling_checkshangwu/id/";

	/**
	 * Instance setter for a static field; a later setContext replaces what it stored with the
	 * context's telephony service.
	 */
	public void setMphoneManager(TelephonyManager m) {
		JuSystem.mphoneManager = m;
	}

	/**
	 * 获得屏幕像素宽度
	 * 
	 * @return
	 */
	public static int getScreenWidth() {
		// Throws NullPointerException if setContext has not run, because mDisplayMetrics is
		// assigned only there.
		return mDisplayMetrics.widthPixels;
	}

	/**
	 * 获得屏幕像素高度
	 * 
	 * @return
	 */
	public static int getScreenHeight() {
		return mDisplayMetrics.heightPixels;
	}

	public static float getScreenScale(Context context) {
		// Scale relative to a 540-pixel-wide layout: a 1080-pixel-wide screen gives 2.0 and a
		// 720-pixel one about 1.33.
		return mDisplayMetrics.widthPixels / 540f;
	}

	public static Context getContext() {

		return context;
	}

	public static void initImageload() {
		// The null check keeps GetImageLoaderTarget, and so the library's init call, to one run
		// through this path.
		if (myImageLoader == null)
			myImageLoader = GetImageLoaderTarget();
	}

	public static void setContext(Context context) {

		JuSystem.context = context;
		// Must run before any member that reads context or the cached services.
		mphoneManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		mPackageManager = context.getPackageManager();
		// If the package cannot be found, the error is only printed and the display metrics are
		// still cached below.
		try {
			mPackageInfo = mPackageManager.getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mDisplayMetrics = context.getResources().getDisplayMetrics();
	}

	/**
	 * 是否有可用的网络
	 * 
	 * @return
	 */
	public static boolean isNetworkConnected() {
		// Uses the stored context; it returns false when there is no active network at all, and
		// otherwise reports whether that network is available.
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		return net != null ? net.isAvailable() : false;
	}

	/**
	 * 返回当前的网络状态
	 * 
	 * @param connectivityManager
	 */
	public static String getNetType(ConnectivityManager connectivityManager,
			Context context) {
		String result = "";
		// The subtype comes from the manager passed in, but availability is decided by the Context
		// overload, which asks its own manager.
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

		// With no available network the initial empty string is returned; otherwise any subtype
		// outside the listed mobile types yields UNKNOWN.
		if (isNetworkConnected(context)) {

			switch ((netInfo.getSubtype())) {
			case TelephonyManager.NETWORK_TYPE_GPRS:// 2G
				result = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:// 2G
				result = "CMDA";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:// 2G
				result = "EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:// 3G
				result = "EVDO_0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:// 3G
				result = "EVDO_A";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:// 3G
				result = "HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:// 3G
				result = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:// 3.5G
				result = "EHRPD";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:// 3.5G
				result = "EVDO_B";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:// 3.5G
				result = "HSPAP";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:// 2.5G
				result = "IDEN";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:// 4G
				result = "LTE";
				break;
			default:
				result = "UNKNOWN";
				break;
			}
		}

		return result;
	}

	/**
	 * 判断当前是否有网络
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		return net != null ? net.isAvailable() : false;
	}

	/**
	 * 当前是否连接WiFi
	 * 
	 * @return
	 */
	public static boolean isConnectWifi() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi network record is checked, and CONNECTING counts as connected, so true
		// can come back before traffic can flow.
		NetworkInfo networkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State state = networkInfo.getState();
		if (state == NetworkInfo.State.CONNECTED
				|| state == NetworkInfo.State.CONNECTING) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isTabletDevice() {
		// On API levels below 11, every device is reported as not a tablet.
		if (Build.VERSION.SDK_INT >= 11) {
			// honeycomb
			// test screen size, use reflection because isLayoutSizeAtLeast is
			// only available since 11
			Configuration con = context.getResources().getConfiguration();
			try {
				// Returns true only for an XLARGE screen layout or larger; any failure during the
				// reflective lookup or call is printed and treated as not a tablet.
				Method mIsLayoutSizeAtLeast = con.getClass().getMethod(
						"isLayoutSizeAtLeast", int.class);
				boolean r = (Boolean) mIsLayoutSizeAtLeast.invoke(con,
						Configuration.SCREENLAYOUT_SIZE_XLARGE);
				return r;
			} catch (Exception x) {
				x.printStackTrace();
				return false;
			}
		}
		return false;
	}

	public static String getImei() {
		// Uses the manager cached by setContext or setMphoneManager; reading the device ID needs
		// the phone state permission.
		return mphoneManager.getDeviceId();
	}

	public static String getAppVersionName() {
		// The version name from the manifest, read from the PackageInfo cached by setContext.
		return mPackageInfo.versionName;
	}

	/**
	 * Fetches the whole body at mUrl on the calling thread and decodes it as UTF-8; it returns
	 * whatever text the URL serves.
	 */
	public static String GetDateFromUrl(String mUrl) {
		String datestr = "";
		try {
			URL date = new URL(mUrl);

			URLConnection uc = date.openConnection();
			InputStream is = uc.getInputStream();

			BufferedInputStream bis = new BufferedInputStream(is);

			// The initial capacity is 100 bytes; append grows the buffer, so longer bodies are
			// kept whole.
			ByteArrayBuffer baf = new ByteArrayBuffer(100);

			int current = 0;
			// Reads one byte at a time; the BufferedInputStream keeps this from becoming one
			// underlying read per byte.
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}

			datestr = new String(baf.toByteArray(), "utf-8");

		} catch (Exception e) {
			// Any failure, including a bad URL or a read error part way through, leaves datestr
			// empty, because it is assigned only after the full read.
			e.printStackTrace();
		}

		return datestr;
	}

	public static float PixelsToDip(int Pixels) {
		// Divides by the display density: at density 2.0, 300 pixels gives 150.0 dip. Because
		// SCALE is a float the division keeps fractions, so 3 pixels gives 1.5.
		float SCALE = context.getResources().getDisplayMetrics().density;
		final float dips = (float) (Pixels / SCALE);
		return dips;
	}

	public static void setPhoneState(String phone, boolean rp_phonestatus) {

		// The phone number itself names the preferences file, so each number gets its own file
		// holding one boolean.
		SharedPreferences sp = context.getSharedPreferences(phone,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("rp_phonestatus", rp_phonestatus);
		editor.commit();

	}

	public static boolean getPhoneState(String phone) {

		SharedPreferences sp = context.getSharedPreferences(phone,
				Context.MODE_PRIVATE);
		// False for a number that has never been stored.
		return sp.getBoolean("rp_phonestatus", false);

	}

	/**
	 * 获得Token
	 * 
	 */
	public static String get_access_token() {

		// Reads the token that SaveUserInfo stored Base64-encoded in the state file and decodes it
		// with the same default flags; both byte conversions use the platform charset.
		SharedPreferences token = context.getSharedPreferences("state",
				Context.MODE_PRIVATE);
		String tokeni = token.getString("rp_access_token", "");
		byte[] bytetokein = tokeni.getBytes();

		bytetokein = Base64.decode(bytetokein, 0);
		tokeni = new String(bytetokein);
		return tokeni;
	}

	public static String get_phone() {

		SharedPreferences phone = context.getSharedPreferences("state",
				Context.MODE_PRIVATE);
		// Stored as plain text by SaveUserInfo, unlike the token.
		String phonei = phone.getString("rp_phone", "");

		return phonei;
	}

	/**
	 * 发送GET请求并返回结果
	 * 
	 * @param path
	 * @return
	 */
	public static String SendGetRequest(String path) {

		// Runs on the caller's thread and blocks until the body is read, so it must be called from
		// a worker thread on Android. A new DefaultHttpClient is built per call, and after an
		// IOException the result stays empty.
		String Json = "";
		try {

			Log.e("TAG", path);
			HttpGet get = new HttpGet(path);

			HttpResponse response = new DefaultHttpClient().execute(get);
			Json = EntityUtils.toString(response.getEntity());
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return Json;
	}

	public static void showDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Either button finishes the passed activity; the positive one first opens the system
		// settings screen.
		builder.setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("android.settings.SETTINGS");
						activity.startActivity(intent);
						activity.finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				}).show();

	}

	public static ImageLoader GetImageLoaderTarget() {

		// Defaults for every display call: reset the view, cache on disk, stretch to the exact
		// view size, decode as RGB_565 at two bytes per pixel, and show drawables while loading,
		// on failure and for an empty URI.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new ImageDisplayer())
				.showImageOnLoading(R.drawable.jaltaren_image_loading)
				.showImageOnFail(R.drawable.jaltaren_image_failed)
				.showImageForEmptyUri(R.drawable.store_image_bg).build();

		// Up to ten loader threads at one below normal priority, a memory LRU cache of 4 * 1024 *
		// 1024 = 4,194,304 bytes, and only one cached size per image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(10).threadPriority(Thread.NORM_PRIORITY - 1)
				.memoryCache(new LruMemoryCache(4 * 1024 * 1024))
				.denyCacheImageMultipleSizesInMemory().defaultDisplayImageOptions(options)
				.build();

		// Initialises the library singleton, so the returned loader is the same instance that
		// ImageLoader.getInstance() gives anywhere else.
		ImageLoader.getInstance().init(config);

		return (ImageLoader.getInstance());

	}

	public static DisplayImageOptions getRoundImage(int cornerradio) {
		// Per-call options for rounded images; they decode with power-of-two sampling instead of
		// exact stretching, set no placeholder drawables, and pass cornerradio to
		// RoundedBitmapDisplayer.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new ImageDisplayer())
				.displayer(new RoundedBitmapDisplayer(cornerradio)).build();
		return options;
	}

	public static void SendGetAndHandle(final String path, final Handler handler) {

		// Each call starts a new thread. Success and caught failure both arrive with what 0, so
		// the receiver can tell them apart only by an empty obj.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Log.e("TAG", path);
					HttpGet get = new HttpGet(path);

					HttpResponse response = new DefaultHttpClient().execute(get);
					String json = EntityUtils.toString(response.getEntity());
					Log.i("xsggsx", json);
					// obtainMessage() leaves what at 0, the same code the failure messages below
					// use.
					Message msg = handler.obtainMessage();

					msg.obj = json;
					handler.sendMessage(msg);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
					// An empty string marks a failed request; exceptions other than these two are
					// not caught and end the thread without a message.
					handler.sendMessage(handler.obtainMessage(0, ""));
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(0, ""));
				}

			}
		}).start();

	}

	public static void SendPostWithHandle(final String path, final Handler handler,
			final ArrayList<String> arrayName, final ArrayList<String> arrayValue) {

		// Form fields are built pairwise from the two lists, so arrayValue must have at least as
		// many entries as arrayName, because index i is read from both.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Log.e("TAG", path);
					HttpPost post = new HttpPost(path);

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					for (int i = 0; i < arrayName.size(); i++) {
						params.add(new BasicNameValuePair(arrayName.get(i), arrayValue.get(i)));
					}

					// For names [uid, page] and values [7, 2] the body becomes uid=7&page=2,
					// URL-encoded as UTF-8.
					post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpResponse response = new DefaultHttpClient().execute(post);
					String json = EntityUtils.toString(response.getEntity());
					Message msg = handler.obtainMessage();

					msg.obj = json;
					handler.sendMessage(msg);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
					handler.sendMessage(handler.obtainMessage(0, ""));
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(0, ""));
				}

			}
		}).start();

	}

	/**
	 * 
	 * @param path
	 * @param handler
	 */
	public static void SendPostWithHandleWhat(final String path, final Handler handler,
			final ArrayList<String> arrayName, final ArrayList<String> arrayValue, final int flag) {
		// Works like SendPostWithHandle, but tags every message, success or failure, with flag, so
		// one handler can route replies from several requests.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Log.e("TAG", path);
					HttpPost post = new HttpPost(path);

					List<NameValuePair> params = new ArrayList<NameValuePair>();
					for (int i = 0; i < arrayName.size(); i++) {
						params.add(new BasicNameValuePair(arrayName.get(i), arrayValue.get(i)));
					}

					// Reads the first name, so arrayName must be non-empty here, or the thread
					// stops before anything is sent.
					Log.i("sssssssssssssssssssss", arrayName.get(0));

					post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpResponse response = new DefaultHttpClient().execute(post);
					String json = EntityUtils.toString(response.getEntity());
					Message msg = handler.obtainMessage();

					msg.obj = json;
					msg.what = flag;
					handler.sendMessage(msg);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
					handler.sendMessage(handler.obtainMessage(flag, ""));
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(flag, ""));
				}

			}
		}).start();

	}

	/**
	 * 返回处理
	 * 
	 * @param path
	 * @param handler
	 */
	public static void SendGetAndHandleWhat(final String path, final Handler handler,
			final int flag) {

		// GET counterpart of SendPostWithHandleWhat: either the body or an empty string arrives
		// with what set to flag.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Log.e("TAG", path);
					HttpGet get = new HttpGet(path);

					HttpResponse response = new DefaultHttpClient().execute(get);
					String json = EntityUtils.toString(response.getEntity());
					Log.i("xsggsx", json);
					Message msg = handler.obtainMessage();

					msg.obj = json;
					msg.what = flag;
					handler.sendMessage(msg);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
					handler.sendMessage(handler.obtainMessage(flag, ""));
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(flag, ""));
				}

			}
		}).start();

	}

	// 加载进度条
	public static void showLoadBar(ProgressDialog mProcessDialog, String title, String string) {
		mProcessDialog.setTitle(title);
		mProcessDialog.setMessage(string);
		// A touch outside the dialog does not dismiss it, but the back key still can unless the
		// caller turns cancelling off.
		mProcessDialog.setCanceledOnTouchOutside(false);
		mProcessDialog.onStart();
		mProcessDialog.show();

	}

	/**
	 * 登录后将用户信息保存
	 */
	public static void SaveUserInfo(String phone, String uid, String access_token) {
		// Only the token is encoded, with the default Base64 flags that get_access_token decodes
		// with; phone and uid are stored as plain text.
		access_token = Base64.encodeToString(access_token.getBytes(), 0);
		SharedPreferences states = context.getSharedPreferences("state", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = states.edit();
		editor.putString("rp_phone", phone);
		editor.putString("rp_uid", uid);
		editor.putString("rp_access_token", access_token);
		// commit writes synchronously, so a get_access_token call straight afterwards sees the new
		// token.
		editor.commit();
	}

	/**
	 * 清除用户信息
	 */
	public static void DeleteUserInfo() {

		SharedPreferences states = context.getSharedPreferences("state", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = states.edit();
		// Clears the whole state file, not just the three keys that SaveUserInfo writes.
		editor.clear();
		editor.commit();

	}

	/**
	 * 保存标签
	 */
	public static void SaveTag(String tag, String tagId) {

		SharedPreferences tagSp = context.getSharedPreferences("my_tag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = tagSp.edit();
		// tagid is saved as a string, which is the form the fallback in getTagID parses.
		editor.putString("tag", tag);
		editor.putString("tagid", tagId);
		editor.commit();
	}

	/**
	 * 清除标签
	 */
	public static void DeleteTag() {

		SharedPreferences states = context.getSharedPreferences("my_tag", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = states.edit();
		editor.clear();
		editor.commit();

	}

	public static String getTag() {

		SharedPreferences tagSp = context.getSharedPreferences("my_tag", Context.MODE_PRIVATE);
		// Returns the placeholder text 未选择 when no tag is saved.
		String tag = tagSp.getString("tag", "未选择");
		return tag;
	}

	public static int getTagID() {

		SharedPreferences tagSp = context.getSharedPreferences("my_tag", Context.MODE_PRIVATE);
		int tagId;
		// A missing key returns 0 with no exception. A stored string makes getInt throw, so a
		// saved 12 comes back as 12 and a non-numeric string as 0.
		try {
			tagId = tagSp.getInt("tagid", 0);
		} catch (ClassCastException e) {
			// SaveTag 以字符串形式保存 tagid
			try {
				tagId = Integer.parseInt(tagSp.getString("tagid", "0"));
			} catch (NumberFormatException ex) {
				tagId = 0;
			}
		}
		return tagId;
	}

	public static int getStartCount() {
		SharedPreferences startSp = context.getSharedPreferences("start", Context.MODE_PRIVATE);
		// Returns 0 when the start file has no count key; no method here writes that key.
		int count = startSp.getInt("count", 0);
		return count;
	}

	/**
	 * 失败原因
	 */
	public static void showReason(String msg) {
		// Built from the stored context, not from an activity; the single button only dismisses
		// the dialog.
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("失败原因：").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		}).show();
	}

	public static File getTempFile() {
		File tempFile;
		String sdStatus = Environment.getExternalStorageState();
		// Only MEDIA_REMOVED leads to the toast and a null result; other unavailable states still
		// fall through to file creation.
		if (Environment.MEDIA_REMOVED.equals(sdStatus)) {
			Toast.makeText(context, "没有外存设备，文件错误", Toast.LENGTH_SHORT).show();
			return null;
		}
		// A fixed name at the storage root, so every call reuses the same file and a new crop
		// overwrites the previous one.
		tempFile = new File(Environment.getExternalStorageDirectory(), "test.jpg");
		try {
			// createNewFile leaves an existing file untouched; an IOException is printed and the
			// File is still returned.
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return tempFile;
	}

	public static File getCameraFile() {
		File tempFile;
		String sdStatus = Environment.getExternalStorageState();
		if (Environment.MEDIA_REMOVED.equals(sdStatus)) {
			Toast.makeText(context, "没有外存设备，文件错误", Toast.LENGTH_SHORT).show();
			return null;
		}
		// Same steps as getTempFile but with its own fixed name, so callers of the two methods
		// never share a file.
		tempFile = new File(Environment.getExternalStorageDirectory(), "jaltarenImage.jpg");
		try {
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return tempFile;
	}

	public static Uri getTempUri(File tempFile) {

		// Needs a non-null file, so the null that the storage checks above can return must not
		// reach it.
		return Uri.fromFile(tempFile);
	}

	public static void uploadFile(final File file, final Handler handler) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The upload URL carries the current token and a fixed cid of 1.
				@SuppressWarnings("deprecation")
				HttpPost post = new HttpPost(
						"http://api.shopapp.example/picmanage/webpic_add_pic/access_token/"
								+ get_access_token() + "/cid/1");
				MultipartEntity entity = new MultipartEntity();
				try {
					// The whole upload is a single part named file[].
					entity.addPart("file[]", new FileBody(file));
					post.setEntity(entity);
					HttpResponse response = new DefaultHttpClient().execute(post);
					String result = EntityUtils.toString(response.getEntity());
					JSONObject json = new JSONObject(result);
					// Status 0 only logs the server's msg, and status 1 sends the first URL in
					// pic_data. Any other status, a network error or malformed JSON sends nothing,
					// so the handler cannot count on a reply.
					if (json.getInt("status") == 0) {
						Log.e("TAG", json.getString("msg"));
					} else if (json.getInt("status") == 1) {
						String newImageUrl = json.getJSONArray("pic_data").getString(0);
						// what stays 0, and obj is the new image URL string.
						Message msg = handler.obtainMessage();
						msg.obj = newImageUrl;
						handler.sendMessage(msg);

					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * 裁剪用户头像
	 * 
	 * @param uri
	 * @param activity
	 */
	public static void setPhotoZoom(Uri uri, Activity activity) {
		// Asks a crop activity for a 1:1, 640 by 640 JPEG written to the getTempFile path, and
		// starts it with request code 7.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("aspectX", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputY", 640);
		intent.putExtra("outputX", 640);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// With return-data false the cropped image exists only in the output file, so the caller
		// reads it from that path afterwards.
		intent.putExtra("return-data", false);
		intent.putExtra("output", getTempUri(getTempFile()));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, 7);
	}

	/**
	 * 裁剪证件及头像图片
	 * 
	 * @param uri
	 * @param activity
	 * @param name
	 * @param imgHeight
	 * @param imgWidth
	 */
	public static void setIdImageZoom(Uri uri, Activity activity, String name, int imgWidth,
			int imgHeight) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", true);
		// The aspect ratio equals the output size, so 400 by 300 asks for a 4:3 crop saved as a
		// 400 by 300 JPEG.
		intent.putExtra("aspectY", imgHeight);
		intent.putExtra("aspectX", imgWidth);
		intent.putExtra("outputX", imgWidth);
		intent.putExtra("outputY", imgHeight);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false);
		// Output goes to name plus Croped.jpg, so front writes frontCroped.jpg and each name keeps
		// its own file.
		intent.putExtra("output", getTempUri(getIdImageTempFile(name)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		// Request codes by name are front 7, reverse 8, toux 9, logo 5 and head 6; front shares 7
		// with setPhotoZoom, and any other name starts no activity.
		if (name.equals("front")) {
			activity.startActivityForResult(intent, 7);
		} else if (name.equals("reverse")) {
			activity.startActivityForResult(intent, 8);
		} else if (name.equals("toux")) {
			activity.startActivityForResult(intent, 9);
		} else if (name.equals("logo")) {// 个人认证中的头像，由裁剪而起
			activity.startActivityForResult(intent, 5);
		} else if (name.equals("head")) {// 个人信息中的头像，直接裁剪
			activity.startActivityForResult(intent, 6);
		}
	}

	public static File getIdImageTempFile(String name) {
		File tempFile;
		String sdStatus = Environment.getExternalStorageState();
		if (Environment.MEDIA_REMOVED.equals(sdStatus)) {
			Toast.makeText(context, "没有外存设备，文件错误", Toast.LENGTH_SHORT).show();
			return null;
		}
		// One file per name at the storage root; repeated crops with the same name overwrite it.
		tempFile = new File(Environment.getExternalStorageDirectory(), name + "Croped.jpg");
		try {
			tempFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return tempFile;
	}

	public static void uploadVerdentify(final File[] files, final Handler handler, final int flag,
			final String path) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				@SuppressWarnings("deprecation")
				HttpPost post = new HttpPost(path);
				RPUitl.Log(path);
				MultipartEntity entity = new MultipartEntity();
				try {
					// Null entries are skipped but their indices are kept, so files {a, null, c}
					// give parts file[0] and file[2].
					for (int i = 0; i < files.length; i++) {
						if (files[i] != null) {
							entity.addPart("file[" + i + "]", new FileBody(files[i]));
						}
					}
					post.setEntity(entity);
					HttpResponse response = new DefaultHttpClient().execute(post);
					String result = EntityUtils.toString(response.getEntity());
					RPUitl.Log(result);
					// Replies carry flag as what and the raw body as obj; after a caught exception
					// no message is sent.
					Message msg = handler.obtainMessage();
					msg.obj = result;
					msg.what = flag;
					handler.sendMessage(msg);

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

	/**
	 * 服务商加盟中，保存推荐人的消息
	 * 
	 * @param peopleInfo
	 */
	public static void SavePeopleInfo(PeopleInfoImpl peopleInfo) {
		// The keys url, text and peopleId are read back by the three getters below, with defaults
		// of empty, 未选择推荐人 and 0.
		SharedPreferences preferences = context.getSharedPreferences("people", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("url", peopleInfo.getPeopleImageUrl());
		editor.putString("text", peopleInfo.getPeopleNick());
		editor.putString("peopleId", peopleInfo.getPeopleId());
		editor.commit();
	}

	/**
	 * 从缓存中获取推荐人的imageURL
	 * 
	 * @return
	 */
	public static String getPeopleUrl() {
		SharedPreferences preferences = context.getSharedPreferences("people", Context.MODE_PRIVATE);
		return preferences.getString("url", "");
	}

	/**
	 * 从缓存中获取推荐人的名字
	 * 
	 * @return
	 */
	public static String getPeopleNick() {
		SharedPreferences preferences = context.getSharedPreferences("people", Context.MODE_PRIVATE);
		return preferences.getString("text", "未选择推荐人");
	}

	public static String getPeopleId() {
		SharedPreferences preferences = context.getSharedPreferences("people", Context.MODE_PRIVATE);
		return preferences.getString("peopleId", "0");
	}

	/**
	 * Returns 0 until a value is stored under state in the introduce file.
	 */
	public static int getIntroduceState() {
		SharedPreferences preferences = context.getSharedPreferences("introduce",
				Context.MODE_PRIVATE);
		int introduceState = preferences.getInt("state", 0);
		return introduceState;
	}

	/**
	 * 获取已经联系过的服务商列表
	 */
	public static HashMap<String, String> getContactedService() {
		// Returns every entry of the service file as stored; the unchecked cast treats all of its
		// values as strings.
		SharedPreferences preferences = context.getSharedPreferences("service", Context.MODE_PRIVATE);
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) preferences.getAll();
		return map;
	}

	/**
	 * 删除已经联系过的服务商列表
	 */
	public static void deleteContactedService() {
		SharedPreferences preferences = context.getSharedPreferences("service", Context.MODE_PRIVATE);
		// Clears the whole file in a single commit.
		preferences.edit().clear().commit();
	}

	/**
	 * 存储商铺的名字
	 * 
	 * @param shopName
	 */
	public static void saveShopName(String shopName) {
		// Separate from the static shopname field, which this method leaves unchanged.
		SharedPreferences preferences = context.getSharedPreferences("shopname", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("shop", shopName);
		editor.commit();
	}

	/**
	 * 获取商铺名称
	 * 
	 * @return
	 */
	public static String getShopName() {
		SharedPreferences preferences = context.getSharedPreferences("shopname", Context.MODE_PRIVATE);
		return preferences.getString("shop", "");
	}

	/**
	 * 删除存储的商铺名称
	 */
	public static void deleteShopName() {
		SharedPreferences preferences = context.getSharedPreferences("shopname", Context.MODE_PRIVATE);
		preferences.edit().clear().commit();
	}

	/**
	 * 保存开通保证金的银行卡的信息
	 * 
	 * @param bank
	 */
	public static void saveBankInfo(BankCardImpl bank) {
		// The four card fields go under image, name, id and time; getBankInfo returns an empty
		// string for any of them that was not saved.
		SharedPreferences preferences = context.getSharedPreferences("bank", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("image", bank.getBankIconUrl());
		editor.putString("name", bank.getBankName());
		editor.putString("id", bank.getCardID());
		editor.putString("time", bank.getBundleTime());
		editor.commit();
	}

	/**
	 * 获取银行卡的信息
	 * 
	 * @return
	 */
	public static BankCardImpl getBankInfo() {
		SharedPreferences preferences = context.getSharedPreferences("bank", Context.MODE_PRIVATE);
		// Always returns a new object, never null, even when nothing was saved.
		BankCardImpl bankInfo = new BankCardImpl();
		bankInfo.setBankIconUrl(preferences.getString("image", ""));
		bankInfo.setBankName(preferences.getString("name", ""));
		bankInfo.setCardID(preferences.getString("id", ""));
		bankInfo.setBundleTime(preferences.getString("time", ""));
		return bankInfo;
	}

	/**
	 * 删除所存的银行卡的信息
	 */
	public static void deleteBankInfo() {
		SharedPreferences preferences = context.getSharedPreferences("bank", Context.MODE_PRIVATE);
		preferences.edit().clear().commit();
	}

	/**
	 * 设置是否显示推荐人
	 * 
	 * @param flag
	 */
	public static void setRecommonFlag(boolean flag) {
		SharedPreferences preferences = context.getSharedPreferences("recommonFlag",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("recommon", flag);
		editor.commit();
	}

	/**
	 * 获取是否站显示推荐人的标识
	 * 
	 * @return
	 */
	public static boolean getRecommonFlag() {
		SharedPreferences preferences = context.getSharedPreferences("recommonFlag",
				Context.MODE_PRIVATE);
		// False until setRecommonFlag has stored a value.
		return preferences.getBoolean("recommon", false);
	}

	/**
	 * 删除是否现实推荐人的标识
	 */
	public static void deleteRecommonFlag() {
		SharedPreferences preferences = context.getSharedPreferences("recommonFlag",
				Context.MODE_PRIVATE);
		preferences.edit().clear().commit();
	}

	/**
	 * 保存分享的描述等设置项
	 * 
	 * @param value
	 */
	public static void saveShareSetting(HashMap<String, String> value) {
		SharedPreferences preferences = context.getSharedPreferences("shareSetting",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// A key missing from value gives null, and putString with null removes the entry, so
		// getShareSetting then returns an empty string for it.
		editor.putString("shopDescrib", value.get("shopDescrib"));
		editor.putString("goodDescrib", value.get("goodDescrib"));
		editor.commit();
	}

	/**
	 * 获取分享设置
	 * 
	 * @return
	 */
	public static HashMap<String, String> getShareSetting() {
		// Both keys are always present in the returned map, empty when they are unset.
		HashMap<String, String> value = new HashMap<String, String>();
		SharedPreferences preferences = context.getSharedPreferences("shareSetting",
				Context.MODE_PRIVATE);
		value.put("shopDescrib", preferences.getString("shopDescrib", ""));
		value.put("goodDescrib", preferences.getString("goodDescrib", ""));
		return value;
	}

	/**
	 * 保存是否购买过服务商套餐状态
	 * 
	 * @param flag
	 */
	public static void savePurchaseStatus(boolean flag) {
		SharedPreferences preferences = context.getSharedPreferences("purchaseStatus",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("status", flag);
		editor.commit();
	}

	/**
	 * 获取是否购买过服务商套餐状态
	 * 
	 * @return
	 */
	public static boolean getPurchaseStatus() {
		SharedPreferences preferences = context.getSharedPreferences("purchaseStatus",
				Context.MODE_PRIVATE);
		// False until savePurchaseStatus has stored a value.
		return preferences.getBoolean("status", false);
	}
}
