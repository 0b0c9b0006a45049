package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;

/**
 * Stand-in for the QQ connect SDK, which no registry serves. It reaches no QQ: a share to QQ or Qzone that names
 * the page it points to is handed on, and the listener is told so on the screen's thread (onComplete with the
 * share's parameters); one without a target page is refused through onError.
 */
public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		handOn(activity, params, listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		handOn(activity, params, listener);
	}

	private void handOn(Activity activity, final Bundle params, final IUiListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
					listener.onError(new UiError(-1, "targetUrl is empty"));
				} else {
					listener.onComplete(params);
				}
			}
		});
	}
}
