/*
 * Displays one reply text, passed as the "content" extra, under a fixed title, with a back button
 * that closes the screen.
 */
package com.jaltaren.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

public class FeedMessage extends ChenActivity {
	private TextView back , title , content ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_to_message);
		back = (TextView) findViewById(R.id.feed_message_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.feed_message_title).findViewById(R.id.jaltaren_title_black);
		content = (TextView) findViewById(R.id.feed_message_text);
		Intent intent = getIntent();
		// If the extra is missing, the text view is simply cleared.
		content.setText(intent.getStringExtra("content"));
		title.setText("回复");
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedMessage.this.finish();
			}
		});
	}
}
