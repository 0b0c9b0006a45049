/*
 * A dialog in the LoadingStyle theme whose content is loading_layout, set as soon as the dialog is
 * built.
 */
package com.zrepai.view;

import android.app.Dialog;
import android.content.Context;

import com.jaltaren.shop.R;

/**
 * The blocking "loading" dialog.
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context, R.style.LoadingStyle);
		setContentView(R.layout.loading_layout);
	}
}
