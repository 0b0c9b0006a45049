/*
 * Groups a status code, a message and two lists of item beans into one result object. The
 * no-argument constructor leaves status at 0 and the rest null. The four-argument one stores the
 * given list references as they are, so later changes to those lists show through the getters.
 */
package com.jaltaren.shop.vo;

import java.util.List;

public class MessageBean {
	private int status = 0;
	private String msg = null;

	private List<MessageItemBean> list = null;
	private List<MessageItemItemBean> list12 = null;

	// 构造方法
	public MessageBean() {
		super();
	}
	
	/**
	 * Arguments map in order to status, msg, list and list12; nothing is validated.
	 */
	public MessageBean(int status,String msg,List<MessageItemBean> list,List<MessageItemItemBean> list12){
		this.status=status;
		this.msg=msg;
		this.list=list;
		this.list12=list12;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<MessageItemBean> getList() {
		return list;
	}

	public void setList(List<MessageItemBean> list) {
		this.list = list;
	}

	public List<MessageItemItemBean> getList12() {
		return list12;
	}

	public void setList12(List<MessageItemItemBean> list12) {
		this.list12 = list12;
	}
}
