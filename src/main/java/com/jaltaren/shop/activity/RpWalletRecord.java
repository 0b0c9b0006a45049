/*
 * Shows a pull-to-refresh list of wallet records of one type, switched between type 0 and type 1
 * by two buttons. Each load runs a walletRecordTask that fetches JSON for the current flag, parses
 * the items off the UI thread and, if it is still the newest task, copies them into the shared
 * list behind the adapter. A loading dialog shown on button clicks and an initial loading layout
 * are both hidden when the newest task finishes, whatever its result.
 */
package com.jaltaren.shop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.adapter.WalletRecordAdapter;
import com.jaltaren.goodsImpl.WalletItem;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.library.ILoadingLayout;
import com.jaltaren.library.PullToRefreshBase;
import com.jaltaren.library.PullToRefreshListView;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.zrepai.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RpWalletRecord extends ChenActivity implements View.OnClickListener {
	private TextView title,back,yuyue,jilu;
	private PullToRefreshListView listView;
	private ArrayList<WalletItem> allIltems;
	private LoadingDialog dialog;
	private int flag=0;//0代表已经预约，1代表提现记录
	private WalletRecordAdapter adapter;
	private RelativeLayout loadLayout;
	private LinearLayout headView;
	/**
	 * Last task whose onPreExecute ran; older tasks compare against it and drop their results.
	 */
	private walletRecordTask currentTask;
	
	/**
	 * Built once per activity instance, so the access token is the one current at construction;
	 * the record type is appended per request.
	 */
	private String path="https://api.walletshop.example/wallet/show_page_return_record/access_token/"+JuSystem.get_access_token()+"?type=";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jaltaren_wallet_record);
		init();
		// A pull refresh stamps the current date and time on the header label and reloads the
		// current flag without showing the dialog.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(),
		                System.currentTimeMillis(),
		                DateUtils.FORMAT_SHOW_TIME
		                        | DateUtils.FORMAT_SHOW_DATE
		                        | DateUtils.FORMAT_ABBREV_ALL);
		        // Update the LastUpdatedLabel
		        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最近更新："+label);
				new walletRecordTask().execute(flag);
			}
		});
		
		new walletRecordTask().execute(flag);
		
	}

	private void init() {
		// Shared list instance handed to the adapter; later loads clear and refill it rather than
		// replacing it.
		allIltems=new ArrayList<WalletItem>();
		back=(TextView) findViewById(R.id.wallet_record_title).findViewById(R.id.jaltaren_left_but_black);
		title=(TextView) findViewById(R.id.wallet_record_title).findViewById(R.id.jaltaren_title_black);
		listView=(PullToRefreshListView) findViewById(R.id.wallet_record_listview);
		yuyue=(TextView) findViewById(R.id.wallet_record_yuyue);
		jilu=(TextView) findViewById(R.id.wallet_record_record);
		loadLayout=(RelativeLayout) findViewById(R.id.wallet_record_load_layout);
		headView=(LinearLayout) findViewById(R.id.wallet_record_head_layout);
		
		yuyue.setOnClickListener(this);
		jilu.setOnClickListener(this);
		back.setOnClickListener(this);
		title.setText("我的预约");
		
		// Passing true for both ends applies these labels to the pull-down and pull-up loading
		// layouts.
		ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, true);
		startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在刷新");// 刷新时
		startLabels.setReleaseLabel("松开刷新");// 下来达到一定距离时，显示的提示
		
		// 获取控件的布局参数对象
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headView.getLayoutParams();
        
        int screenWidth=JuSystem.getScreenWidth();
        
        // 设置控件的宽
        params.width = screenWidth;

        // 设置控件的高
        params.height = (screenWidth*9/64);

        // 将该参数设置给控件
        headView.setLayoutParams(params);
		
		// Not cancelable, so it stays until onPostExecute of the newest task dismisses it.
		dialog=new LoadingDialog(this);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wallet_record_yuyue:
			// The flag is set before execute so the task receives the newly chosen type.
			flag=0;
			headView.setBackgroundResource(R.drawable.wallet_record_my_appiontment);
			new walletRecordTask().execute(flag);
			if(!dialog.isShowing()){
				dialog.show();
			}
			break;
		case R.id.wallet_record_record:
			flag=1;
			headView.setBackgroundResource(R.drawable.wallet_record_deposite_record);
			new walletRecordTask().execute(flag);
			if(!dialog.isShowing()){
				dialog.show();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Result codes: 1 for a status of 1 with parsed items, 0 for any other status, -1 when the
	 * JSON cannot be parsed or a field is missing.
	 */
	class walletRecordTask extends AsyncTask<Integer, Integer, Integer>{
		/**
		 * Per-task buffer, copied into allIltems only on the UI thread in onPostExecute.
		 */
		private ArrayList<WalletItem> loaded=new ArrayList<WalletItem>();

		@Override
		protected Integer doInBackground(Integer... params) {
			String json=JuSystem.SendGetRequest(path+params[0]);
				try {
					JSONObject jsonObject=new JSONObject(json);
					if(jsonObject.getInt("status")==1){
						JSONArray jsonArray=jsonObject.getJSONArray("items");
						for(int i=0;i<jsonArray.length();i++){
							JSONObject jsonObject2=jsonArray.getJSONObject(i);
							WalletItem impl=new WalletItem();
							// Every item is stamped with the requested type taken from params[0].
							impl.setType(params[0]);
							impl.setBank(jsonObject2.getString("bank"));
							impl.setNo(jsonObject2.getString("number"));
							impl.setMoney(jsonObject2.getString("money"));
							impl.setDate(jsonObject2.getString("dtime"));
							loaded.add(impl);
						}
						return 1;
					}else {
						return 0;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return -1;
				}

		
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread when execute is called, so the most recently
			// started task always ends up in currentTask.
			currentTask=this;
			// The list is emptied at start, so a result of 0 or -1 leaves an empty list on screen.
			if(allIltems.size()>0){
				allIltems.removeAll(allIltems);
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				}
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A task superseded by a later click or refresh returns here without touching the
			// list, dialog or refresh state.
			if(currentTask!=this){
				return;
			}
			listView.onRefreshComplete();
			
			if(result==1){
				allIltems.clear();
				allIltems.addAll(loaded);
				// The adapter is created only on the first successful load; later loads reuse it
				// and just notify it of the refilled list.
				adapter=(WalletRecordAdapter) listView.getRefreshableView().getAdapter();
				if(adapter==null){
					adapter=new WalletRecordAdapter(allIltems, RpWalletRecord.this);
					listView.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				
			}else if(result==0){
				RPUitl.Log("无相关的记录!");
				RPUitl.ShowToast(RpWalletRecord.this, "无相关记录！");
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}else if(result==-1) {
				RPUitl.ShowToast(RpWalletRecord.this, "数据解析错误！");
			}
			// Reached for every result of the current task, so the dialog and the initial loading
			// layout are cleared even after a parse error.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			if(loadLayout.getVisibility()==View.VISIBLE){
				loadLayout.setVisibility(View.GONE);
			}
		}
	}

}
