package com.jaltaren.goodsImpl;

import java.io.Serializable;

/**
 * @Description: 商务专员实体类
 */
public class BusinessImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 0: the contacted agent's card at the head of the list, 1: an agent row. */
	private int type;

	private String image;

	private String name;

	private String qqNumber;

	private String sign;

	private String id;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
