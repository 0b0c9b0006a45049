package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's request base class, which no registry serves: a request the app hands to Weibo.
 */
public abstract class BaseRequest {
	public String transaction;
}
