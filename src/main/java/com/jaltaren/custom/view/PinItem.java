/*
 * Pairs a row's type with its payload object, read back through getObject, alongside two public
 * position fields.
 */
package com.jaltaren.custom.view;

/**
 * @Description: 分组列表的一行：type 1 为分组标题（String），type 0 为条目
 */
public class PinItem {

	public int type;

	public int sectionPosition;

	public int listPosition;

	private Object object;

	public PinItem(int type, Object object) {
		this.type = type;
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
