/*
 * Shows the same kind of conditions list as MoreData, but reads the JSON from the data intent
 * extra instead of fetching it. There is no loading panel, request or submit. onCreate parses the
 * extra into list through getData, then inflates one row per entry into the container.
 * setMessagerColor chooses each row's icon from the entry's status.
 */
package com.jaltaren.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.goodsImpl.MoreDataMsgImpl;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFlow extends ChenActivity {

	private LayoutInflater inflater;
	private ViewGroup myView;
	private ArrayList<MoreDataMsgImpl> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_more_flow);
		myView = (ViewGroup) findViewById(R.id.get_more_flow_viewgroup);
		inflater = LayoutInflater.from(this);
		String json = getIntent().getStringExtra("data");
		// The list must exist before getData runs, because getData only appends to it.
		list = new ArrayList<MoreDataMsgImpl>();
		getData(json);
		// Runs zero times when parsing failed or status was not 1, which leaves the container
		// empty.
		for (int i = 0; i < list.size(); i++) {
			View view = inflater.inflate(R.layout.more_data_message, null);
			TextView textView = (TextView) view
					.findViewById(R.id.more_data_message_text);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.more_data_message_image);
			textView.setText(list.get(i).getMsg());
			setMessagerColor(imageView, list.get(i).getStatus());
			myView.addView(view);
		}
	}

	/**
	 * Unlike MoreData's version, this one does not read is_allow_submit or level_msg, so only
	 * status and conditions must be present. Example:
	 * {"status":1,"conditions":[{"msg":"A","status":0}]} gives one entry with the myfalse icon.
	 * Any other status adds nothing.
	 */
	private void getData(String json) {
		try {
			JSONObject myObject = new JSONObject(json);
			if (myObject.getInt("status") == 1) {
				JSONArray arraydata = myObject.getJSONArray("conditions");
				for (int i = 0; i < arraydata.length(); i++) {
					JSONObject object = arraydata.getJSONObject(i);
					MoreDataMsgImpl msgImpl = new MoreDataMsgImpl();
					msgImpl.setMsg(object.getString("msg"));
					msgImpl.setStatus(object.getInt("status"));
					list.add(msgImpl);
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	private void setMessagerColor(ImageView imageView, int flag) {

		// A flag of 0 gets myfalse. Any other value gets mytrue.
		if (flag == 0) {
			imageView.setImageResource(R.drawable.myfalse);
		} else {
			imageView.setImageResource(R.drawable.mytrue);
		}

	}

	@Override
	protected void onResume() {
		// Analytics hooks matching the other screens: resume before super, pause before super.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	}

}
