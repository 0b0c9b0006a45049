package com.jaltaren.goodsImpl;

/**
 * @Description: 商城商品实体类
 */
public class JaltarenShopGood {

	private String title;

	private String imagePath;

	private String url;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
