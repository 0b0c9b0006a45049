package com.sina.weibo.sdk.constant;

/**
 * Stand-in for the Weibo SDK's constants, which no registry serves: the outcomes of a share.
 */
public class WBConstants {

	public interface ErrorCode {
		int ERR_OK = 0;
		int ERR_CANCEL = 1;
		int ERR_FAIL = 2;
	}
}
