/*
 * Holds the screen width in pixels as a static global, written through setPhoneWidth.
 */
package com.jaltaren.shop.dataload;

/**
 * @Description: 应用运行时的全局标记
 */
public class AppFlag {

	/** 手机屏幕宽度（像素） */
	public static int phoneWidth;

	public static void setPhoneWidth(int width) {
		phoneWidth = width;
	}
}
