package com.jaltaren.goodsImpl;

/**
 * @Description: 图片库图片实体类
 */
public class ManagerImageImpl {

	private String picId;

	private String picUrl;

	public String getPicId() {
		return picId;
	}

	public void setPicId(String picId) {
		this.picId = picId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
