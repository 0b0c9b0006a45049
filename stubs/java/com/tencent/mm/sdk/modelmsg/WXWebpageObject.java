package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's web page share object, which no registry serves: the link a share points to.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
