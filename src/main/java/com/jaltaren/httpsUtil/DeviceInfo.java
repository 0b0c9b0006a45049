/*
 * Static helpers that collect device, network and app details and shape them into strings for
 * requests: digests, URL path segments, identifiers, version and channel values, and a
 * browser-style user agent. The methods do not call each other. The user-agent builder is the only
 * one with state: it captures the default locale in two static fields on its first call and reuses
 * them afterwards. The package lookups catch their failures and return "0" or an empty string
 * instead.
 */
package com.jaltaren.httpsUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;

/**设备信息获取类*/
public class DeviceInfo {

	/**
	 * Reported as the OS version in the user agent when Build.VERSION.RELEASE does not start with
	 * a digit.
	 */
	private static final String PREVIOUS_VERSION = "3.1";
	/**
	 * Created together with sLocale on the first getCurrentUserAgent call; being non-null marks
	 * that the locale has been captured.
	 */
	private static Object sLockForLocaleSettings;
	/**
	 * Default locale captured once, so later changes to the default locale never reach the user
	 * agent.
	 */
	private static Locale sLocale;

	/**
	 * （1）、获得md5加密字符串
	 */
	public static String getMd5(String macId) {
		StringBuffer sb = new StringBuffer(); 
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Hashes the bytes of the input in the platform default charset, so non-ASCII input can
		// hash differently where that charset differs.
		md5.update(macId.getBytes());
		byte[] myMD5 = md5.digest();
		for (int i = 0; i < myMD5.length; i++) {
			// Masks the signed byte into 0..255, e.g. byte -1 becomes 255 and prints as "ff"
			// rather than a negative number.
			int val = ((int) myMD5[i]) & 0xff; 
			// Pads values below 16 with a leading zero, e.g. 10 gives "0a", so each byte yields
			// two characters and the 16-byte digest gives 32.
			if (val < 16)
				sb.append("0");
			sb.append(Integer.toHexString(val));
		}
		return sb.toString();
	}
	
	/**
	 * （2）、路径拼接工具类
	 */
	public static String getPath(HashMap<String, String> getParams, String url) {
		StringBuffer sb = new StringBuffer();
		sb.append("/").append("appkey").append("/").append(
				getParams.get("appkey"));

		sb.append("/").append("phone").append("/").append(
				getParams.get("phone"));
		sb.append("/").append("password").append("/").append(
				getParams.get("password"));
		sb.append("/").append("appoid").append("/").append(
				getParams.get("appoid"));
		sb.append("/").append("timestamp").append("/").append(
				getParams.get("timestamp"));
		sb.append("/").append("token").append("/").append(
				getParams.get("token"));
		sb.append("/").append("appversion").append("/").append(
				getParams.get("appversion"));
		sb.append("/").append("osversion").append("/").append(
				getParams.get("osversion"));
		sb.append("/").append("network").append("/")
				.append(getParams.get("network"));
		sb.append("/").append("screenwidth").append("/").append(
				getParams.get("screenwidth"));
		sb.append("/").append("screenheight").append("/").append(
				getParams.get("screenheight"));
		// Only the phone type is URL-encoded, with the default charset; every other value goes in
		// as given. This key must be present, because URLEncoder.encode throws on null.
		sb.append("/").append("phonetype").append("/").append(
				URLEncoder.encode(getParams.get("phonetype")));
		return url + sb.toString();

	}
	
	/**
	 * （3）、获取当前网络类型
	 */
	public static String getNetType(ConnectivityManager cm) {
		// 获取当前网络类型
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		String typeName = "";
		// The subtype is read only when JuSystem.isNetworkConnected() is true; otherwise the
		// result is an empty string.
		if (JuSystem.isNetworkConnected()) {

			// Maps the telephony subtype of the active network to a label; any subtype not listed
			// here yields "UNKNOWN".
			switch (activeNetwork.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_CDMA:
				typeName = "CMDA";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				typeName = "EDGE";
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				typeName = "EHRPD";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
				typeName = "EVDO_0";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
				typeName = "EVDO_A";
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
				typeName = "EVDO_B";
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS:
				typeName = "GPRS";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				typeName = "HSDPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA:
				typeName = "HSPA";
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				typeName = "HSPAP";
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN:
				typeName = "IDEN";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
				typeName = "LTE";
				break;
			default:
				typeName = "UNKNOWN";
			}
		}
		return typeName;
	}

	/**
	 * （3）、获取设备唯一标识
	 */
	public static String getMacId(WifiManager wifiManager,TelephonyManager tm) {
		WifiInfo info = wifiManager.getConnectionInfo();
		// Falls back to the telephony device ID only when Wi-Fi reports no MAC address. Colons are
		// then stripped from either source, e.g. "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
		String mac = info.getMacAddress();
		if (mac == null) 
			mac = tm.getDeviceId();
		// 获取mac地址，并且处理掉":"，获得唯一标示macId
		return mac.replace(":", "");
	}

	/**
	 * （3.1）、获取程序版本号
	 */
	public static String getAppVersionName(Context context) {

		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			// Reads the versionCode of the fixed package com.jaltaren.shop, not of the context's
			// own package; if the lookup fails the result stays "0".
			PackageInfo pi = pm.getPackageInfo("com.jaltaren.shop", 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(versionCode);
	}

	/**
	 * Same lookup as the method above: the version code of com.jaltaren.shop as a decimal string,
	 * or "0" on failure.
	 */
	public static String getAppVersionCode(Context context) {

		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.jaltaren.shop", 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(versionCode);
	}
	
	/**
	 * 获取渠道信息
	 */
	public static String getChannelInfo(Context mContext){
		String channelInfo = "";
		try {
			ApplicationInfo appInfo = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
			// Reads the UMENG_CHANNEL meta-data entry from this app's own manifest. The result
			// stays empty if the package lookup fails and is null if the key is absent.
			channelInfo = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return channelInfo;
	}

	/**
	 * Maps the legacy ISO 639 codes that Locale.getLanguage can return (iw, in, ji) to their
	 * current forms; null and every other code pass through unchanged.
	 */
	private static String convertObsoleteLanguageCodeToNew(String langCode) {
		if (langCode == null) {
			return null;
		}
		if ("iw".equals(langCode)) {

			return "he";
		} else if ("in".equals(langCode)) {

			return "id";
		} else if ("ji".equals(langCode)) {

			return "yi";
		}
		return langCode;

	}

	/**
	 * Synchronized on the class, so concurrent first calls create the lock and locale only once.
	 * Example: release "9", locale zh_CN, model "M1" and ID "P1" give "Mozilla/5.0 (Linux; U;
	 * Android 9; zh-cn; M1 Build/P1) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 mobile
	 * Safari/534.30".
	 */
	@SuppressLint("DefaultLocale")
	public static synchronized String getCurrentUserAgent() {

		if (sLockForLocaleSettings == null) {
			sLockForLocaleSettings = new Object();
			sLocale = Locale.getDefault();
		}

		Locale locale;
		synchronized (sLockForLocaleSettings) {
			locale = sLocale;
		}
		StringBuffer buffer = new StringBuffer();
		String version = Build.VERSION.RELEASE;
		// Uses RELEASE when it begins with a digit, "3.1" when it begins with anything else, and
		// "1.0" when it is empty.
		if (version.length() > 0) {

			if (Character.isDigit(version.charAt(0))) {

				buffer.append(version);
			} else {

				buffer.append(PREVIOUS_VERSION);
			}
		} else {

			buffer.append("1.0");
		}
		buffer.append("; ");

		String language = locale.getLanguage();
		if (language != null) {

			buffer.append(convertObsoleteLanguageCodeToNew(language));
			// getCountry returns an empty string, not null, for a language-only locale, so "en"
			// with no country still appends "-" and gives "en-".
			String country = locale.getCountry();
			if (country != null) {

				buffer.append("-");
				buffer.append(country.toLowerCase());
			}
		} else {

			buffer.append("en");
		}
		buffer.append(";");

		// The model is added only on release builds, where CODENAME is "REL".
		if ("REL".equals(Build.VERSION.CODENAME)) {
			final String model = Build.MODEL;
			if (model.length() > 0) {

				buffer.append(" ");
				buffer.append(model);
			}
		}
		final String id = Build.ID;
		if (id.length() > 0) {

			buffer.append(" Build/");
			buffer.append(id);
		}
		final String mobile = "mobile";
		return String
				.format("Mozilla/5.0 (Linux; U; Android %s) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 %s Safari/534.30",
						buffer, mobile);
	}
	
	
}
