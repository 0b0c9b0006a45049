package com.jaltaren.goodsImpl;

/**
 * @Description: 资料提示实体类
 */
public class MoreDataMsgImpl {

	private String msg;

	private int status;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
