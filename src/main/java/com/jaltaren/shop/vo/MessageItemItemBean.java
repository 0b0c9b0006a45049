package com.jaltaren.shop.vo;

/**
 * @Description: 消息中心会话下的一条消息（MessageBean.list12的元素）
 */
public class MessageItemItemBean {
}
