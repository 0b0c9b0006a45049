/*
 * Plain data holder for an ad: a link, a picture string, a local flag and a resId, each kept in a
 * private field behind accessors.
 */
package com.jaltaren.goodsImpl;

/**
 * @Description: 广告实体类
 */
public class AdImpl {

	private String link;

	private boolean local;

	private String pic;

	private String resId;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getResId() {
		return resId;
	}
}
