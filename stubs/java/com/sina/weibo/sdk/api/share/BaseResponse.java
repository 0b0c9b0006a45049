package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's response, which no registry serves: the outcome Weibo hands back to the app.
 */
public class BaseResponse {
	public int errCode;
	public String errMsg;
}
