package com.meiqia.meiqiasdk.model;

/**
 * Stand-in for the Meiqia chat UI's message, which no registry serves: what a chat screen sends and lists.
 */
public abstract class BaseMessage {
	protected String content;

	public String getContent() {
		return content;
	}
}
