/*
 * Bundles a status code, a message and three separate lists, one per card bean type, into one
 * result object. The no-argument constructor leaves status at 0 and every other field null. The
 * five-argument constructor stores the given references unchanged, so a null list stays null and
 * callers must check before iterating.
 */
package com.jaltaren.shop.vo;

import java.util.List;

public class MyCardBean {
	private int status = 0;
	private String msg = null;
	
	private List<MyCardZeroBean> listZero = null;
	private List<MyCardOneBean> listOne = null;
	private List<MyCardTwoBean> listTwo = null;
	
	//构造方法
	public MyCardBean() {
		super();
	}
	
	/**
	 * Parameter order is status, msg, listZero, listOne, listTwo; the three lists hold different
	 * bean types, so swapped list arguments fail to compile.
	 */
	public MyCardBean(int status,String msg,List<MyCardZeroBean> listZero,List<MyCardOneBean> listOne,List<MyCardTwoBean> listTwo){
		this.status=status;
		this.msg=msg;
		this.listZero=listZero;
		this.listOne=listOne;
		this.listTwo=listTwo;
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
	public List<MyCardZeroBean> getListZero() {
		return listZero;
	}
	public void setListZero(List<MyCardZeroBean> listZero) {
		this.listZero = listZero;
	}
	public List<MyCardOneBean> getListOne() {
		return listOne;
	}
	public void setListOne(List<MyCardOneBean> listOne) {
		this.listOne = listOne;
	}
	public List<MyCardTwoBean> getListTwo() {
		return listTwo;
	}
	public void setListTwo(List<MyCardTwoBean> listTwo) {
		this.listTwo = listTwo;
	}
	
}
