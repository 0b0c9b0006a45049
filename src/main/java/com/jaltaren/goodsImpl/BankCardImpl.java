/*
 * Plain holder for a bound bank card: icon URL, bank name, card ID, bind time and holder name,
 * each with a getter and a setter. Because it is Serializable, a card can be passed as an Intent
 * extra or put in a Bundle.
 */
package com.jaltaren.goodsImpl;

import java.io.Serializable;

/**
 * @Description: 银行卡实体类
 */
public class BankCardImpl implements Serializable {

	/**
	 * Fixed so that serialized cards stay readable across builds of this class while its fields
	 * remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String bankIconUrl;

	private String bankName;

	private String cardID;

	private String bundleTime;

	private String userName;

	public String getBankIconUrl() {
		return bankIconUrl;
	}

	public void setBankIconUrl(String bankIconUrl) {
		this.bankIconUrl = bankIconUrl;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getBundleTime() {
		return bundleTime;
	}

	public void setBundleTime(String bundleTime) {
		this.bundleTime = bundleTime;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
