/*
 * HttpsURLConnection hostname check whose answer is whatever the default verifier, fetched anew on
 * each call, decides.
 */
package com.jaltaren.httpsUtil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Https 请求使用的主机名校验，交给系统默认校验器处理
 */
public class MyHostnameVerifier implements HostnameVerifier {
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
