package com.jaltaren.goodsImpl;

import java.io.Serializable;

/**
 * @Description: 店铺信息实体类
 */
public class ShopInfoImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shopId;

	private String shopName;

	private String shopowner;

	private String time;

	private String shopImageUrl;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopowner() {
		return shopowner;
	}

	public void setShopowner(String shopowner) {
		this.shopowner = shopowner;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getShopImageUrl() {
		return shopImageUrl;
	}

	public void setShopImageUrl(String shopImageUrl) {
		this.shopImageUrl = shopImageUrl;
	}
}
