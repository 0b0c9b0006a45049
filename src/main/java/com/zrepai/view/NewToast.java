package com.zrepai.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.shop.R;

/**
 * A toast showing its text in the app's own newtoast view.
 */
public class NewToast {
	public static Toast makeText(Context context, String text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		// Inflated with no parent. The root of newtoast must be a TextView, or the cast throws.
		TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.newtoast, null);
		view.setText(text);
		toast.setView(view);
		return toast;
	}
}
