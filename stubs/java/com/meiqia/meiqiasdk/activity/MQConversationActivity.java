package com.meiqia.meiqiasdk.activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltaren.shop.R;
import com.meiqia.core.MQManager;
import com.meiqia.core.MQMessageManager;
import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.meiqiasdk.model.Agent;
import com.meiqia.meiqiasdk.model.BaseMessage;
import com.meiqia.meiqiasdk.model.TextMessage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

/**
 * Stand-in for the Meiqia chat UI's conversation screen, which no registry serves: a plain chat (a message list
 * and an input that sends on the keyboard's send key). It keeps the client info its Intent carries in MQManager;
 * once created it puts the client online, lists the conversation's messages and calls onLoadDataComplete with the
 * agent. sendMessage lists the message and keeps it in MQMessageManager.
 */
public class MQConversationActivity extends Activity {
	private ArrayAdapter<String> adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mq_activity_conversation);
		adapter = new ArrayAdapter<String>(this, R.layout.mq_item_chat_right, R.id.content_text,
				new ArrayList<String>());
		((ListView) findViewById(R.id.messages_lv)).setAdapter(adapter);
		final EditText input = (EditText) findViewById(R.id.input_et);
		input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String text = input.getText().toString().trim();
				if (actionId != EditorInfo.IME_ACTION_SEND || text.length() == 0) {
					return false;
				}
				sendMessage(new TextMessage(text));
				input.setText("");
				return true;
			}
		});
		HashMap<String, String> clientInfo = (HashMap<String, String>) getIntent().getSerializableExtra(
				MQIntentBuilder.CLIENT_INFO);
		if (clientInfo != null) {
			MQManager.getInstance(this).setClientInfo(clientInfo, null);
		}
		// Loads after onCreate has run through, so that a subclass has read its extras first.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				MQManager.getInstance(MQConversationActivity.this).setCurrentClientOnline(
						new OnClientOnlineCallback() {
							@Override
							public void onSuccess(MQAgent agent, String conversationId, List<MQMessage> messages) {
								for (MQMessage message : messages) {
									adapter.add(message.getContent());
								}
								onLoadDataComplete(MQConversationActivity.this, new Agent());
							}

							@Override
							public void onFailure(int code, String message) {
								onLoadDataComplete(MQConversationActivity.this, null);
							}
						});
			}
		});
	}

	/** Called once the conversation is loaded, with its agent (null when none could be given). */
	protected void onLoadDataComplete(MQConversationActivity activity, Agent agent) {
	}

	public void sendMessage(BaseMessage message) {
		MQMessageManager.getInstance(this).addMessage(message.getContent());
		adapter.add(message.getContent());
	}
}
