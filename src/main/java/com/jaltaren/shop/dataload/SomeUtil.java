/*
 * Percent-encodes text as UTF-8 for use in a URL; for example, a space becomes "+".
 */
package com.jaltaren.shop.dataload;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * @Description: 工具方法
 */
public class SomeUtil {

	/** 把文字按UTF-8编码，以便放进URL */
	public static String toUtf8String(String s) throws UnsupportedEncodingException {
		return URLEncoder.encode(s, "UTF-8");
	}
}
