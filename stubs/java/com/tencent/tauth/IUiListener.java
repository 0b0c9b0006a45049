package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK's callback, which no registry serves: told whether a share was handed on.
 */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);
}
