package com.meiqia.meiqiasdk.model;

/**
 * Stand-in for the Meiqia chat UI's text message, which no registry serves.
 */
public class TextMessage extends BaseMessage {

	public TextMessage(String content) {
		this.content = content;
	}
}
