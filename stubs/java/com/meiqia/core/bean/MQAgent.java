package com.meiqia.core.bean;

/**
 * Stand-in for the Meiqia customer-service SDK's agent, which no registry serves: the agent a conversation is
 * given to.
 */
public class MQAgent {
	private final String nickname;

	public MQAgent(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}
}
