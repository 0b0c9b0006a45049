package com.jaltaren.shop.vo;

/**
 * @Description: 财务报表的一行，status为0时可提现
 */
public class MyCardTwoBean {

	private String id;

	private String money;

	private String time;

	/**
	 * status is text, so the withdrawable case compares against the string "0", not a number.
	 */
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
