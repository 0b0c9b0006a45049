package com.jaltaren.goodsImpl;

/**
 * @Description: 消息实体类
 */
public class MessageImpl {

	private String messageTitle;

	private String messageContent;

	private String messageDate;

	private String messageTime;

	private String messageUrl;

	private String messageUrlText;

	private String flag;

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getMessageDate() {
		return messageDate;
	}

	public void setMessageDate(String messageDate) {
		this.messageDate = messageDate;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getMessageUrl() {
		return messageUrl;
	}

	public void setMessageUrl(String messageUrl) {
		this.messageUrl = messageUrl;
	}

	public String getMessageUrlText() {
		return messageUrlText;
	}

	public void setMessageUrlText(String messageUrlText) {
		this.messageUrlText = messageUrlText;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
