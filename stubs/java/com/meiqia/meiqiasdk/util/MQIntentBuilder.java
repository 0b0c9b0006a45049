package com.meiqia.meiqiasdk.util;

import java.util.HashMap;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

/**
 * Stand-in for the Meiqia chat UI's Intent builder, which no registry serves: the Intent to the chat screen (or
 * the app's own subclass of it), carrying the client's info in the extra "clientInfo".
 */
public class MQIntentBuilder {
	public static final String CLIENT_INFO = "clientInfo";

	private final Intent intent;

	public MQIntentBuilder(Context context) {
		this(context, MQConversationActivity.class);
	}

	public MQIntentBuilder(Context context, Class<?> screen) {
		intent = new Intent(context, screen);
	}

	public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
		intent.putExtra(CLIENT_INFO, clientInfo);
		return this;
	}

	public Intent build() {
		return intent;
	}
}
