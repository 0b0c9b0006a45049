package com.meiqia.meiqiasdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the Meiqia chat UI's image view, which no registry serves: a plain ImageView.
 */
public class MQImageView extends ImageView {

	public MQImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
