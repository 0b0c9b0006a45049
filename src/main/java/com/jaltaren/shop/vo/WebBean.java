/*
 * Serializable holder for one item's display data, all as strings: id, title, two picture
 * addresses of different sizes, a share picture address, price, quantity and item address. Being
 * serializable lets an instance travel whole, for example as an Intent extra or a saved state
 * entry. The full constructor fills all eight fields at once, while the setters allow filling them
 * piece by piece after the empty constructor.
 */
package com.jaltaren.shop.vo;

import java.io.Serializable;

/**
 * Hides the missing serialVersionUID warning; without an explicit id the JVM derives one from the
 * class shape, so adding, removing or renaming a field makes older serialized copies unreadable.
 */
@SuppressWarnings("serial")
public class WebBean implements Serializable{
	 /**
	  * Explicit null initialisers match the default value; every field is null until set.
	  */
	 private String rp_iid=null;
	 private String rp_title=null;
	 private String rp_pic_url=null;
	 private String rp_pic_url_small=null;
	 private String rp_price=null;
	 private String rp_quantity=null;
	 private String rp_item_url=null;
	 private String rp_pic_url_share=null;
	 
	public WebBean() {
		super();
	}
	

	/**
	 * All eight parameters are strings in field order, so the compiler cannot catch two swapped
	 * arguments, such as price and quantity; keep call sites in this order.
	 */
	public WebBean(String rp_iid, String rp_title, String rp_pic_url, String rp_pic_url_small,
			String rp_price, String rp_quantity, String rp_item_url,
			String rp_pic_url_share) {
		super();
		this.rp_iid = rp_iid;
		this.rp_title = rp_title;
		this.rp_pic_url = rp_pic_url;
		this.rp_pic_url_small = rp_pic_url_small;
		this.rp_price = rp_price;
		this.rp_quantity = rp_quantity;
		this.rp_item_url = rp_item_url;
		this.rp_pic_url_share = rp_pic_url_share;
	}


	public String getRp_iid() {
		return rp_iid;
	}
	public void setRp_iid(String rp_iid) {
		this.rp_iid = rp_iid;
	}
	public String getRp_title() {
		return rp_title;
	}
	public void setRp_title(String rp_title) {
		this.rp_title = rp_title;
	}
	public String getRp_pic_url() {
		return rp_pic_url;
	}
	public void setRp_pic_url(String rp_pic_url) {
		this.rp_pic_url = rp_pic_url;
	}
	public String getRp_pic_url_small() {
		return rp_pic_url_small;
	}
	public void setRp_pic_url_small(String rp_pic_url_small) {
		this.rp_pic_url_small = rp_pic_url_small;
	}
	public String getRp_price() {
		return rp_price;
	}
	public void setRp_price(String rp_price) {
		this.rp_price = rp_price;
	}
	public String getRp_quantity() {
		return rp_quantity;
	}
	public void setRp_quantity(String rp_quantity) {
		this.rp_quantity = rp_quantity;
	}
	public String getRp_item_url() {
		return rp_item_url;
	}
	public void setRp_item_url(String rp_item_url) {
		this.rp_item_url = rp_item_url;
	}
	public String getRp_pic_url_share() {
		return rp_pic_url_share;
	}
	public void setRp_pic_url_share(String rp_pic_url_share) {
		this.rp_pic_url_share = rp_pic_url_share;
	}
	
}
