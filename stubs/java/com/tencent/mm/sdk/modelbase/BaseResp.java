package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's response class, which no registry serves: the outcome WeChat hands back to the app.
 */
public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
		int ERR_UNSUPPORT = -5;
	}

	public int errCode;
}
