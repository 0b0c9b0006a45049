package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's callbacks, which no registry serves.
 */
public interface IWeiboHandler {

	/** Told of the outcome of a share. */
	public interface Response {
		void onResponse(BaseResponse response);
	}
}
