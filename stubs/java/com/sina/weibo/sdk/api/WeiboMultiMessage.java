package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's share message, which no registry serves: holds what a share carries.
 */
public class WeiboMultiMessage {
	public WebpageObject mediaObject;
}
