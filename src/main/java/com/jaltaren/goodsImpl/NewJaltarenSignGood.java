package com.jaltaren.goodsImpl;

import java.io.Serializable;

/**
 * @Description: 报名商品实体类
 */
public class NewJaltarenSignGood implements Serializable {

	private static final long serialVersionUID = 1L;

	private String jaltaren_iid;

	private String title;

	private String imagePath;

	private String price1;

	private String price2;

	private String inStore;

	private String signType;

	private String isPaixiajian;

	private String signTime;

	private String tag;

	private String tagId;

	private String time;

	public String getJaltaren_iid() {
		return jaltaren_iid;
	}

	public void setJaltaren_iid(String jaltaren_iid) {
		this.jaltaren_iid = jaltaren_iid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public String getInStore() {
		return inStore;
	}

	public void setInStore(String inStore) {
		this.inStore = inStore;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getIsPaixiajian() {
		return isPaixiajian;
	}

	public void setIsPaixiajian(String isPaixiajian) {
		this.isPaixiajian = isPaixiajian;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
