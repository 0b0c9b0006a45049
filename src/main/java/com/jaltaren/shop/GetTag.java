/*
 * Shows a grid of category labels fetched from a remote endpoint and returns the user's pick to
 * the calling activity. onCreate builds the views and computes a cell size from the screen width.
 * It then starts a background thread whose request hands the response to handler2. The handler
 * parses the JSON into tagList, binds a TagAdapater and hides the loading overlay. Tapping a cell
 * saves the label through JuSystem, sets result code 1 with the id and name, and finishes.
 */
package com.jaltaren.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.TagAdapater;
import com.jaltaren.goodsImpl.TagImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTag extends ChenActivity implements View.OnClickListener{
	private GridView gridView;
	private TextView back,title;
	private RelativeLayout rela;
	private int size;
	protected ArrayList<TagImpl> tagList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tag_chioce);
		gridView=(GridView)findViewById(R.id.tag_gridview);
		back=(TextView)findViewById(R.id.tag_chioce_title).findViewById(R.id.jaltaren_left_but);
		title=(TextView)findViewById(R.id.tag_chioce_title).findViewById(R.id.jaltaren_title);
		rela=(RelativeLayout)findViewById(R.id.tag_loading_rela);
		title.setText("类目列表");
		back.setOnClickListener(this);
		// Screen width minus 15 pixels, split into three columns; for example a 1080-pixel-wide
		// screen gives (1080-15)/3 = 355.
		size=(getImageSize()-15)/3;
		
		// JuSystem gets its context before the request thread starts and uses it.
		JuSystem.setContext(this);
		tagList=new ArrayList<TagImpl>();
		rela.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {

			@Override
			public void run() {
				String url="http://api.shop.example/event/event_get_labels";
				JuSystem.SendGetAndHandle(url, handler2);
			}
		}).start();
	}
	/**
	 * Built during activity construction on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler2=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			String json=(String)msg.obj;
			try {
				JSONObject data=new JSONObject(json);
				// Status "0" shows the server's msg, "1" appends each entry of the "lables" array,
				// and any other status adds nothing.
				String status=data.getString("status");
				if( status.equals("0"))
				{
					Toast.makeText(GetTag.this, data.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				else if(status.equals("1"))
				{
					JSONArray cates=data.getJSONArray("lables");
					for(int i=0;i<cates.length();i++)
					{
						TagImpl impl=new TagImpl();
						JSONObject item=cates.getJSONObject(i);
						impl.setTagId(item.getString("id"));
						impl.setTagNage(item.getString("lable"));
						impl.setTagUrl(item.getString("pic"));
						tagList.add(impl);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// tagList was created in onCreate, so this branch runs even after a parse failure or
			// status "0", leaving an empty or partial grid and hiding the overlay.
			if(tagList!=null)
			{
				TagAdapater adapter=new TagAdapater(tagList, GetTag.this,size);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						Intent data=new Intent();
						// The "position" extra carries the tag id, not the grid index.
						data.putExtra("position", tagList.get(position).getTagId());
						data.putExtra("selected", tagList.get(position).getTagNage());
						JuSystem.SaveTag(tagList.get(position).getTagNage(), tagList.get(position).getTagId());
						// Callers receive result code 1, not RESULT_OK.
						setResult(1,data);
						finish();
					}
				});
				rela.setVisibility(View.GONE);
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Returns the display width in pixels.
	 */
	public int getImageSize()
	{
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width=dm.widthPixels;
		return width;
	}

	@Override
	protected void onResume() {
		// Analytics sessions are opened here and closed in onPause.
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
