/*
 * Lists the shop's event sign-ups fetched from the server and lets the user act on one row through
 * a bottom popup. onCreate builds the popup once and starts AsyncLoad, whose result fills the
 * shared static dataList and the adapter. Tapping a row stores its position and rebinds the popup
 * buttons to that row's dataList index. The details button fetches event messages through handler,
 * which opens a details screen. Delete asks for confirmation, calls the server on a worker thread
 * and lets handler2 drop the row. Row positions run one ahead of dataList indexes, so both the
 * popup and handler subtract one.
 */
package com.jaltaren.shop;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.ManagerGoodsAdapater;
import com.jaltaren.goodsImpl.ActionStatusImpl;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZheKou extends ChenActivity implements OnClickListener {

	private TextView butBack;
	private Button freeSign;
	//从服务器获取数据，填充到listview
	private static ArrayList<Goods> dataList;
	private PullListview goodsList;
	private ManagerGoodsAdapater adapter;
	private RelativeLayout layout;

	//对使用popupwindow对适配器中的每一条记录进行修改
	private Button edit;
	private Button delete;
	private Button sign;
	private Button detail;
	private Button cancel;
	private PopupWindow popupWindow;
	private LayoutInflater inflater;
	private View popupView;
	private LinearLayout linearTop;
	private TextView text;
	/**
	 * Raw list position of the last tapped row, set by the item click listener; handler reads
	 * dataList at site - 1, the same index the popup buttons are given.
	 */
	private int site;
	private static ArrayList<ActionStatusImpl> data_details;
	/**
	 * Event-messages URL built by the details button; handler forwards it to the details screen,
	 * so it is set before that request's reply is handled.
	 */
	private String path;
	/**
	 * is_allow_fix from the event-messages reply, passed on to the details screen as is_edited.
	 */
	private int editFlag;
	/**
	 * Loading overlay shown when the details request starts and hidden by handler only after its
	 * reply parses.
	 */
	private RelativeLayout reload;
	//绑定商铺：
	private ImageButton imageBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_manager);
		butBack = (TextView) findViewById(R.id.sign_manager_return);
		freeSign = (Button) findViewById(R.id.sign_manager_sign);
		goodsList = (PullListview) findViewById(R.id.sign_manager_listview);
		text = (TextView) findViewById(R.id.sign_manager_noitem);
		layout = (RelativeLayout) findViewById(R.id.signmanager_loading_rela);
		reload = (RelativeLayout) findViewById(R.id.signmanager_reloading);
		imageBundle = (ImageButton) findViewById(R.id.sign_manager_bundle_shop);

		inflater = LayoutInflater.from(this);

		butBack.setOnClickListener(this);
		freeSign.setOnClickListener(this);
		//初始化popupwindow
		initPopupwindow(this,-1);

		// Set before AsyncLoad runs, since its network check and request go through JuSystem.
		JuSystem.setContext(this);

		// The list stays empty until onPostExecute swaps in the loaded items and builds the
		// adapter.
		AsyncLoad load = new AsyncLoad(this);
		load.execute();

	}




	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v){
		switch (v.getId()){

//			退出
			case R.id.sign_manager_return:
				finish();
				break;

			// Opens the free sign-up screen and finishes this one, so this screen is no longer
			// kept behind the new one.
			case R.id.sign_manager_sign:
				Intent _toFreeSign = new Intent(this, JiuKuaiJiu.class);
				startActivity(_toFreeSign);
				finish();
				break;
			default:
				break;
		}
	}

	//按键时，popupwindow显示则关闭，否则退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is handled here; every other key keeps its default behaviour.
		if(keyCode != KeyEvent.KEYCODE_BACK){
			return super.onKeyDown(keyCode, event);
		}
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}else{
			finish();
		}
		// Back is consumed in both cases: the first press closes an open popup, the next one
		// finishes the activity.
		return true;
	}

	//初始化popupwindow
	public void initPopupwindow(Context context, final int sites) {
		// Views and the window are built only on the first call (onCreate passes -1); later calls
		// reuse them and only rebind the listeners below, so each listener captures the latest
		// sites value.
		if(popupView == null){
			popupView = inflater.inflate(R.layout.popup_view, null);

			edit = (Button) popupView.findViewById(R.id.popup_modify_but);
			delete = (Button) popupView.findViewById(R.id.popup_delete_but);
			sign = (Button) popupView.findViewById(R.id.popup_sign_but);
			cancel = (Button) popupView.findViewById(R.id.popup_cancel_but);
			detail = (Button) popupView.findViewById(R.id.popup_details_but);
			detail.setVisibility(View.GONE);
			sign.setBackgroundResource(R.drawable.popup_details);
			linearTop = (LinearLayout) popupView.findViewById(R.id.linear_top);
		}

		if(popupWindow == null){
			popupWindow = new PopupWindow(popupView,LinearLayout.LayoutParams.MATCH_PARENT ,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			// The background drawable is set together with outside touch so taps outside the popup
			// can dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.popupwindow);
		}

//		点击popup以外对地方，弹出框消失
		linearTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

//		获取之前的活动信息


		sign.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// The row is identified by rp_iid plus time of the item at index sites; for the
				// third visible row sites is 2.
				path = "https://b.m.shop.example/event/get_event_msgs/access_token/" +
						JuSystem.get_access_token() + "/rp_iid/" + dataList.get(sites).getRp_iid() +
						"/time/" + dataList.get(sites).getTime() ;
				// The reply goes to handler, which opens the details screen; the overlay shown
				// next stays up until then.
				JuSystem.SendGetAndHandle(path,handler);
				reload.setVisibility(View.VISIBLE);

			}
		});

//		修改商品到活动信息
		edit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				// is_edit holds the server's is_allow_fix string; "0" blocks editing, and any
				// other value opens the edit form with the row object.
				if(dataList.get(sites).getIs_edit().equals("0")){
					Toast.makeText(ZheKou.this,"该状态下不可修改！",Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(ZheKou.this,SignCommit.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("editGood",dataList.get(sites));
					bundle.putString("from","come_sign_detial");
					intent.putExtra("bundle",bundle);
					startActivity(intent);
				}
			}
		});

//		删除商品到活动信息
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL is fixed when delete is tapped, before the dialog, so it always carries
				// the row the popup was opened for.
				final String path = "https://b.m.shop.example/event/del_event/access_token/" +
						JuSystem.get_access_token() + "/rp_iid/" + dataList.get(sites).getRp_iid() +
						"/time/" + dataList.get(sites).getTime() ;
				new AlertDialog.Builder(ZheKou.this).
						setTitle("删除").setMessage("你确定要删除？（删除后30天内同款商品不能再次提交）")
						.setPositiveButton("删除", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
//								调用删除该商品的接口
								new Thread(new Runnable() {
									@Override
									public void run() {
										String result = JuSystem.SendGetRequest(path);
										Message msg = handler2.obtainMessage();
										msg.what = sites;
										msg.obj = result;
										handler2.sendMessage(msg);
									}
								}).start();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
				// The popup closes right after the dialog is shown, whatever the user then picks.
				popupWindow.dismiss();
			}
		});



		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});


	}


	//当用户点击弹出popupwindow的代码
	public void showPopup(int position){
		// Rebinds the popup buttons to this dataList index before showing the popup anchored at
		// the bottom of the list.
		initPopupwindow(this,position);
		if(popupWindow.isShowing()){
			popupWindow.showAtLocation(goodsList, Gravity.BOTTOM,0,0);
		}else{
			popupWindow.showAtLocation(goodsList,Gravity.BOTTOM,0,0);
		}

	}

	//加载数据
	public class AsyncLoad extends AsyncTask<Integer, String, String> {
		public Context context;
		public String flag = "nodata";
		private final ArrayList<Goods> items = new ArrayList<Goods>();
		public AsyncLoad(Context c) {
			this.context = c;
		}

		@Override
		protected String doInBackground(Integer... params) {
			// One request fetches page 1 with up to 1000 items, newest first; no further pages are
			// loaded.
			String url = "https://b.m.shop.example/event/get_event_items/access_token/" +
					JuSystem.get_access_token() + "/page_num/1/page_size/1000/order/desc";
			if(JuSystem.isNetworkConnected()){
				String json = JuSystem.SendGetRequest(url);
				try {
					JSONArray goodsItem;
					JSONObject shopInfo = new JSONObject(json);
					// status drives onPostExecute: "1" has items, "2" shows the bind-shop entry,
					// and any other value counts as nothing signed up. flag stays "nodata" when
					// offline or when the reply is not a JSON object with a status.
					flag = shopInfo.getString("status");
					if(flag.equals("1")){
						goodsItem = shopInfo.getJSONArray("items");
						for(int i = 0;i < goodsItem.length();i++){
							//循环遍历每一个商品，并放存储到相应的javabean里面
							JSONObject goods = goodsItem.getJSONObject(i);
							Goods myGoods = new Goods();
							myGoods.setImageUrl(goods.getString("rp_pic_url0"));
							myGoods.setTitle(goods.getString("rp_title"));
							myGoods.setAmount(goods.getString("rp_sold"));
							myGoods.setState(goods.getString("status_msg"));
							myGoods.setTime(goods.getString("time"));
							myGoods.setInStore(goods.getString("rp_quantity"));
							myGoods.setDate(goods.getString("rp_sub_date"));
							myGoods.setPrice(goods.getString("rp_price"));
							myGoods.setRp_iid(goods.getString("rp_iid"));
							myGoods.setNum_id(goods.getString("num_iid"));
							myGoods.setLab_id(goods.getString("lable_id"));
							myGoods.setLab_name(goods.getString("lable_name"));
							myGoods.setIs_edit(goods.getString("is_allow_fix"));
							myGoods.setSign_time(goods.getString("start_discount"));
							items.add(myGoods);
						}
					}

				} catch (JSONException e) {
					// A parse error stops the loop; items added before it are kept, and the status
					// already read is still returned.
					e.printStackTrace();
				}
			}

			return flag;
		}

		@Override
		protected void onPostExecute(String result) {
			// Items replace the shared list whatever the status, so an earlier list is dropped on
			// any reload.
			dataList = items;
			layout.setVisibility(View.INVISIBLE);

			if(result.equals("1")){
				// Each successful load creates a new adapter over the fresh list.
				adapter = new ManagerGoodsAdapater(dataList,ZheKou.this);
				goodsList.setAdapter(adapter);

//				下拉刷新
				if(dataList.size() > 0){
					// Pull-to-refresh is wired only when the first load returned at least one
					// item; each refresh starts a new AsyncLoad.
					goodsList.setonRefreshListener(new PullListview.OnRefreshListener() {
						@Override
						public void onRefresh() {
							AsyncLoad load = new AsyncLoad(ZheKou.this);
							load.execute();
							adapter.notifyDataSetChanged();
							goodsList.onRefreshComplete();
						}
					});

				}
			}else if(result.equals("nodata")){
				JuSystem.showDialog(ZheKou.this);
			}else if(result.equals("2")){
				imageBundle.setVisibility(View.VISIBLE);
				findViewById(R.id.sign_manager_bundle_shop_word).setVisibility(View.VISIBLE);
				imageBundle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent _zxinIntent = new Intent(ZheKou.this, CaptureActivity.class);
						_zxinIntent.putExtra("where", "myshop");
						startActivity(_zxinIntent);
					}
				});
			} else{
				text.setVisibility(View.VISIBLE);
				Toast.makeText(context,"你还未报名商品",Toast.LENGTH_SHORT).show();
			}



			// Set for every result; position - 1 turns the list position into a dataList index,
			// e.g. position 1 is item 0.
			goodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					site = position;
					//弹出该条记录的popupwindow
					showPopup(position-1);
				}
			});

		}
	}

	/**
	 * Built with the looper of the thread that creates the activity. Parses the event-messages
	 * reply, then opens SignManagerDetails with the messages, the tapped row, its edit flag and
	 * the request path.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			ActionStatusImpl myStatusImpl;
			// A fresh list per reply, so messages from an earlier row never carry over.
			data_details = new ArrayList<ActionStatusImpl>();
			try {
				JSONArray status_Array;
				JSONObject object = new JSONObject(result);
				editFlag = object.getInt("is_allow_fix");
				status_Array = object.getJSONArray("msgs");
				for(int i = 0;i < status_Array.length();i++){
					JSONObject everyGood = status_Array.getJSONObject(i);
					myStatusImpl = new ActionStatusImpl();
					myStatusImpl.setCheck_time(everyGood.getString("check_time"));
					myStatusImpl.setReason(everyGood.getString("reason"));
					myStatusImpl.setRp_iid(everyGood.getString("rp_iid"));
					myStatusImpl.setStatus_code(everyGood.getString("status_code"));
					myStatusImpl.setStatus_color(everyGood.getString("status_color"));
					myStatusImpl.setStatus_msg(everyGood.getString("status_msg"));
					myStatusImpl.setStatus_text(everyGood.getString("status_text"));
					data_details.add(myStatusImpl);
				}
				Intent detail = new Intent(ZheKou.this, SignManagerDetails.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("msg",data_details);
				// site - 1 is the same index the popup used for this row.
				bundle.putSerializable("good",dataList.get(site - 1));
				bundle.putInt("is_edited",editFlag);
				bundle.putString("path",path);
				detail.putExtra("bundle",bundle);
				startActivity(detail);
				// A reply that fails to parse leaves the overlay visible and opens nothing.
				reload.setVisibility(View.INVISIBLE);

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	};


	//接受服务器响应，并删除该条记录
	private Handler handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.obj holds the raw delete reply and msg.what the dataList index of the row.
			String json = (String) msg.obj;
			int flag = -1;
			try {
				JSONObject object = new JSONObject(json);
				 // status 0 means the row's state forbids deleting, 1 removes it locally and
				 // refreshes the adapter, and anything else is reported as an error. A reply that
				 // is not JSON shows nothing.
				 flag = object.getInt("status");
				if(flag == 0){
					Toast.makeText(ZheKou.this,"删除失败，当前状态不能删除!",Toast.LENGTH_SHORT).show();
				}else if(flag == 1){
					dataList.remove(msg.what);
					adapter.notifyDataSetChanged();
					Toast.makeText(ZheKou.this,"该信息已删除!",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(ZheKou.this,"删除出错!",Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

    //友盟统计
    @Override
    protected void onResume() {
        // Analytics sessions are resumed here and paused in onPause, paired so each session opened
        // here is closed there.
        MobclickAgent.onResume(this);
//        百度统计
        StatService.onResume(this);

        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
//        百度统计
        StatService.onPause(this);
        super.onPause();
    }





}
