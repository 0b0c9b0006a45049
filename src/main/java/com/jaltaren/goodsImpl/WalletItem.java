package com.jaltaren.goodsImpl;

/**
 * @Description: 钱包记录实体类；type区分条目种类
 */
public class WalletItem {

	private int type;

	private String bank;

	private String no;

	private String money;

	private String date;

	private String itemMonth;

	private int isRecorder;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getItemMonth() {
		return itemMonth;
	}

	public void setItemMonth(String itemMonth) {
		this.itemMonth = itemMonth;
	}

	public void setIsRecorder(int isRecorder) {
		this.isRecorder = isRecorder;
	}
}
