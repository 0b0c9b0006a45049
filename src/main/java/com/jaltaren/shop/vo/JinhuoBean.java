/*
 * Holds one item's listing data as plain strings: title, price, picture address, volume, an id,
 * item address, sold count, current price and a further address field. Each field is read and
 * written only through its own getter and setter, and nothing is parsed or checked, so
 * numeric-looking values such as price stay text.
 */
package com.jaltaren.shop.vo;

public class JinhuoBean {

	private String title;
	private String price;
	private String pic_url;
	private String volume;
	private String num_iid;
	
	private String item_url;
	private String rp_sold;
	private String now_price;
	
	/**
	 * Kept separately from item_url; nothing in this class links the two values.
	 */
	private String item_urls;
	
	/**
	 * Leaves every field null, so callers fill the bean through the setters.
	 */
	public JinhuoBean(){
		
	}
	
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

	public String getPic_url() {
		return pic_url;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public String getVolume() {
		return volume;
	}

	public void setVolume(String volume) {
		this.volume = volume;
	}

	public String getNum_iid() {
		return num_iid;
	}

	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}

	public String getItem_url() {
		return item_url;
	}

	public void setItem_url(String item_url) {
		this.item_url = item_url;
	}

	public String getRp_sold() {
		return rp_sold;
	}

	public void setRp_sold(String rp_sold) {
		this.rp_sold = rp_sold;
	}

	public String getNow_price() {
		return now_price;
	}

	public void setNow_price(String now_price) {
		this.now_price = now_price;
	}

	public String getItem_urls() {
		return item_urls;
	}

	public void setItem_urls(String item_urls) {
		this.item_urls = item_urls;
	}

}
