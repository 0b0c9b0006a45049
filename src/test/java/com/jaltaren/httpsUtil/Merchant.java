package com.jaltaren.httpsUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import com.jaltaren.shop.Screens;

/** Test helper: the backend stand-in's seeded merchant (stubs/data/account.json), signed in as the app does. */
public class Merchant {

	public static final String UID = "10001";
	public static final String PHONE = "13800138000";
	public static final String PASSWORD = "jaltaren123";
	/** The sign-in path; DeviceInfo.getPath appends the parameters. */
	public static final String SIGN_IN = "https://m.shop.example/user/user_login_api";

	/** The sign-in request as DeviceInfo.getPath builds it. */
	public static String signInPath(String phone, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appkey", Util.appkey);
		params.put("phone", phone);
		params.put("password", password);
		params.put("phonetype", "robolectric phone");
		return DeviceInfo.getPath(params, SIGN_IN);
	}

	/** Lets earlier tests' requests end, starts the stand-in, signs the seeded merchant in through JuSystem and stores the session as the app does. */
	public static String signIn() throws Exception {
		return signIn(PHONE);
	}

	/** The same for the merchant of phone (13900139001: uid 20001, with no bound shop). */
	public static String signIn(String phone) throws Exception {
		Screens.settle();
		Backend.start();
		// JuSystem needs a context before sending or saving.
		JuSystem.setContext(RuntimeEnvironment.getApplication());
		// getString throws if the answer lacks uid or access_token, so a refused sign-in fails
		// here.
		JSONObject answer = new JSONObject(JuSystem.SendGetRequest(signInPath(phone, PASSWORD)));
		// Stored the way the app stores it, so later code reads the token through
		// JuSystem.get_access_token.
		JuSystem.SaveUserInfo(phone, answer.getString("uid"), answer.getString("access_token"));
		return answer.getString("access_token");
	}
}
