/*
 * Serializable holder for seven string status fields with plain getters and setters and no logic.
 * It can be built empty and filled through setters, or filled in one go through the full
 * constructor.
 */
package com.jaltaren.goodsImpl;

import java.io.Serializable;

/**
 * @Description: 订单状态实体类
 */
public class ActionStatusImpl implements Serializable{
	private String rp_iid;
	private String status_code;
	private String status_msg;
	private String reason;
	private String check_time;
	private String status_text;
	private String status_color;
	
	
    /**
     * All fields stay null until the setters run.
     */
    public ActionStatusImpl(){

   }
	/**
	 * Arguments are assigned by position, and all seven are Strings, so swapped arguments still
	 * compile but land in the wrong fields.
	 */
	public ActionStatusImpl(String rp_iid, String status_code,String status_msg , String reason,String check_time,String status_text,String status_color){
		this.rp_iid =rp_iid;
		this.status_code=status_code;
		this.status_msg=status_msg;
		this.reason=reason;
		this.check_time=check_time;
		this.status_text=status_text;
		this.status_color=status_color;
	}
	public String getRp_iid() {
		return rp_iid;
	}
	public void setRp_iid(String rp_iid) {
		this.rp_iid = rp_iid;
	}
	public String getStatus_code() {
		return status_code;
	}
	public void setStatus_code(String status_code) {
		this.status_code = status_code;
	}
	public String getStatus_msg() {
		return status_msg;
	}
	public void setStatus_msg(String status_msg) {
		this.status_msg = status_msg;
	}
	public String getReason() {
		return reason;
	}
	public void setReason(String reason) {
		this.reason = reason;
	}
	public String getCheck_time() {
		return check_time;
	}
	public void setCheck_time(String check_time) {
		this.check_time = check_time;
	}
	public String getStatus_text() {
		return status_text;
	}
	public void setStatus_text(String status_text) {
		this.status_text = status_text;
	}
	public String getStatus_color() {
		return status_color;
	}
	public void setStatus_color(String status_color) {
		this.status_color = status_color;
	}



}
