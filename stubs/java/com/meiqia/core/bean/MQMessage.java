package com.meiqia.core.bean;

/**
 * Stand-in for the Meiqia customer-service SDK's message, which no registry serves: one message of the
 * conversation, with its id, text and the nickname of the agent it is with.
 */
public class MQMessage {
	private final String id;
	private final String content;
	private final String agent_nickname;

	public MQMessage(String id, String content, String agent_nickname) {
		this.id = id;
		this.content = content;
		this.agent_nickname = agent_nickname;
	}

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getAgent_nickname() {
		return agent_nickname;
	}
}
