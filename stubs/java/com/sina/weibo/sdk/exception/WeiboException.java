package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo SDK's error, which no registry serves.
 */
public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
