package com.jaltaren.httpsUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Sign-in against the backend stand-in through the app's own HTTP helpers. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@BeforeClass
	public static void startBackend() {
		Backend.start();
	}

	/** The token check as WelcomePage sends it, over HttpsURLConnection. */
	private static boolean isLogin(String token) throws Exception {
		// Reads only the first line of the reply and parses its is_login string, so "true" in any
		// case gives true and anything else false.
		HttpsURLConnection conn = (HttpsURLConnection) new URL(
				"https://m.shop.example/user/user_info_api/access_token/" + token).openConnection();
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.connect();
		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String result = br.readLine();
		br.close();
		return Boolean.parseBoolean(new JSONObject(result).getString("is_login"));
	}

	@Test
	public void signedInTokenPassesTheTokenCheck() throws Exception {
		Merchant.signIn();
		assertTrue(isLogin(JuSystem.get_access_token()));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		final String[] answer = new String[1];
		// SendGetAndHandle answers through a handler on the main looper, which Robolectric runs
		// only when the test idles it.
		JuSystem.SendGetAndHandle(Merchant.signInPath(Merchant.PHONE, "wrong"), new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answer[0] = (String) msg.obj;
			}
		});
		// Polls for up to about 10 s, 200 sleeps of 50 ms, idling the looper each time so the
		// reply's message gets delivered.
		for (int i = 0; i < 200 && answer[0] == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		JSONObject json = new JSONObject(answer[0]);
		assertEquals(0, json.getInt("status"));
		assertEquals("手机号或密码错误", json.getString("msg"));
		assertFalse(json.has("access_token"));
	}

	@Test
	public void unknownTokenIsNotLoggedIn() throws Exception {
		// A token that no sign-in issued.
		assertFalse(isLogin("0123456789abcdef"));
	}
}
