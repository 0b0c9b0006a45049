package com.jaltaren.goodsImpl;

/**
 * @Description: 钱包到账实体类
 */
public class WalletItemsImpl {

	private String bankName;

	private String arriveTime;

	private String money;

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}
