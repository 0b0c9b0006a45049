package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.text.SpannableString;

/**
 * Stand-in for the Meiqia chat UI's emotion helper, which no registry serves: the stand-in chat has no emotion
 * codes, so a message's text is shown as it is.
 */
public class MQEmotionUtil {

	public static SpannableString getEmotionText(Context context, String text, int emotionSize) {
		return new SpannableString(text);
	}
}
