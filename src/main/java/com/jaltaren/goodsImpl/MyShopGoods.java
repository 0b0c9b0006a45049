package com.jaltaren.goodsImpl;

/**
 * @Description: 我的店铺列表的一行，放两个商品；flag为false时只有第一个
 */
public class MyShopGoods {

	private String imageUrl1;

	private String title1;

	private String sold1;

	private String instore1;

	private String date1;

	private String price1;

	private String rp_iid1;

	private String imageUrl2;

	private String title2;

	private String sold2;

	private String instore2;

	private String date2;

	private String price2;

	private String rp_iid2;

	private boolean flag = true;

	public String getImageUrl1() {
		return imageUrl1;
	}

	public void setImageUrl1(String imageUrl1) {
		this.imageUrl1 = imageUrl1;
	}

	public String getTitle1() {
		return title1;
	}

	public void setTitle1(String title1) {
		this.title1 = title1;
	}

	public String getSold1() {
		return sold1;
	}

	public void setSold1(String sold1) {
		this.sold1 = sold1;
	}

	public void setInstore1(String instore1) {
		this.instore1 = instore1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getPrice1() {
		return price1;
	}

	public void setPrice1(String price1) {
		this.price1 = price1;
	}

	public void setRp_iid1(String rp_iid1) {
		this.rp_iid1 = rp_iid1;
	}

	public String getImageUrl2() {
		return imageUrl2;
	}

	public void setImageUrl2(String imageUrl2) {
		this.imageUrl2 = imageUrl2;
	}

	public String getTitle2() {
		return title2;
	}

	public void setTitle2(String title2) {
		this.title2 = title2;
	}

	public String getSold2() {
		return sold2;
	}

	public void setSold2(String sold2) {
		this.sold2 = sold2;
	}

	public void setInstore2(String instore2) {
		this.instore2 = instore2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	public String getPrice2() {
		return price2;
	}

	public void setPrice2(String price2) {
		this.price2 = price2;
	}

	public void setRp_iid2(String rp_iid2) {
		this.rp_iid2 = rp_iid2;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
