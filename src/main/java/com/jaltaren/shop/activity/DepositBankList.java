/*
 * Shows the user's linked bank cards in a pull-to-refresh list for choosing a withdrawal card.
 * Each load runs AsyncBankList, which fetches the card list over HTTP and parses it into a new
 * list. The task always ends that list with a null entry, which the adapter draws as the "add
 * card" row. A load starts on create, on pull-to-refresh, and when the onload callback fires, so a
 * newly added card can appear without reopening the screen.
 */
package com.jaltaren.shop.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.goodsImpl.BankCardImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.httpsUtil.PullListview.OnRefreshListener;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.interfaces.Obersion;
import com.jaltaren.interfaces.JaltarenCallback;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepositBankList extends ChenActivity implements OnClickListener ,JaltarenCallback {
	
	private ArrayList<BankCardImpl> dataList ;
	private PullListview listview ;
	private RelativeLayout loading ;
	private TextView back , title ;
	/**
	 * The access token is read once, when the activity object is built, so every reload in this
	 * instance uses that same token.
	 */
	private String path = "https://api.store.example/wallet/relation_bank_get/access_token/" + JuSystem.get_access_token() ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_deposit_bank_list);
		// Registers this screen with Obersion so that it can be told to reload later through
		// onload.
		Obersion.addActivity(this);
		init();
		new AsyncBankList().execute();
		listview.setonRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				new AsyncBankList().execute();
			}
		});
	}
	private void init(){
		listview = (PullListview) findViewById(R.id.get_deposit_bank_listview);
		loading = (RelativeLayout) findViewById(R.id.get_deposit_bank_load);
		back = (TextView) findViewById(R.id.get_deposit_bank_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.get_deposit_bank_title).findViewById(R.id.jaltaren_title_black);
		title.setText("银行卡列表");
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
	public void onload() {
		new AsyncBankList().execute();
	}
	
	/**
	 * Each run builds its own cards list and hands it to the activity only in onPostExecute, on
	 * the UI thread, so overlapping refreshes do not share a list.
	 */
	class AsyncBankList extends AsyncTask<Integer, Integer, Integer>{
		
		private ArrayList<BankCardImpl> cards ;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
			cards = new ArrayList<BankCardImpl>();
		}
		// 返回 1 成功，0 状态失败，-1 解析错误；末尾总会追加一个 null 作为“添加银行卡”项
		@Override
		protected Integer doInBackground(Integer... params) {
			String json = JuSystem.SendGetRequest(path);
			try {
				JSONObject data = new JSONObject(json);
				// Any status other than 1 returns 0 and parses no items, so cards ends up holding
				// only the trailing null.
				if(data.getInt("status")==1){
					JSONArray array = data.getJSONArray("item");
					for(int i=0;i<array.length();i++){
						BankCardImpl impl = new BankCardImpl();
						JSONObject item = array.getJSONObject(i);
						impl.setBankName(item.getString("bank"));
						impl.setBundleTime(item.getString("bank_time"));
						impl.setCardID(item.getString("card"));
						impl.setUserName(item.getString("name"));
						impl.setBankIconUrl(item.getString("pic"));
						cards.add(impl);
					}
					return 1;
				}else{
					return 0;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return -1;
			}finally{
				// The finally block runs after the return value is chosen but before it is handed
				// back, so every path that gets here appends the null. For example, a reply with
				// two cards gives a list of three entries.
				cards.add(null);
			}
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			// The pull-to-refresh header is reset for every result, including parse errors.
			listview.onRefreshComplete();
			dataList = cards;
			// Status 0 still builds an adapter, so the user sees only the "add card" row. On -1
			// the earlier adapter stays on screen even though dataList has been replaced.
			if(result == 1 || result == 0){
				DepositBankListAdapter2 adapter = new DepositBankListAdapter2(dataList, DepositBankList.this);
				listview.setAdapter(adapter);
			}else if(result == -1){
				RPUitl.ShowToast(DepositBankList.this,"数据解析错误！");
			}else{
				RPUitl.ShowToast(DepositBankList.this,"未知错误！");
			}
		}
	}
}
