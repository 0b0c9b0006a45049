package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo SDK's factory, which no registry serves. Its API reaches no Weibo: it finds the Weibo app
 * (com.sina.weibo) among the installed packages, a send reports that it was handed on (through the web only with a
 * token; without one the listener hears onWeiboException, as no sign-in can be had), and handleWeiboResponse hands
 * the handler the response an Intent carries (int extra "_weibo_resp_errcode", string extra "_weibo_resp_errstr").
 */
public class WeiboShareSDK {

	private static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
	private static final String EXTRA_ERRSTR = "_weibo_resp_errstr";

	public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
		return new IWeiboShareAPI() {
			@Override
			public boolean registerApp() {
				return true;
			}

			@Override
			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				response.errMsg = intent.getStringExtra(EXTRA_ERRSTR);
				handler.onResponse(response);
				return true;
			}

			@Override
			public boolean isWeiboAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request) {
				return request != null;
			}

			@Override
			public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
					final WeiboAuthListener listener) {
				if (!TextUtils.isEmpty(token)) {
					return request != null;
				}
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listener.onWeiboException(new WeiboException("no Weibo sign-in can be had"));
					}
				});
				return false;
			}
		};
	}
}
