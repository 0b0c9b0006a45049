package com.jaltaren.goodsImpl;

import java.io.Serializable;

/**
 * @Description: 商品实体类
 */
public class Goods implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;

	private String price;

	private String amount;

	private String inStore;

	private String date;

	private String imageUrl;

	private String state;

	private String time;

	private String is_edit;

	private String num_id;

	private String rp_iid;

	private String lab_id;

	private String lab_name;

	private String sign_time;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getInStore() {
		return inStore;
	}

	public void setInStore(String inStore) {
		this.inStore = inStore;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIs_edit() {
		return is_edit;
	}

	public void setIs_edit(String is_edit) {
		this.is_edit = is_edit;
	}

	public String getNum_id() {
		return num_id;
	}

	public void setNum_id(String num_id) {
		this.num_id = num_id;
	}

	public String getRp_iid() {
		return rp_iid;
	}

	public void setRp_iid(String rp_iid) {
		this.rp_iid = rp_iid;
	}

	public String getLab_id() {
		return lab_id;
	}

	public void setLab_id(String lab_id) {
		this.lab_id = lab_id;
	}

	public String getLab_name() {
		return lab_name;
	}

	public void setLab_name(String lab_name) {
		this.lab_name = lab_name;
	}

	public String getSign_time() {
		return sign_time;
	}

	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}
}
