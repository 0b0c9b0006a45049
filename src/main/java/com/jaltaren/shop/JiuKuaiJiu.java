/*
 * Shows the shop's item list, fetched from a remote API on a background task. onCreate binds the
 * views and starts AsyncLoad. doInBackground fills the static dataList from the response's items
 * array and returns the status string. onPostExecute picks the screen from that string: "1" shows
 * the list, "nodata" shows a JuSystem dialog, "2" reveals a button that opens CaptureActivity, "0"
 * shows the empty label plus the server message, and anything else shows a generic error toast.
 * Pull-to-refresh is wired only after a load that produced items, and each refresh runs a fresh
 * AsyncLoad.
 */
package com.jaltaren.shop;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.GoodsItemAdapter;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JiuKuaiJiu extends ChenActivity implements View.OnClickListener {

	private TextView back;
	private Button help;

	private RelativeLayout	layout;
	private PullListview goodsList;
	/**
	 * Static, so it is shared by every instance of this activity; each load replaces it with a new
	 * list.
	 */
	private static List<Goods> dataList;
	private GoodsItemAdapter adapter;
	private TextView text;
	private ImageButton imageBundle;
	/**
	 * Written on the background thread from the response's msg field and read later in
	 * onPostExecute for the "0" case.
	 */
	private String getMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_sign);
		back = (TextView) findViewById(R.id.free_sign_return);
		help = (Button) findViewById(R.id.free_sign_help);
		goodsList = (PullListview) findViewById(R.id.free_sign_listview);
		text=(TextView) findViewById(R.id.free_sign_noitem);
		layout=(RelativeLayout) findViewById(R.id.freesign_loading_rela);
		imageBundle=(ImageButton) findViewById(R.id.free_sign_bundle_shop);
		back.setOnClickListener(this);
		help.setOnClickListener(this);
		AsyncLoad async=new AsyncLoad(this);
		async.execute();	
		JuSystem.setContext(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.free_sign_return:
			finish();
			break;
		case R.id.free_sign_help:
			// The help button and the bundle button both open CaptureActivity with the extra
			// where=myshop.
			Intent _camera=new Intent(this,CaptureActivity.class);
			_camera.putExtra("where", "myshop");
			startActivity(_camera);
			break;
		}
	}

	@Override
	protected void onResume() {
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
	public  class AsyncLoad extends AsyncTask<Integer, String, String>{
		public Context context;
		public AsyncLoad(Context cContext) {
			context=cContext;
		}
		/**
		 * Stays "nodata" when there is no network or when parsing fails before status is read;
		 * onPostExecute then shows the JuSystem dialog.
		 */
		public String flag="nodata";
		@Override
		protected String doInBackground(Integer... params) {

			
			// A single page of size 10000 asks for all items in one request; the access token
			// comes from JuSystem.
			String url_change_free="https://api.shop.example/shop/get_shop_items/access_token/"+ JuSystem.get_access_token()
					+"/page_num/1/page_size/10000/order/desc";
			// Reset before the network check, so a load without network leaves an empty list.
			dataList=new ArrayList<Goods>();
			if (JuSystem.isNetworkConnected()) {
				
				String json=JuSystem.SendGetRequest(url_change_free);
				try {
					
					JSONObject jObject=new JSONObject(json);
					// Status is compared as a string, so a numeric status of 1 must arrive as "1"
					// to match the success branch.
					flag=jObject.getString("status");
					getMessage=jObject.getString("msg");
					if (flag.equals("1")) {					
					// Each entry becomes one Goods; if any listed key is missing, JSONException
					// ends the loop and keeps the items parsed so far.
					JSONArray array=jObject.getJSONArray("items");
					JSONObject object;
					for (int i = 0; i < array.length(); i++) {
						object=array.getJSONObject(i);

						Goods goods=new Goods();
						goods.setImageUrl(object.getString("rp_pic_url0"));
						goods.setTitle(object.getString("rp_title"));
						goods.setAmount(object.getString("rp_sold"));
						goods.setInStore(object.getString("rp_quantity"));
						goods.setDate(object.getString("c_time"));
						goods.setPrice(object.getString("rp_price"));
						goods.setRp_iid(object.getString("rp_iid"));
						goods.setNum_id(object.getString("num_iid"));
						dataList.add(goods);
					}
					}
				} catch (JSONException e) {
					// Only printed; flag keeps whatever status was read before the failure, or
					// "nodata".
					e.printStackTrace();
				}
					
			}
			return flag;
		}
		@Override
		protected void onPostExecute(String flag ) {
			// The loading overlay is hidden whatever the outcome.
			layout.setVisibility(View.INVISIBLE);		
			if (flag.equals("1")) {
				adapter=new GoodsItemAdapter(dataList, JiuKuaiJiu.this,1);
				goodsList.setAdapter(adapter);
				}
			 else if (flag.equals("nodata")) {
					JuSystem.showDialog(JiuKuaiJiu.this);
			 }
			 else if (flag.equals("2")) {
				 // Status "2" reveals both the bundle button and its caption, and wires the button
				 // to the same scanner screen as help.
				 imageBundle.setVisibility(View.VISIBLE);
				 findViewById(R.id.free_sign_bundle_shop_word).setVisibility(View.VISIBLE);
				 imageBundle.setOnClickListener(new android.view.View.OnClickListener() {			
						@Override
						public void onClick(View v) {
							
							Intent _zxinIntent=new Intent(JiuKuaiJiu.this,CaptureActivity.class);
							_zxinIntent.putExtra("where", "myshop");
							startActivity(_zxinIntent);
							
						}
					});		 
			}
			else if (flag.equals("0")) {
				text.setVisibility(View.VISIBLE);
				Toast.makeText(context, getMessage, Toast.LENGTH_SHORT).show();
			}
			 else{
				Toast.makeText(context, "未知错误！", Toast.LENGTH_SHORT).show();
			}	
			// The refresh listener is attached only when the list has items. In onRefresh,
			// notifyDataSetChanged and onRefreshComplete run right after execute, not when the new
			// load finishes; the new load's onPostExecute builds a fresh adapter if its status is
			// "1".
			if (dataList.size()>0) {
				goodsList.setonRefreshListener(new PullListview.OnRefreshListener() {			
					@Override
					public void onRefresh() {
						AsyncLoad async=new AsyncLoad(JiuKuaiJiu.this);
						async.execute();	
						adapter.notifyDataSetChanged();
						goodsList.onRefreshComplete();
					}
				});
			}
		}
		
		
	}
}
