package com.jaltaren.interfaces;

import java.util.ArrayList;

/**
 * @Description: 页面刷新的登记处：页面登记自己，数据改变时referesh通知每个登记的页面重新加载
 */
public class Obersion {

	private static ArrayList<JaltarenCallback> activities = new ArrayList<JaltarenCallback>();

	public static void addActivity(JaltarenCallback callback) {
		activities.add(callback);
	}

	public static void clearActivity() {
		activities.clear();
	}

	public static void referesh() {
		for (JaltarenCallback callback : new ArrayList<JaltarenCallback>(activities)) {
			callback.onload();
		}
	}
}
