package com.meiqia.core;

import java.util.HashMap;

import android.content.Context;

import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnClientOnlineCallback;

/**
 * Stand-in for the Meiqia customer-service SDK, which no registry serves and whose service can't be had. It keeps
 * the client's info and id and puts the client online, giving the conversation one agent ("客服") of its own; the
 * callbacks are answered at once.
 */
public class MQManager {
	private static MQManager instance;

	private final Context context;
	private final HashMap<String, String> clientInfo = new HashMap<String, String>();
	private String customizedId;

	private MQManager(Context context) {
		this.context = context;
	}

	public static synchronized MQManager getInstance(Context context) {
		if (instance == null) {
			instance = new MQManager(context.getApplicationContext());
		}
		return instance;
	}

	public void setClientInfo(HashMap<String, String> info, OnClientInfoCallback callback) {
		clientInfo.putAll(info);
		if (callback != null) {
			callback.onSuccess();
		}
	}

	public void setClientOnlineWithCustomizedId(String id, OnClientOnlineCallback callback) {
		customizedId = id;
		setCurrentClientOnline(callback);
	}

	/** Puts the current client (the customized id last set, or an anonymous one) online. */
	public void setCurrentClientOnline(OnClientOnlineCallback callback) {
		MQMessageManager messageManager = MQMessageManager.getInstance(context);
		if (messageManager.getCurrentAgent() == null) {
			messageManager.setCurrentAgent(new MQAgent("客服"));
		}
		callback.onSuccess(messageManager.getCurrentAgent(), customizedId, messageManager.getMessages());
	}

	public HashMap<String, String> getClientInfo() {
		return clientInfo;
	}
}
