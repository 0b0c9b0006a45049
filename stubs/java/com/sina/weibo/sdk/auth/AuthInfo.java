package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK's app credentials (app key, redirect page, scope), which no registry serves; with no
 * Weibo sign-in to be had, nothing reads them.
 */
public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
