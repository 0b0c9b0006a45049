package com.jaltaren.shop.vo;

/**
 * @Description: 消息中心的一个会话
 */
public class MessageItemBean {

	/**
	 * Every field is held as the text it was given, nums included. Nothing here parses or checks
	 * it.
	 */
	private String name;

	private String pic_url;

	private String msg;

	private String nums;

	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
