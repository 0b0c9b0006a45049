/*
 * Opens the support chat screen from the conversation SDK and, once the SDK has loaded its data,
 * sends the text from the launching intent's "message" extra. The text is read in onCreate and
 * kept in a field until the load-complete callback sends it.
 */
package com.jaltaren.shop.activity;

import android.os.Bundle;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.model.Agent;
import com.meiqia.meiqiasdk.model.BaseMessage;
import com.meiqia.meiqiasdk.model.TextMessage;

// 自定义了 MQConversationActivity 的子类
public class CustomizedMQConversationActivity extends MQConversationActivity {
	
	private String text ;
	private BaseMessage message ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the launching intent carries extras, because getExtras() returns null when there
		// are none.
		text = getIntent().getExtras().getString("message");
	}
	
	// 该回调方法会在加载完数据之后回调
	@Override
    protected void onLoadDataComplete(MQConversationActivity activity, Agent agent) {
        // 分配到客服时才发送
        if(agent != null) {
            // 发送传入的文本消息
            message = new TextMessage(text);
            // Nothing is sent when no agent is assigned, so the text is then never delivered.
            activity.sendMessage(message);
        }
    }
}
