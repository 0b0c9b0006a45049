/*
 * Turns chat SDK broadcasts into system notifications. For the new-message action it loads the
 * message named by the msgId extra from MQMessageManager, renders its emoticons into a
 * SpannableString, and posts a notification that opens the chat screen built by MQIntentBuilder
 * when tapped. The typing action does nothing, and an agent change only calls getCurrentAgent.
 */
package com.jaltaren.shop.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meiqia.core.MQMessageManager;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.meiqiasdk.util.MQEmotionUtil;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.jaltaren.shop.R;

public class MessageReceiver extends BroadcastReceiver {

	private RelativeLayout meiqia;
	private TextView tvName, tvContent;
	private SpannableString content;
	private WindowManager wm;
	private View view;
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("new_msg_received_action".equals(action)) { // 客服发来了一条新消息
			String msgId = intent.getStringExtra("msgId");
			MQMessageManager messageManager = MQMessageManager.getInstance(context);
			// A message must exist for msgId, since its content and agent nickname are read
			// directly.
			MQMessage msg = messageManager.getMQMessage(msgId);
			Log.i("xiaoxi", msg.getContent()+"");
			Log.i("xiaoxi", msg.getAgent_nickname()+"");
			// This rendered text is used both as the notification body and in the ticker.
			content = MQEmotionUtil.getEmotionText(context, msg.getContent(), 20);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
			int smallIcon = R.drawable.icon;
			// The cast requires R.drawable.icon to be a bitmap drawable.
			Bitmap largeIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.icon)).getBitmap();
			String ticker = msg.getAgent_nickname() + ":" + content;
			Intent intent2 = new MQIntentBuilder(context).build();
			// Tapping opens the chat screen built by MQIntentBuilder.
			builder.setLargeIcon(largeIcon).setSmallIcon(smallIcon).setContentTitle(msg.getAgent_nickname() + ":").setContentText(content).setTicker(ticker).setContentIntent(PendingIntent.getActivity(context, 0, intent2, 0));
			Notification notification = builder.getNotification();
			// FLAG_AUTO_CANCEL removes the notification once it is tapped.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// The fixed id 0 makes each new message replace the previous notification rather than
			// stack beside it.
			notificationManager.notify(0, notification);
		
		} else if ("agent_inputting_action".equals(action)) { // 客服正在输入提示
			
		} else if ("agent_change_action".equals(action)) { // 客服状态变化
			MQMessageManager messageManager = MQMessageManager.getInstance(context);
			messageManager.getCurrentAgent();
		}

	}

}
