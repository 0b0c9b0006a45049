package com.jaltaren.shop.application;

import android.content.Context;
import android.widget.Toast;

import com.jaltaren.httpsUtil.RPUitl;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享到QQ、QQ空间的回调：把分享的结果告诉用户
 */
public class QQShareLisener implements IUiListener {

	@Override
	public void onComplete(Object response) {
		show("分享成功！");
	}

	@Override
	public void onError(UiError error) {
		show("分享失败！" + error.errorMessage);
	}

	// The listener is made without a Context, so the toast goes through the running application.
	private void show(String text) {
		RPUitl.Log(text);
		try {
			Context context = (Context) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
