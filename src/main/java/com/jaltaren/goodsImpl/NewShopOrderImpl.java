/*
 * Serializable holder for one order entry: fifteen basic fields, eight fields with the v2_ prefix,
 * and a list of image strings. Every field is a String except orderType, which is an int, and
 * imageList. Callers either pass all twenty-four values to the full constructor or start from the
 * empty constructor and call setters, and reads go through plain getters with no checks or
 * conversion.
 */
package com.jaltaren.goodsImpl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description: 新的shop页面实体类
 */
public class NewShopOrderImpl implements Serializable{
	private String signNo;
	private String imageUrl;
	private String title;
	private String upTime;
	private String signType;
	private String signStatus;
	private String startTime;
	private String endTime;
	private int orderType;
	private String isPayed;
	private String send_path;
	private String ischaozhigou;
	private String labId;
	private String labName;
	private String numId;
	
	/**
	 * The v2_ fields are set only through the full constructor or their own setters, apart from
	 * the other fields.
	 */
	private String v2_rp_iid;
	private String v2_price;
	private String v2_event;
	private String v2_time;
	private String v2_cate;
	private String v2_appCode;
	private String v2_isold;
	private String v2_itemUrl;
	/**
	 * Holds the list it was given rather than its own copy.
	 */
	private ArrayList<String> imageList;
	
	public String getLabName() {
		return labName;
	}
	public void setLabName(String labName) {
		this.labName = labName;
	}
	public String getNumId() {
		return numId;
	}
	public void setNumId(String numId) {
		this.numId = numId;
	}
	public String getLabId() {
		return labId;
	}
	public void setLabId(String labId) {
		this.labId = labId;
	}
	public String getIschaozhigou() {
		return ischaozhigou;
	}
	public void setIschaozhigou(String ischaozhigou) {
		this.ischaozhigou = ischaozhigou;
	}
	public String getSend_path() {
		return send_path;
	}
	public void setSend_path(String send_path) {
		this.send_path = send_path;
	}
	public String getIsPayed() {
		return isPayed;
	}
	public void setIsPayed(String isPayed) {
		this.isPayed = isPayed;
	}
	/**
	 * The twenty-four parameters are positional and almost all Strings, so a misordered call
	 * compiles and fills the wrong fields. The order here runs signNo to numId, then the v2_
	 * values, then imageList, which matches the field declaration order.
	 */
	public NewShopOrderImpl(String signNo, String imageUrl, String title,String upTime, String signType, String signStatus, String startTime, String endTime, int orderType, String isPayed, String send_path, String ischaozhigou, String labId, String labName, String numId,String v2_rp_iid,String v2_price,String v2_event,String v2_time,String v2_cate,String v2_appCode,String v2_isold,String v2_itemUrl,ArrayList<String> imageList){
		this.signNo = signNo;
		this.imageUrl = imageUrl;
		this.title = title;
		this.upTime=upTime;
		this.signType = signType;
		this.signStatus = signStatus;
		this.startTime = startTime;
		this.endTime = endTime;
		this.orderType = orderType;
		this.isPayed = isPayed;
		this.send_path = send_path;
		this.ischaozhigou = ischaozhigou;
		this.labId = labId;
		this.labName = labName;
		this.numId = numId;
		
		this.v2_rp_iid =v2_rp_iid;
		this.v2_price =v2_price;
		this.v2_event =v2_event;
		this.v2_time =v2_time;
		this.v2_cate =v2_cate;
		this.v2_appCode =v2_appCode;
		this.v2_isold =v2_isold;
		this.v2_itemUrl =v2_itemUrl;
		
		// The caller's list is kept by reference, so later changes to that list show up in this
		// object, and the reverse holds too.
		this.imageList =imageList;
	}
	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public ArrayList<String> getImageList() {
		return imageList;
	}
	public void setImageList(ArrayList<String> imageList) {
		this.imageList = imageList;
	}
	public String getV2_rp_iid() {
		return v2_rp_iid;
	}
	public void setV2_rp_iid(String v2_rp_iid) {
		this.v2_rp_iid = v2_rp_iid;
	}
	public String getV2_price() {
		return v2_price;
	}
	public void setV2_price(String v2_price) {
		this.v2_price = v2_price;
	}
	public String getV2_event() {
		return v2_event;
	}
	public void setV2_event(String v2_event) {
		this.v2_event = v2_event;
	}
	public String getV2_time() {
		return v2_time;
	}
	public void setV2_time(String v2_time) {
		this.v2_time = v2_time;
	}
	public String getV2_cate() {
		return v2_cate;
	}
	public void setV2_cate(String v2_cate) {
		this.v2_cate = v2_cate;
	}
	public String getV2_appCode() {
		return v2_appCode;
	}
	public void setV2_appCode(String v2_appCode) {
		this.v2_appCode = v2_appCode;
	}
	public String getV2_isold() {
		return v2_isold;
	}
	public void setV2_isold(String v2_isold) {
		this.v2_isold = v2_isold;
	}
	public String getV2_itemUrl() {
		return v2_itemUrl;
	}
	public void setV2_itemUrl(String v2_itemUrl) {
		this.v2_itemUrl = v2_itemUrl;
	}
	/**
	 * Leaves every String and the list null, and orderType at 0, until the setters run.
	 */
	public NewShopOrderImpl(){

   }
	public String getSignNo() {
		return signNo;
	}
	public void setSignNo(String signNo) {
		this.signNo = signNo;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUpTime() {
		return upTime;
	}
	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}
	public String getSignType() {
		return signType;
	}
	public void setSignType(String signType) {
		this.signType = signType;
	}
	public String getSignStatus() {
		return signStatus;
	}
	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}
	/**
	 * orderType is the only int field, so on an object built empty it reads 0, not null.
	 */
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

}
