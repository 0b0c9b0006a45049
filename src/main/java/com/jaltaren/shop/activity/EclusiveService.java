/*
 * Lists business representatives and opens a dialog with one representative's details when a row
 * is tapped. init places the previously contacted representative from local storage first in
 * allData, marked type 0. EclusiveAscyLoad then appends the server's representatives, marked type
 * 1, and sets the adapter only if the request succeeds. Taps index straight into allData, so the
 * adapter must show that list in its own order.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.EclusiveAdapter;
import com.jaltaren.goodsImpl.BusinessImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EclusiveService extends ChenActivity implements OnClickListener  {
	
	private TextView back , title ;
	private ListView listView ;
	private EclusiveAdapter adapter ;
	/**
	 * The list is shared: the UI thread fills it in init, then the background task appends to it,
	 * and it is handed to the adapter only after the task finishes.
	 */
	private ArrayList<BusinessImpl> allData ;
	private RelativeLayout load ;
	private LayoutInflater inflater ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exclusive_service);
		init();
		new EclusiveAscyLoad().execute();
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position maps one-to-one onto allData because the adapter is built from that
				// same list.
				initPopuwindow(allData.get(position));
			}
		});
	}
	/**
	 * Needs inflater, which init sets, so init must run before any row can be tapped.
	 */
	@SuppressLint("InflateParams")
	private void initPopuwindow(BusinessImpl business){
		// QQ 号只显示前三位和后三位
		String qq = business.getQqNumber();
		// The QQ string must be at least three characters long, or substring throws. For
		// "123456789" the shown value is "123***789". For "12345" the two ends overlap and show
		// "123***345".
		String qqPre = qq.substring(0,3);
		String qqNext = "***" ;
		String qqEnd = qq.substring(qq.length()-3, qq.length());
		
    	View view = inflater.inflate(R.layout.business_popuwindow, null);
    	RelativeLayout popuLayout = (RelativeLayout) view.findViewById(R.id.business_popuwindow_rela);
    	// Works only while the root of business_popuwindow is a LinearLayout, because its child's
    	// params are cast to LinearLayout.LayoutParams.
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popuLayout.getLayoutParams();
    	// Makes the dialog content 90% of the screen width, so a 1080-pixel screen gives 972.
    	params.width = (int) (JuSystem.getScreenWidth()*0.9);
    	popuLayout.setLayoutParams(params);
    	
    	TextView name = (TextView) view.findViewById(R.id.business_popuwindow_name);
    	TextView qqNumber = (TextView) view.findViewById(R.id.business_popuwindow_qq);
    	TextView No = (TextView) view.findViewById(R.id.business_popuwindow_no);
    	ImageView profile = (ImageView) view.findViewById(R.id.business_popuwindow_image);

    	name.setText(business.getName());
    	qqNumber.setText("QQ："+qqPre+qqNext+qqEnd);
    	No.setText("工号："+business.getId());
    	JuSystem.myImageLoader.displayImage(business.getImage(), profile);
    	
    	// The dialog is not kept in a field; it closes through the normal dialog dismiss
    	// behaviour.
    	AlertDialog dialog = new AlertDialog.Builder(this, R.style.MyAlertDialog).create() ;
    	dialog.setView(view);
    	dialog.show();
    }
	private void init(){
		listView = (ListView) findViewById(R.id.exclusive_service_listview);
		
		// An empty map means no representative has been contacted before, so no type 0 entry is
		// added.
		HashMap<String, String> value = JuSystem.getContactedService();
		inflater = LayoutInflater.from(this);
		
		allData = new ArrayList<BusinessImpl>();
		// 已联系过的专员放在列表最前
		if(!value.isEmpty()){
			BusinessImpl each = new BusinessImpl();
			each.setType(0);
			each.setImage(value.get("pic"));
			each.setName(value.get("nick"));
			each.setQqNumber(value.get("qq"));
			each.setSign(value.get("permsg"));
			each.setId(value.get("id"));
			allData.add(each);
		}
		back = (TextView) findViewById(R.id.exclusive_service_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.exclusive_service_title).findViewById(R.id.jaltaren_title_black);
		load = (RelativeLayout) findViewById(R.id.exclusive_loading);
		
		title.setText("商务专员");
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The back button is the only registered click target.
		case R.id.jaltaren_left_but_black:
			this.finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Both analytics SDKs are told about resume and pause so that page time is recorded.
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
	class EclusiveAscyLoad extends AsyncTask<Integer, Integer, Integer>{

		@Override
		protected Integer doInBackground(Integer... params) {
			// The query asks for type=new, and the access token is read on each run.
			String path = "https://api.store.example/selling/selling_sw_info/access_token/"+JuSystem.get_access_token()+"?type=new";
			String json = JuSystem.SendGetRequest(path);
			try {
				JSONObject data = new JSONObject(json);
				if(data.getInt("status") == 1){
					JSONArray array = data.getJSONArray("data");
					for(int i=0;i<array.length();i++){
						JSONObject item = array.getJSONObject(i);
						BusinessImpl each = new BusinessImpl();
						each.setType(1);
						each.setImage(item.getString("pic"));
						each.setName(item.getString("nick"));
						each.setQqNumber(item.getString("qq"));
						each.setSign(item.getString("permsg"));
						each.setId(item.getString("id"));
						
						// Appends on the background thread to the list that init created.
						allData.add(each);
					}
					return 1 ;
				}else{
					return 0 ;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A parse error falls through to this point and is reported as a failure, just like a
			// status other than 1.
			return 0;
		}
		@Override
		protected void onPreExecute() {
			load.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			load.setVisibility(View.GONE);
			// On failure no adapter is set, so even the locally stored representative is not
			// shown.
			if(result == 1){
				adapter = new EclusiveAdapter(allData, EclusiveService.this);
				listView.setAdapter(adapter);
				RPUitl.Log("success !!!");
			}else{
				RPUitl.Log("loadFail !!!");
			}
		}
	}
}
