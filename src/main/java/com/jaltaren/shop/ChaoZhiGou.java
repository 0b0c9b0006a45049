/*
 * Loads the user's shop details and item list from the mall API in a background task. It packs the
 * items two to a row for a pull-to-refresh list and offers per-item actions through a bottom
 * popup. The adapter calls showPopu with a position, which rewires the popup buttons to act on the
 * alldata entry at that index. Delete sends its request on a worker thread and passes the reply to
 * the main-thread handler, which removes the item and rebuilds the rows. A result code of 2 from a
 * started screen triggers a fresh load.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.MyshopGoodsAdapater;
import com.jaltaren.adapter.MyshopGoodsAdapater.MyCallBack;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.goodsImpl.MyShopGoods;
import com.jaltaren.goodsImpl.ShopInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.httpsUtil.PullListview.OnRefreshListener;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的店铺
 */
@SuppressLint("HandlerLeak")
public class ChaoZhiGou extends ChenActivity implements OnClickListener,MyCallBack{
	private Button addItemns;
	private TextView back;
	private LayoutInflater layoutInflater;
	private PullListview goodsList;
	/**
	 * Rows handed to the adapter: a blank first entry, then one entry per pair of goods, rebuilt
	 * by initList from alldata.
	 */
	private static ArrayList<MyShopGoods> dataList;//gridadapter的数据
	/**
	 * Flat item list in server order; popup actions and delete replies index into it by position.
	 */
	private static ArrayList<Goods> alldata;
	private MyshopGoodsAdapater adapter;
	private RelativeLayout layout;//页面第一次加载
	private TextView text;
	private PopupWindow popupWindow;//弹出层弹出框
	private View popupView;//弹出层
	private Button edit,delete,sign,cancel,detail;//编辑、删除、签约、取消、详情
	private ImageButton imageBundle;//绑定按钮的图片
	/**
	 * Filled from shop_info during each load, then passed to the adapter and to the shop info
	 * screen.
	 */
	private ShopInfoImpl shopInfoData;//传递到下一个的shop的信息
	private LinearLayout linearTop;//弹出框上面的alpha值的的点击关闭事件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout. my_shop);
		// Views must be found before setlis attaches listeners, and initID must set the inflater
		// before initPopupwindow inflates the popup layout.
		findId();//控件id
		initID();
		setlis();//设置监听事件
		JuSystem.setContext(this);
		shopInfoData=new ShopInfoImpl();
		// Builds the popup once up front; showPopu calls this again with the tapped position
		// before showing it.
		initPopupwindow(this,-1);
		AsyncLoad load=new AsyncLoad(this);
		load.execute();
	}
	private void findId() {
		addItemns=(Button)findViewById(R.id.my_shop_add);
		back=(TextView)findViewById(R.id.my_shop_return);
		goodsList=(PullListview)findViewById(R.id.my_shop_listview);
		text=(TextView)findViewById(R.id.shop_noitem);
		layout=(RelativeLayout) findViewById(R.id.loading_rela);
		imageBundle=(ImageButton) findViewById(R.id.myshop_bundle_shop);
	}
	private void initID() {
		layoutInflater=LayoutInflater.from(this);
	}
	private void setlis(){
		back.setOnClickListener(this);
		addItemns.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.my_shop_return:finish();break;
		case R.id.my_shop_add:
			Intent intent=new Intent(ChaoZhiGou.this,CaptureActivity.class);
			intent.putExtra("where", "myshop");
			startActivity(intent);
			break;
		}
	}
	/**
	 * The layout is inflated and the PopupWindow created only on the first call, but every call
	 * re-registers all button listeners, so each anonymous listener captures the latest site
	 * value.
	 */
	public void initPopupwindow(Context context,final int site){
		if(popupView==null){
			popupView=layoutInflater.inflate(R.layout.popup_view, null);
			edit = (Button) popupView.findViewById(R.id.popup_modify_but);
			delete = (Button) popupView.findViewById(R.id.popup_delete_but);
			sign = (Button) popupView.findViewById(R.id.popup_sign_but);
			cancel = (Button) popupView.findViewById(R.id.popup_cancel_but);
			detail = (Button) popupView.findViewById(R.id.popup_details_but);
			linearTop=(LinearLayout) popupView.findViewById(R.id.linear_top);
		}

		if (popupWindow == null) {
			popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			// 设置不会被popupWindow内的view拦截截断
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// 动画效果 从底部弹起
			popupWindow.setAnimationStyle(R.style.popupwindow);
		}
		//商品详情
		detail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent detailIntent=new Intent(ChaoZhiGou.this,Help.class);
				// The item id is taken from alldata at site and appended to the query string.
				detailIntent.putExtra("path", "http://cloud.yijia.com/goto/item.php?app_id=YOUR_APP_ID&sche=ceshi&app_dtoken=(null)&app_version=Andorid1.0.0&app_channel=baidu&id="+alldata.get(site).getNum_id());
				detailIntent.putExtra("title", "商品详情");
				popupWindow.dismiss();
				ChaoZhiGou.this.startActivity(detailIntent);
			}
		});
		//点击阴影部分popuwindow消失
     	linearTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		//签约
		sign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ChaoZhiGou.this,SignCommit.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("editGood", alldata.get(site));
				bundle.putString("from", "come_myshop");
				intent.putExtra("bundle", bundle);
				popupWindow.dismiss();
				// A negative request code starts the screen without delivering a result back, so
				// onActivityResult is not called when signing returns.
				startActivityForResult(intent, -1);
			}
		});
		//编辑
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ChaoZhiGou.this,UpdateGoodsInfo.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("editGood", alldata.get(site));
				intent.putExtra("bundle", bundle);
				popupWindow.dismiss();
				// Request code 1; only a resultCode of 2 from this screen reloads the list in
				// onActivityResult.
				startActivityForResult(intent, 1);
			}
		});
		//删除
		delete.setOnClickListener(new OnClickListener() {//删除键
			public void onClick(View v) {
				// Built before the dialog, so the confirm callback uses the rp_iid of the item
				// chosen now, even if the popup is later reopened for another item.
				final String path="http://api.mall.example/item/del_item/access_token/"+JuSystem.get_access_token()+"/rp_iid/"+alldata.get(site).getRp_iid();
				//设置弹出框
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChaoZhiGou.this);
				builder.setTitle("删除").setMessage("你确定要删除？")
						.setPositiveButton("删除",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										// The GET runs off the main thread; the reply and the item
										// index travel in the Message so the handler can update
										// the list on the UI thread.
										new Thread(new Runnable() {
											@Override
											public void run() {
												String result=JuSystem.SendGetRequest(path);
												Message msg=handler.obtainMessage();
												msg.what=site;
												msg.obj=result;
												handler.sendMessage(msg);
											}
										}).start();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										dialog.dismiss();
									}
								}).show();
				// The popup closes right after the dialog is shown, leaving only the confirmation
				// visible.
				popupWindow.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {// 对话框取消按钮监听事件
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Handles delete replies: status 1 removes the item at msg.what from alldata and rebuilds the
	 * rows. The server's msg is shown as a toast whether or not deletion succeeded. A reply that
	 * is not JSON, or lacks msg or status, is only logged, with no toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				String messages = json.getString("msg");
				if (json.getInt("status") == 1) {
					alldata.remove(msg.what);
					initList(alldata);
					adapter.notifyDataSetChanged();
				}
				Toast.makeText(ChaoZhiGou.this, messages, Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	/***
	 * 回调函数获得返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 2 reloads; the new AsyncLoad replaces both lists and the adapter.
		if(resultCode==2){
			AsyncLoad load=new AsyncLoad(this);
			load.execute();
		}
	}
	/***
	 * 生命周期
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open popup, and only a second press finishes the activity;
		// returning false leaves the event unconsumed.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}else{
				finish();
			}
		}
		return false;
	}
	public class AsyncLoad extends AsyncTask<Integer, String, String> {

		public Context context;
		/**
		 * Stays nodata when there is no network or the reply fails to parse before status is read;
		 * onPostExecute then shows the dialog from JuSystem.
		 */
		public String flag = "nodata";

		public AsyncLoad(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected String doInBackground(Integer... params) {
			//获得店铺商品列表
			String URL = "http://api.mall.example/shop/get_shop_items/access_token/"
					+ JuSystem.get_access_token()
					+ "/page_num/1/page_size/1000/order/desc";
			System.out.println("get_shop_items");
			// Fresh lists on every load, so a reload never mixes with old rows; onPostExecute
			// relies on dataList being empty when status was neither 1 nor 0.
			dataList = new ArrayList<MyShopGoods>();
			alldata = new ArrayList<Goods>();
			
			if (JuSystem.isNetworkConnected()) {
				String json = JuSystem.SendGetRequest(URL);
				try {
					JSONObject jsonObject = new JSONObject(json);
					// status is stored before shop_info is read, so a reply without shop_info
					// still reports its status to onPostExecute.
					flag = jsonObject.getString("status");
					//获取商铺的信息
					JSONObject shop_info=jsonObject.getJSONObject("shop_info");
					shopInfoData.setShopName(shop_info.getString("shop_name"));
					shopInfoData.setShopowner(shop_info.getString("nick"));
					shopInfoData.setTime(shop_info.getString("time"));
					shopInfoData.setShopImageUrl(shop_info.getString("shop_head_pic"));
					
					// Status 1 parses the items; status 0 builds only the blank first row; any
					// other status leaves both lists empty.
					if (flag.equals("1")) {
						JSONArray list_goods = jsonObject.getJSONArray("items");
						for (int i = 0; i < list_goods.length(); i++) {
							JSONObject json_goods = list_goods.getJSONObject(i);
							Goods good = new Goods();
							good.setImageUrl(json_goods.getString("rp_pic_url0"));
							good.setTitle(json_goods.getString("rp_title"));
							good.setAmount(json_goods.getString("rp_sold"));
							good.setInStore(json_goods.getString("rp_quantity"));
							good.setDate(json_goods.getString("c_time"));
							good.setNum_id(json_goods.getString("num_iid"));
							good.setPrice(json_goods.getString("rp_price"));
							good.setRp_iid(json_goods.getString("rp_iid"));
							alldata.add(good);
						}
						initList(alldata);
					} 
					 else if(flag.equals("0")){
					//没有上架商品
						initList(alldata);

					   }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return flag;
		}

		@Override
		protected void onPostExecute(String result) {
			// The loading overlay is hidden whatever the outcome.
			layout.setVisibility(View.INVISIBLE);
			// Both 1 and 0 get a new adapter over dataList, which in these cases holds at least
			// the blank first row.
			if (result.equals("1") || result.equals("0")) {
					adapter = new MyshopGoodsAdapater(dataList, ChaoZhiGou.this,shopInfoData,0);
					goodsList.setAdapter(adapter);
				
			} else if (result.equals("nodata")) {
				JuSystem.showDialog(ChaoZhiGou.this);
			}
			 else if (result.equals("2")) {
				// 未绑定店铺，在标题栏右边显示绑定按钮
				imageBundle.setVisibility(View.VISIBLE);
				findViewById(R.id.myshop_bundle_shop_word).setVisibility(View.VISIBLE);
				imageBundle.setOnClickListener(new View.OnClickListener() {
					@Override
							public void onClick(View v){
								Intent scanIntent = new Intent(ChaoZhiGou.this, CaptureActivity.class);
								scanIntent.putExtra("where", "myshop");
								startActivity(scanIntent);
							}
				});
			} else {
				// Any status other than 1, 0, 2 or nodata shows the empty-shop text.
				text.setVisibility(View.VISIBLE);
				Toast.makeText(context, "你还未绑定店铺！", Toast.LENGTH_SHORT).show();
			}
			// dataList is non-empty only after status 1 or 0, so pull-to-refresh is enabled only
			// when the list was shown.
			if(dataList.size()>0){
				goodsList.setonRefreshListener(new OnRefreshListener() {
					@Override
					public void onRefresh() {
						AsyncLoad load = new AsyncLoad(ChaoZhiGou.this);
						// execute returns at once, so the notify and refresh-complete calls below
						// act on the current rows; the new load installs its own adapter when it
						// finishes.
						load.execute();
						adapter.notifyDataSetChanged();
						goodsList.onRefreshComplete();
					}
				});
				}
		}
	}
	/**
	 * 将数据封装进listview的data
	 * @param list
	 */
	public void initList(ArrayList<Goods> list) {
		// Clears the rows and adds a blank first entry, then packs goods two per entry. i is
		// advanced inside the loop, so together with the loop's own i++ each pass consumes two
		// goods. For 5 goods this gives the blank entry, (0,1), (2,3), and a last entry holding
		// only item 4 with flag false: 4 entries in all.
		dataList.removeAll(dataList);
		dataList.add(new MyShopGoods());
		for (int i = 0; i < list.size(); i++) {
			Goods good1 = list.get(i);
			MyShopGoods myGoods = new MyShopGoods();
			myGoods.setImageUrl1(good1.getImageUrl());
			myGoods.setTitle1(good1.getTitle());
			myGoods.setSold1(good1.getAmount());
			myGoods.setInstore1(good1.getInStore());
			myGoods.setDate1(good1.getDate());
			myGoods.setPrice1(good1.getPrice());
			myGoods.setRp_iid1(good1.getRp_iid());
			i = i + 1;
			if (i < list.size()) {
				Goods good2 = list.get(i);
				myGoods.setImageUrl2(good2.getImageUrl());
				myGoods.setTitle2(good2.getTitle());
				myGoods.setSold2(good2.getAmount());
				myGoods.setInstore2(good2.getInStore());
				myGoods.setDate2(good2.getDate());
				myGoods.setPrice2(good2.getPrice());
				myGoods.setRp_iid2(good2.getRp_iid());
				dataList.add(myGoods);
			} else {
				myGoods.setFlag(false);
				dataList.add(myGoods);
			}
		}
	}
	@Override
	protected void onResume() {
		//友盟统计
		MobclickAgent.onResume(this);
		//百度统计
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		//友盟统计
		MobclickAgent.onPause(this);
		//百度统计
		StatService.onPause(this);
		super.onPause();
	}
	@Override
	public void showPopu(int position) {
		// Rewires the popup listeners to this position before showing the popup anchored at the
		// bottom of the window.
		initPopupwindow(this,position);
		popupWindow.showAtLocation(back, Gravity.BOTTOM, 0, 0);

	}
	@Override
	public void toActivity() {
		Intent shopInfoIntent=new Intent(ChaoZhiGou.this,MyShopInfos.class);
		// Passes the shop details filled by the most recent load.
		shopInfoIntent.putExtra("shopData", shopInfoData);
		startActivity(shopInfoIntent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy");
	}
}
