/*
 * Shows the wallet screen: a pull-to-refresh list whose header holds the balance, total income, a
 * button that shows or hides the balance, and two tabs that choose which record type to load. Each
 * load runs a new loadWalletData. Its onPreExecute clears depositRecords and shows the loading
 * layout. Its doInBackground fetches JSON and flattens it into month rows, each followed by its
 * entry rows. Its onPostExecute swaps those rows into depositRecords, fills the header texts and
 * creates or refreshes the adapter. recordType lets a pull-to-refresh repeat the last tab, and the
 * static dialogFlag carries a finished withdrawal from onActivityResult to the next completed
 * load.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.adapter.RpWalletAdapter;
import com.jaltaren.goodsImpl.WalletItem;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.interfaces.Obersion;
import com.jaltaren.interfaces.JaltarenCallback;
import com.jaltaren.library.PullToRefreshBase;
import com.jaltaren.library.PullToRefreshListView;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热拍钱包
 *
 */
public class RpWalletV2 extends ChenActivity implements View.OnClickListener,
		JaltarenCallback,RPUitl.DialogOnclick {
	private LayoutInflater inflater;
	private PullToRefreshListView listView;
	/**
	 * The list handed to RpWalletAdapter. It is changed only on the UI thread (onPreExecute and
	 * onPostExecute), so the adapter always sees this one instance.
	 */
	private ArrayList<WalletItem> depositRecords;
	private RpWalletAdapter adapter;
	private RelativeLayout load;

	/**
	 * Written in doInBackground and read in onPostExecute. onClick also passes moneyInWallet to
	 * GetDeposit as the "money" extra, so its value comes from the most recent successful load.
	 */
	private String moneyInWallet; // 钱包里面的钱
	private String incomeOfWallet;// 用户的收益
	private TextView getDeposit; // 提取保证金

	/**
	 * Built once when the activity is constructed, so the access token read at that moment is
	 * fixed into every request. doInBackground appends a further type parameter carrying the
	 * requested value.
	 */
	private final String path = "https://b.m.shop.example/"
			+ "wallet/show_money_wallet/access_token/"
			+ JuSystem.get_access_token()
			+ "?page_size=100&type=0&page_num=1"; // 0代表获取预约记录
	private TextView back;
	private TextView title;
	private TextView myDeposit;
	private TextView myRecord;
	private TextView incomeMoney;
	private RelativeLayout emptyView;
	/**
	 * Its tag holds "1" while the balance is visible and "0" while it is hidden. onClick reads the
	 * tag to decide which way to toggle.
	 */
	private ImageView ishowMoney;
	private TextView showedMoney;
	private LinearLayout selecOperate;
	/**
	 * Static, so it is shared by every instance. onActivityResult sets it to 1 after a withdrawal, and the next
	 * onPostExecute shows the success dialog once and resets it to 0.
	 */
	private static int dialogFlag = 0;
	private int recordType; // 最近一次读取的记录类型，下拉刷新时重读

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jaltaren_wallet_v2);
		init();
		// A pull-to-refresh reloads recordType, so it repeats whichever tab was loaded last rather
		// than always loading type 0.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new loadWalletData().execute(recordType);
			}
		});
		new loadWalletData().execute(0);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Obersion.clearActivity();
		Obersion.addActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the GetDeposit launch in onClick; GetDeposit answers 1 only
		// after a withdrawal.
		if (requestCode == 1 && resultCode == 1) {
			dialogFlag = 1;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint("InflateParams")
	private void init() {
		inflater = LayoutInflater.from(this);
		depositRecords = new ArrayList<WalletItem>();
		listView = (PullToRefreshListView) findViewById(R.id.wallet_v2_listview);
		getDeposit = (TextView) findViewById(R.id.wallet_v2_deposite_of_bottom);
		back = (TextView) findViewById(R.id.wallet_v2_title).findViewById(
				R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.wallet_v2_title).findViewById(
				R.id.jaltaren_title_black);
		load = (RelativeLayout) findViewById(R.id.jaltaren_wallet_load);
		emptyView = (RelativeLayout) findViewById(R.id.jaltaren_wallet_v2_nodata);
		// Inflated without a parent, hence the SuppressLint. It becomes a list header at the end
		// of init, and that happens before onPostExecute first calls setAdapter.
		LinearLayout headView = (LinearLayout) inflater.inflate(
				R.layout.wallet_item_head, null);
		myDeposit = (TextView) headView.findViewById(R.id.wallet_head_withdraw_deposite);
		myRecord = (TextView) headView.findViewById(R.id.wallet_head_appointment);
		incomeMoney = (TextView) headView.findViewById(R.id.wallet_head_allin_money);
		ishowMoney = (ImageView) headView.findViewById(R.id.wallet_head_money_show);
		showedMoney = (TextView) headView.findViewById(R.id.wallet_head_my_money);
		selecOperate = (LinearLayout) headView.findViewById(R.id.wallet_head_linear);
		// The height this returns is not used here.
		setFloatViewParament(selecOperate);
		RelativeLayout.LayoutParams params2=(RelativeLayout.LayoutParams)showedMoney.getLayoutParams();
		// The balance text gets 60% of the screen width. For example, a 1080 px screen gives 648
		// px.
		int moneyWidth=(int) (0.6*JuSystem.getScreenWidth());
		params2.width=moneyWidth;
		showedMoney.setLayoutParams(params2);
		ishowMoney.setTag("1");
		title.setText("热拍钱包");
		myDeposit.setOnClickListener(this);
		myRecord.setOnClickListener(this);
		ishowMoney.setOnClickListener(this);
		getDeposit.setOnClickListener(this);
		back.setOnClickListener(this);
		listView.getRefreshableView().addHeaderView(headView);
	}

	/**
	 * 按屏幕宽度设置操作栏的宽高
	 * @return 设置后的高度
	 */
	public int setFloatViewParament(LinearLayout layout) {
		android.widget.LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) layout
				.getLayoutParams();
		int width = JuSystem.getScreenWidth();
		param.width = width;
		// The division happens first in integer arithmetic. For example, 1080 / 64 = 16 and 16 * 9
		// = 144, not 151.875, so the height is always a multiple of 9.
		param.height = width / 64 * 9;
		int viewHeigth=param.height;
		layout.setLayoutParams(param);
		return viewHeigth;
	}

	/**
	 * Builds the rows on a background thread and copies them into the shared depositRecords on the
	 * UI thread. onPreExecute clears the list on the UI thread first.
	 */
	class loadWalletData extends AsyncTask<Integer, Integer, Integer> {
		/**
		 * Each task fills its own list off the UI thread. The shared depositRecords is touched
		 * only in onPostExecute, so the adapter never sees a half-built list.
		 */
		private final ArrayList<WalletItem> rows = new ArrayList<WalletItem>();

		@Override
		protected Integer doInBackground(Integer... params) // 0代表读取预约记录，1代表读取提取保证金
		{
			
			// The type is saved here, on the background thread, before the request is sent. A
			// later pull-to-refresh then reloads the same tab.
			recordType = params[0];
			String getPath = path + "&type=" + params[0];
			String json = JuSystem.SendGetRequest(getPath);
			try {
				// A status other than 1 leaves rows empty and the money fields unchanged. A
				// JSONException part-way through keeps the rows added so far. doInBackground
				// returns 1 in every case, so onPostExecute always runs.
				JSONObject data = new JSONObject(json);
				if (data.getInt("status") == 1) {
					moneyInWallet = data.getString("allmoney");
					incomeOfWallet = data.getString("number");
					JSONArray records = data.getJSONArray("item");
					// Example: item = [{explain:{month:"05"}, info:[a, b]}] produces three rows: a
					// type-0 row for "05", then type-1 rows for a and b.
					for (int i = 0; i < records.length(); i++) // 一级
					{
						JSONObject oneRecord = records.getJSONObject(i);
						WalletItem parent = new WalletItem();
						JSONObject month = oneRecord.getJSONObject("explain");
						parent.setType(0); // 0代表父节点，1代表子节点
						parent.setItemMonth(month.getString("month"));
						rows.add(parent);

						JSONArray items = oneRecord.getJSONArray("info");
						for (int j = 0; j < items.length(); j++) // 二级
						{
							JSONObject item = items.getJSONObject(j);
							WalletItem child = new WalletItem();
							// Each child is tagged with the requested record type (0 or 1), so the
							// adapter can tell the two tabs' entries apart.
							child.setIsRecorder(params[0]);
							child.setType(1);
							child.setBank(item.getString("bank"));
							child.setDate(item.getString("time"));
							child.setMoney(item.getString("money"));
							rows.add(child);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The loading layout is hidden and the pull indicator stopped before any data check,
			// so both end even when the load produced nothing.
			load.setVisibility(View.GONE);
			listView.onRefreshComplete();
			// The contents are replaced instead of assigning a new list, because the adapter keeps
			// a reference to depositRecords.
			depositRecords.clear();
			depositRecords.addAll(rows);
			
			// The dialog appears once, after the first load that completes following a withdrawal.
			// Resetting the flag stops later refreshes from showing it again.
			if(dialogFlag==1){
				RPUitl.ShowDialog(RpWalletV2.this, "预约提示", "提现预约成功！","知道了", "", 1, true);
				dialogFlag = 0 ;
			}
			incomeMoney.setText("累计总收益(元):" + incomeOfWallet);
			showedMoney.setText(moneyInWallet);
			// The adapter is created on the first completed load and only notified afterwards. In
			// both branches the empty view is updated from the record count, which does not
			// include the header.
			if (adapter == null) {
				adapter = new RpWalletAdapter(depositRecords, RpWalletV2.this);
				listView.setAdapter(adapter);
				listIsNull(depositRecords.size());
			} else {
				adapter.notifyDataSetChanged();
				listIsNull(depositRecords.size());
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			load.setVisibility(View.VISIBLE);
			// Clearing here stops the previous tab's rows from staying visible while the new type
			// is loading.
			if (depositRecords.size() > 0) // 如果有数据，初始化
			{
				depositRecords.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	@Override
	public void onload() {
		new loadWalletData().execute(0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.wallet_v2_deposite_of_bottom: {
			Intent intent = new Intent();
			intent.setClass(this, GetDeposit.class);
			intent.putExtra("money", moneyInWallet);
			// Request code 1 is what onActivityResult checks before raising dialogFlag.
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.wallet_head_money_show: {
			// Hiding the balance puts a cover background behind it and makes the text transparent.
			// Showing it restores a transparent background and white text. Each branch flips the
			// tag for the next click.
			if (((String) ishowMoney.getTag()).equals("1")) {
				showedMoney.setBackgroundResource(R.drawable.wallet_hide_bg);
				ishowMoney.setImageResource(R.drawable.wallet_show_btn);
				showedMoney.setTextColor(getResources().getColor(
						R.color.transparent));
				ishowMoney.setTag("0");
			} else if (((String) ishowMoney.getTag()).equals("0")) {
				showedMoney.setBackgroundResource(R.color.transparent);
				ishowMoney.setImageResource(R.drawable.wallet_hide_btn);
				showedMoney
						.setTextColor(getResources().getColor(R.color.white));
				ishowMoney.setTag("1");
			}
			break;
		}
		case R.id.wallet_head_appointment: {
			// Swapping the tab bar background marks which tab is selected. Each tab then starts a
			// load of its own record type.
			selecOperate.setBackgroundResource(R.drawable.wallet_yuyue_btn);
			new loadWalletData().execute(0);
			break;
		}
		case R.id.wallet_head_withdraw_deposite: {
			selecOperate.setBackgroundResource(R.drawable.wallet_tixian_btn);
			new loadWalletData().execute(1);
			break;
		}

		}

	}

	private void listIsNull(int size) {
		if (size == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog callbacks are empty, so closing the success dialog has no further effect.
	 */
	@Override
	public void positiveClick(int code) {
		
	}

	@Override
	public void negativeClick(int code) {
		
	}
}
