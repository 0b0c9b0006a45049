/*
 * Checks connectivity through JuSystem and shows a short toast when offline. It returns the result
 * so callers can stop before sending a request.
 */
package com.jaltaren.shop.dataload;

import android.content.Context;
import android.widget.Toast;

import com.jaltaren.httpsUtil.JuSystem;

/**
 * @Description: 网络检测
 */
public class ConnectInternet {

	/** 检查网络是否可用，不可用时提示用户 */
	public static boolean testNetwork(Context context) {
		boolean connected = JuSystem.isNetworkConnected(context);
		if (!connected) {
			Toast.makeText(context, "网络不可用，请检查网络连接！", Toast.LENGTH_SHORT).show();
		}
		return connected;
	}
}
