package com.meiqia.core;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;

/**
 * Stand-in for the Meiqia customer-service SDK's message store, which no registry serves: keeps the conversation's
 * messages and its agent in memory, and finds a message by the id that a "new_msg_received_action" broadcast names.
 */
public class MQMessageManager {
	private static MQMessageManager instance;

	private final List<MQMessage> messages = new ArrayList<MQMessage>();
	private MQAgent currentAgent;

	public static synchronized MQMessageManager getInstance(Context context) {
		if (instance == null) {
			instance = new MQMessageManager();
		}
		return instance;
	}

	public synchronized MQMessage getMQMessage(String id) {
		for (MQMessage message : messages) {
			if (message.getId().equals(id)) {
				return message;
			}
		}
		return null;
	}

	public synchronized MQMessage addMessage(String content) {
		MQMessage message = new MQMessage(String.valueOf(messages.size() + 1), content,
				currentAgent == null ? null : currentAgent.getNickname());
		messages.add(message);
		return message;
	}

	public synchronized List<MQMessage> getMessages() {
		return new ArrayList<MQMessage>(messages);
	}

	public MQAgent getCurrentAgent() {
		return currentAgent;
	}

	public void setCurrentAgent(MQAgent agent) {
		currentAgent = agent;
	}
}
