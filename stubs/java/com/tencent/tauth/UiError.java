package com.tencent.tauth;

/**
 * Stand-in for the QQ connect SDK's error, which no registry serves: why a share was not handed on.
 */
public class UiError {
	public int errorCode;
	public String errorMessage;

	public UiError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
