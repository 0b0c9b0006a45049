package com.meiqia.core.callback;

import java.util.List;

import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;

/**
 * Stand-in for the Meiqia customer-service SDK's callback, which no registry serves: told of the agent, the
 * conversation and its messages once the client is online.
 */
public interface OnClientOnlineCallback {
	void onSuccess(MQAgent agent, String conversationId, List<MQMessage> messages);

	void onFailure(int code, String message);
}
