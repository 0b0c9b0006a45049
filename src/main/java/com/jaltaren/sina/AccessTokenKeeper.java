package com.jaltaren.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存、读取新浪微博的授权 token
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "weibo_token";
	private static final String KEY_ACCESS_TOKEN = "access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// A null token is ignored, and any token already saved stays in place.
		if (token == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		// Only the token string is kept; no other field of the token is saved.
		editor.putString(KEY_ACCESS_TOKEN, token.getToken());
		editor.commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).getString(
				KEY_ACCESS_TOKEN, ""));
		return token;
	}
}
