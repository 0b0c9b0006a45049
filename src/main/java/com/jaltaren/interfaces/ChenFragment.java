package com.jaltaren.interfaces;

import android.app.Fragment;

/**
 * @Description: 主页各栏目Fragment的基类
 */
public abstract class ChenFragment extends Fragment {

	/** 重新加载本栏目的数据 */
	public abstract void dataRefresh();
}
