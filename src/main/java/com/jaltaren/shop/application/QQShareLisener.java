package com.jaltaren.shop.application;

import com.jaltaren.httpsUtil.JuSystem;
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
		// The SDK's error text follows the failure message.
		show("分享失败！" + error.errorMessage);
	}

	// The listener is made without a Context: the toast goes through the one JuSystem keeps.
	private void show(String text) {
		RPUitl.ShowToast(JuSystem.getContext(), text);
	}
}
