package com.meiqia.core.callback;

/**
 * Stand-in for the Meiqia customer-service SDK's callback, which no registry serves: told whether the client's
 * info was kept.
 */
public interface OnClientInfoCallback {
	void onSuccess();

	void onFailure(int code, String message);
}
