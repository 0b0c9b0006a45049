/*
 * Shows the user's bound bank cards in a pull-to-refresh list and opens the add-card screen from
 * the title bar. Each load runs an AsyncMyBank task. The task fetches a JSON list from the wallet
 * endpoint and turns each item into a BankCardImpl. On the UI thread it then hands the result to a
 * new MyBankCardAdapter. Loads start on create, on pull-to-refresh, on the onload callback and
 * after the add screen returns result code 1.
 */
package com.jaltaren.shop.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.MyBankCardAdapter;
import com.jaltaren.goodsImpl.BankCardImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.interfaces.Obersion;
import com.jaltaren.interfaces.JaltarenCallback;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;
import com.zrepai.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 已绑定的银行卡
 */
public class MyBankCard extends ChenActivity implements View.OnClickListener,JaltarenCallback {

	private PullListview listView;
	private TextView back;
	private TextView title;
	private TextView add;
	private MyBankCardAdapter adapter;
	private ArrayList<BankCardImpl> list;
	/**
	 * The access token is read once, when the activity object is built, so every load in this
	 * activity's lifetime uses the same URL.
	 */
	private String path = "http://api.shop.example/wallet/relation_bank_get/access_token/" + JuSystem.get_access_token();
	private LoadingDialog updateDialog;
	private RelativeLayout loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bank_card);
		init();
		new AsyncMyBank().execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// clearActivity runs before addActivity, so this activity is registered with Obersion
		// after the clear on every start.
		Obersion.clearActivity();
		Obersion.addActivity(this);
	}

	private void init() {
		listView = (PullListview) findViewById(R.id.my_bank_card_listview);
		loading = (RelativeLayout) findViewById(R.id.my_bank_card_loading);
		back = (TextView) findViewById(R.id.my_bank_card_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.my_bank_card_title).findViewById(R.id.jaltaren_title_black);
		add = (TextView) findViewById(R.id.my_bank_card_title).findViewById(R.id.jaltaren_right_but_black);
		add.setText("添加");
		title.setText("我的银行卡");
		add.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		add.setOnClickListener(this);
		listView.setonRefreshListener(new PullListview.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new AsyncMyBank().execute();
			}
		});
	}

	//添加成功返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 matches the startActivityForResult call for AddBankCard. Only result code
		// 1 reloads the list, and it shows the update dialog that onPostExecute dismisses.
		if(requestCode == 1 && resultCode == 1){
			updateDialog = RPUitl.showUpdateDialog(this);
			new AsyncMyBank().execute();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.jaltaren_right_but_black:
			Intent intent = new Intent(this,AddBankCard.class);
			startActivityForResult(intent, 1);
			break;
		default:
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

	@Override
	public void onload() {
		new AsyncMyBank().execute();
	}

	class AsyncMyBank extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * Created in onPreExecute on the UI thread and published to the list field only in
		 * onPostExecute, so each run fills its own list.
		 */
		private ArrayList<BankCardImpl> cards;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading.setVisibility(View.VISIBLE);
			cards = new ArrayList<BankCardImpl>();
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			String json = JuSystem.SendGetRequest(path);
			try {
				JSONObject finalObj = new JSONObject(json);
				// Any status other than 1 returns 0. onPostExecute treats 0 like success, so the
				// list then shows only the blank trailing item.
				if (finalObj.getInt("status") == 1) {
					JSONArray array = finalObj.getJSONArray("item");
					for (int i = 0; i < array.length(); i++) {
						BankCardImpl impl = new BankCardImpl();
						JSONObject obj = array.getJSONObject(i);
						impl.setBankName(obj.getString("bank"));
						impl.setBundleTime(obj.getString("bank_time"));
						impl.setCardID(obj.getString("card"));
						impl.setUserName(obj.getString("name"));
						cards.add(impl);
					}
				} else
					return 0;
			} catch (JSONException e) {
				e.printStackTrace();
				return -1;
			} finally {
				//在集合里末尾添加一个空的类，listview中添加了一个空item
				cards.add(new BankCardImpl());
			}

			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			loading.setVisibility(View.GONE);
			listView.onRefreshComplete();
			if(updateDialog!=null&&updateDialog.isShowing())
				updateDialog.dismiss();
			// Results 1 and 0 both replace the adapter. A result of -1 keeps the previous list and
			// only shows a parse error toast.
			if (result == 1||result==0) {
				list = cards;
				adapter = new MyBankCardAdapter(MyBankCard.this, list);
				listView.setAdapter(adapter);
			} else if (result == -1) {
				RPUitl.ShowToast(MyBankCard.this, "数据解析错误！");
			} else {
				RPUitl.ShowToast(MyBankCard.this, "未知错误！");
			}
		}
	}

}
