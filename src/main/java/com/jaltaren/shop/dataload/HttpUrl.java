package com.jaltaren.shop.dataload;

/**
 * @Description: 接口地址。带access_token的接口由调用处拼接"/access_token/"+token及其后的参数
 */
public class HttpUrl {

	/** 消息中心列表 */
	public static String centre_msg = "http://api.shopapp.example/notice/centre_msg";

	/** 商务入驻的类目 */
	public static String event_lables_path = "http://api.shop.example/event/event_get_labels";

	/** 提交商务入驻信息 */
	public static String be_inertmsg = "http://api.shopapp.example/selling/be_inertmsg";

	/** 我的报表 */
	public static String mycard = "http://api.shopapp.example/store/mycard";

	/** 财务报表中的一条提现 */
	public static String finance_get = "http://api.shopapp.example/store/finance_get";
}
