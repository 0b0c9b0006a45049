package com.jaltaren.interfaces;

/**
 * @Description: 数据变化后需要重新加载的页面实现此接口，由Obersion统一通知
 */
public interface JaltarenCallback {

	void onload();
}
