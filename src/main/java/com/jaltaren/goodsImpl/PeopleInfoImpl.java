/*
 * Serializable holder for a person's id, nickname, name, image URL and message, all Strings, with
 * plain getters and setters. It can be built empty and filled through setters, or filled through
 * the five-argument constructor.
 */
package com.jaltaren.goodsImpl;

import java.io.Serializable;

/**
 * @Description: 人物信息实体类
 */
public class PeopleInfoImpl implements Serializable {

	/**
	 * A fixed version id keeps serialized forms readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String peopleId;

	private String peopleNick;

	private String peopleName;

	private String peopleImageUrl;

	private String peopleMessage;

	public String getPeopleMessage() {
		return peopleMessage;
	}

	public void setPeopleMessage(String peopleMessage) {
		this.peopleMessage = peopleMessage;
	}

	public String getPeopleId() {
		return peopleId;
	}

	public void setPeopleId(String peopleId) {
		this.peopleId = peopleId;
	}

	public String getPeopleNick() {
		return peopleNick;
	}

	public void setPeopleNick(String peopleNick) {
		this.peopleNick = peopleNick;
	}

	public String getPeopleName() {
		return peopleName;
	}

	public void setPeopleName(String peopleName) {
		this.peopleName = peopleName;
	}

	public String getPeopleImageUrl() {
		return peopleImageUrl;
	}

	public void setPeopleImageUrl(String peopleImageUrl) {
		this.peopleImageUrl = peopleImageUrl;
	}

	/**
	 * Leaves all five fields null.
	 */
	public PeopleInfoImpl() {

	}

	/**
	 * Arguments are assigned by position and are all Strings, so a swapped pair compiles but fills
	 * the wrong fields.
	 */
	public PeopleInfoImpl(String peopleId, String peopleNick,
			String peopleName, String peopleImageUrl, String peopleMessage) {
		this.peopleId = peopleId;
		this.peopleNick = peopleNick;
		this.peopleName = peopleName;
		this.peopleImageUrl = peopleImageUrl;
		this.peopleMessage = peopleMessage;
	}

}
