/*
 * Checks the customized Meiqia chat screen in two ways. Opened as MeFragment opens it, with client
 * info and a "message" extra, the screen shows that text as the last row of its list and stores it
 * as the last message in MQMessageManager. A "new_msg_received_action" broadcast naming a message
 * id raises a notification showing that message's content.
 */
package com.jaltaren.shop.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.jaltaren.shop.R;
import com.meiqia.core.MQMessageManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomizedMQConversationActivityTest {

	@Test
	public void sendsTheGivenMessageOnceAnAgentIsGiven() {
		Context context = RuntimeEnvironment.getApplication();
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("name", "测试店");
		// as MeFragment opens the chat
		Intent intent = new MQIntentBuilder(context, CustomizedMQConversationActivity.class).setClientInfo(info)
				.build();
		// This extra is the text the screen is expected to send.
		intent.putExtra("message", "您好，我是热拍商家，有些问题需要咨询！");
		CustomizedMQConversationActivity activity = Robolectric
				.buildActivity(CustomizedMQConversationActivity.class, intent).setup().get();
		// Runs the work the screen posted, so the message has been sent before the list and the
		// store are read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) activity.findViewById(R.id.messages_lv);
		// The sent text is the newest row, the adapter's last position.
		assertEquals("您好，我是热拍商家，有些问题需要咨询！", list.getAdapter().getItem(list.getAdapter().getCount() - 1));
		List<MQMessage> kept = MQMessageManager.getInstance(context).getMessages();
		assertEquals("您好，我是热拍商家，有些问题需要咨询！", kept.get(kept.size() - 1).getContent());
	}

	@Test
	public void notifiesOfTheMessageABroadcastNames() {
		Context context = RuntimeEnvironment.getApplication();
		// A first message is added, so the store holds more than the one the broadcast names.
		MQMessageManager.getInstance(context).addMessage("订单已发货");
		MQMessage message = MQMessageManager.getInstance(context).addMessage("请查收");
		// setPackage keeps the broadcast to this app's own receivers, and msgId picks the message
		// to show.
		context.sendBroadcast(new Intent("new_msg_received_action").setPackage(context.getPackageName())
				.putExtra("msgId", message.getId()));
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up under id 0.
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("请查收", shadowOf(notification).getContentText().toString());
	}
}
