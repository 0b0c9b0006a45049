/*
 * Holds shared string constants: app keys for three social services and the income-detail endpoint
 * URL, with its access token in the path.
 */
package com.jaltaren.httpsUtil;

/**
 * 常量
 *
 */
public class Constant {
	public static final String SINAKEY = "YOUR_SINA_APP_KEY";
	public static final String QQKEY ="YOUR_QQ_APP_ID";
	public static final String WEINXIN_KEY = "YOUR_WEIXIN_APP_ID";

	/** 预估收益详情  */
	public static final String PREDICT_INCOME = "http://api.shop.example/store/store_money_info_detail/access_token/YOUR_ACCESS_TOKEN";

}
