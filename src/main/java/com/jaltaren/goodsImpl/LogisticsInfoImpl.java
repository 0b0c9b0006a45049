package com.jaltaren.goodsImpl;

import java.io.Serializable;

/**
 * @Description: 物流公司实体类
 */
public class LogisticsInfoImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String image;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}
}
