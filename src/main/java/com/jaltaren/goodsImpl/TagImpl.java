package com.jaltaren.goodsImpl;

import java.io.Serializable;

/**
 * @Description: 标签实体类
 */
public class TagImpl implements Serializable{

	/**
	 * Fixed version id keeps serialized tags readable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String tagId;
	
	private String tagUrl;
	
	/**
	 * The field name is used as it stands by the getter, setter and constructor, so renaming it
	 * means changing all of them.
	 */
	private String tagNage;

	/**
	 * @return the tagId
	 */
	public String getTagId() {
		return tagId;
	}

	/**
	 * @param tagId the tagId to set
	 */
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	/**
	 * @return the tagUrl
	 */
	public String getTagUrl() {
		return tagUrl;
	}

	/**
	 * @param tagUrl the tagUrl to set
	 */
	public void setTagUrl(String tagUrl) {
		this.tagUrl = tagUrl;
	}

	/**
	 * @return the tagNage
	 */
	public String getTagNage() {
		return tagNage;
	}

	/**
	 * @param tagNage the tagNage to set
	 */
	public void setTagNage(String tagNage) {
		this.tagNage = tagNage;
	}

	/**
	 * @return the serialVersionUID
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public TagImpl(){
		
	}
	
	/**
	 * Argument order is id, URL, name.
	 */
	public TagImpl(String tagId, String tagUrl,String tagNage) {
		this.tagId = tagId;
		this.tagUrl = tagUrl;
		this.tagNage = tagNage;
	}
	
}
