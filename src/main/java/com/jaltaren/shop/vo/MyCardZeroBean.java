package com.jaltaren.shop.vo;

/**
 * @Description: 销售记录的一行
 */
public class MyCardZeroBean {

	private String title;

	/**
	 * money is held as text; any sum or comparison must parse it first.
	 */
	private String money;

	private String time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
}
