package com.jaltaren.shop.vo;

/**
 * @Description: 商品记录的一行
 */
public class MyCardOneBean {

	private String title;

	/**
	 * num and time are plain strings; no format is checked here.
	 */
	private String num;

	private String time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
