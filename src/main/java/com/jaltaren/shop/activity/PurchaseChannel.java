/*
 * Shows a paged, pull-to-refresh list of goods the user can take on as agent, with an
 * auto-scrolling banner carousel and a section label above it. onCreate builds the views and adds
 * the banner and label as list headers. It then starts the first page load and the banner request,
 * and both replies are handled on the UI thread to fill allData and Array_Ads. Pulling down
 * reloads page 1 and replaces the list, while pulling up appends the next page. Tapping a row's
 * agent button sends a request, and its reply either marks the row as agented or shows a dialog; a
 * timer moves the carousel every three seconds until onDestroy.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltaren.goodsImpl.AdImpl;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.interfaces.Obersion;
import com.jaltaren.library.PullToRefreshBase;
import com.jaltaren.library.PullToRefreshListView;
import com.jaltaren.shop.Help;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.zrepai.view.LoadingDialog;
import com.zrepai.view.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseChannel extends ChenActivity implements View.OnClickListener, RPUitl.DialogOnclick {
	private PullToRefreshListView listView;
	private RelativeLayout loadLayout;
	private PurchaseAdapter adapter;
	private ArrayList<Goods> allData;

	private TextView headTab;// 指向标头
	private String headImagePath, imageUrl;
	/**
	 * One-based page number appended to the list URL; pull-down resets it to 1 and pull-up
	 * increments it.
	 */
	private int page = 1;// 当前页数
	/**
	 * Result of the last agent request, read in the handler's finally block to decide whether the
	 * row is marked as agented.
	 */
	private boolean agentFlag = true;// 代理是否成功
	private boolean isFirstEnter;
	/**
	 * Set by each load to whether the fetched page held any items; when false, onPostExecute shows
	 * the no-more-goods toast for a later page.
	 */
	private boolean prePageNum = true;// 用于控制显示 下页无数据重复显示的弹出框问题
	/**
	 * DataLoad appends the page number to this prefix, so page 3 requests the prefix followed by
	 * 3. The token is read once, when the activity object is constructed.
	 */
	private String path = "http://b.m.shop.example/store/store_market/access_token/"
			+ JuSystem.get_access_token() + "/size/20/page/";
	/**
	 * The clicked item's rp_iid is appended to form the agent request.
	 */
	private String agentPath = "http://b.m.shop.example/store/store_agentBtn/access_token/"
			+ JuSystem.get_access_token()
			+ "/rp_iid/";// 代理地址
	private String imagePath = "http://b.m.shop.example/store/store_banner/access_token/"
			+ JuSystem.get_access_token() + "/";
	private TextView back, title;
	private LoadingDialog updataDialog;// 加载dialog

	// 顶部滚动条需要的控件变量
	private FocusAdapter topAdapter;
	private PageIndicatorView pointer;
	private Gallery gallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_channel);
		isFirstEnter = true;
		// init must come first because adBanel adds headers to the listView that init looks up.
		// Headers are added before DataLoad sets the adapter, which older ListView versions
		// require.
		init();
		adBanel();
		new DataLoad().execute(path, String.valueOf(this.page));
		// The banner reply goes to handlerImage, which needs topAdapter and pointer, both created
		// by adBanel above.
		JuSystem.SendGetAndHandle(imagePath, handlerImage);
	}

	private void init() {
		back = (TextView) findViewById(R.id.purchase_channel_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.purchase_channel_title).findViewById(R.id.jaltaren_title_black);
		listView = (PullToRefreshListView) findViewById(R.id.purchase_channel_listview);
		loadLayout = (RelativeLayout) findViewById(R.id.purchase_channel_loading);
		updataDialog = new LoadingDialog(this);
		updataDialog.setCancelable(false);
		allData = new ArrayList<Goods>();
		// 设置下拉刷新模式
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		loadLayout.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title.setText("进货市场");
		headTab = new TextView(this);
		headTab.setText("精品货源");
		headTab.setPadding(6, 6, 6, 6);
		headTab.setGravity(Gravity.CENTER);
		headTab.setTextColor(Color.parseColor("#A7A7A7"));
		headTab.setBackgroundColor(Color.parseColor("#F2F2F0"));
		headTab.setTextSize(16.0f);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A page 1 result makes onPostExecute clear allData and build a new adapter.
				page = 1;
				new DataLoad().execute(path, String.valueOf(page));
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The new page's items are appended; if the page is empty, prePageNum becomes
				// false and a toast is shown.
				page++;
				new DataLoad().execute(path, String.valueOf(page));
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		}
	}

	/**
	 * 代理按钮被点击
	 */
	public void AgentClicked(int position) {
		// The reply handler reads msg.what as the row index, so position travels with the request.
		// The loading dialog stays up until the reply is handled.
		JuSystem.SendGetAndHandleWhat(agentPath
				+ allData.get(position).getRp_iid(), agentHandler, position);
		updataDialog.show();
		RPUitl.Log("clicked item!!!" + position);
	}

	/**
	 * 详情按钮被点击
	 */
	public void detailClicked(int position) {
		Intent it = new Intent(this, Help.class);
		// DataLoad stored each item's url field under date, so that URL is what Help opens.
		it.putExtra("path", allData.get(position).getDate());
		it.putExtra("title", "商品详情");
		startActivity(it);
	}

	// 代理button的操作
	private Handler agentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String s = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(s);
				if (json.optInt("status") == 1) {
					RPUitl.ShowToast(PurchaseChannel.this, "代理成功，商品已复制到您的店铺！");
					// 重新缓存代理下的数据
					Obersion.referesh();
					agentFlag = true;
				} else {
					// The dialog uses which 1, and its positive button leads to positiveClick.
					agentFlag = false;
					RPUitl.ShowDialog(PurchaseChannel.this, "提示", json.optString("msg"), "马上开通", "暂不考虑", 1, true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				agentFlag = false;
			} finally {
				// Setting is_edit to "1" (anything but "0") makes getView draw the row as agented
				// with its button unclickable. The dialog is dismissed for every outcome,
				// including malformed JSON.
				if (agentFlag) {
					allData.get(msg.what).setIs_edit("1");
					adapter.notifyDataSetChanged();
				}
				updataDialog.dismiss();
			}

		}
	};

	// 初始化轮播图
	private Handler handlerImage = new Handler() {
		public void handleMessage(Message msg) {
			String image = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(image);
				JSONArray array = json.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					AdImpl ad = new AdImpl();
					// Only the first banner gets a non-empty link, so only that banner opens
					// ShopVip when clicked.
					if (i == 0) {
						ad.setLink("link");
					} else {
						ad.setLink("");
					}
					ad.setLocal(false);
					ad.setPic(o.optString("iphonezimg"));
					Array_Ads.add(ad);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs even if parsing stops partway, so any ads added before the error still show
				// and the indicator count matches them.
				topAdapter.notifyDataSetChanged();
				pointer.setTotalPage(Array_Ads.size());
				pointer.setCurrentPage(0);
			}

		};
	};
	
	/**
	 * 下载商品的任务
	 */
	private class DataLoad extends AsyncTask<String, Integer, String> {
		/**
		 * Filled on the background thread and merged into allData only in onPostExecute, on the UI
		 * thread.
		 */
		private ArrayList<Goods> loaded = new ArrayList<Goods>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the URL prefix and params[1] the page number.
			String result = JuSystem.SendGetRequest(params[0] + params[1]);
			try {
				JSONObject json = new JSONObject(result);
				int status = json.getInt("status");
				if (1 == status) {
					JSONObject item = json.getJSONObject("item");
					JSONObject header = item.getJSONObject("header");
					JSONArray json_item = item.getJSONArray("item");
					if (json_item.length() > 0) {
						prePageNum = true;
					} else {
						prePageNum = false;
					}
					headImagePath = header.optString("pic");
					imageUrl = header.optString("url");
					for (int i = 0; i < json_item.length(); i++) {
						JSONObject temp = json_item.optJSONObject(i);
						Goods data = new Goods();
						data.setImageUrl(temp.optString("img"));
						data.setRp_iid(temp.optString("rp_iid"));
						data.setPrice(temp.optString("price"));
						data.setTitle(temp.optString("title"));
						data.setAmount(temp.optString("commission"));
						data.setIs_edit(temp.optString("is_stock"));
						data.setDate(temp.optString("url"));
						loaded.add(data);
					}
				} else {
					// Returns "0" for a non-1 status, "-1" for malformed JSON, and otherwise the
					// requested page string, which picks the branch in onPostExecute.
					return "0";
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return "-1";
			}

			return params[1];
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A page 1 result replaces the list: after three pages are loaded, a pull-down clears
			// them all before the fresh page is added. After an error, loaded is empty and nothing
			// is added.
			if (!allData.isEmpty() && page == 1) {
				allData.removeAll(allData);
			}
			allData.addAll(loaded);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			loadLayout.setVisibility(View.GONE);
			if (result.equals("-1")) {
				RPUitl.Log("数据加载异常");
			} else if (result.equals("0")) {
				RPUitl.Log("数据为空");
			} else if (result.equals("1") || adapter == null) {
				adapter = new PurchaseAdapter(allData, PurchaseChannel.this);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
				if (!prePageNum)
					RPUitl.ShowToast(PurchaseChannel.this, "没有更多商品咯！");
			}

			// Called in every branch, so the pull indicator also stops after an error.
			listView.onRefreshComplete();

		}
	}

	/*
	 * 适配器
	 */
	class PurchaseAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<Goods> list;
		private PurchaseChannel activity;

		public PurchaseAdapter(ArrayList<Goods> items, PurchaseChannel fragment) {
			list = items;
			activity = fragment;
			this.inflater = LayoutInflater.from(fragment);
		}

		@Override
		public int getCount() {
			return list.isEmpty() ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Final copy captured by the click listeners so each one reports its own row.
			final int site = position;
			final Goods itemInfo = list.get(position);
			ViewHolder holder;
			// Recycled rows reuse the cached holder. Every text, image, listener and the agent
			// state are set again below because a reused view may still show another item.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.purchase_channel_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.purchase_item_image);
				holder.line = (TextView) convertView.findViewById(R.id.purchase_item_top_line);
				holder.title = (TextView) convertView.findViewById(R.id.purchase_item_title);
				holder.commission = (TextView) convertView.findViewById(R.id.purchase_item_commission);
				holder.price = (TextView) convertView.findViewById(R.id.purchase_item_price);
				holder.detial = (Button) convertView.findViewById(R.id.purchase_item_details);
				holder.agent = (Button) convertView.findViewById(R.id.purchase_item_agent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The first row hides its top separator line.
			if (site == 0) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
			// 判断有木有代理
			if ("0".equals(itemInfo.getIs_edit())) {
				holder.agent.setText("我来代理");
				holder.agent.setTextColor(Color.parseColor("#FFFFFF"));
				holder.agent.setBackgroundResource(R.drawable.agent_item_bg);
				holder.agent.setClickable(true);
				holder.agent.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						activity.AgentClicked(site);
					}
				});
			} else {
				holder.agent.setText(" 已代理  ");
				holder.agent.setTextColor(Color.parseColor("#000000"));
				holder.agent.setBackgroundResource(R.drawable.purchase_item_bg);
				holder.agent.setClickable(false);
			}
			JuSystem.myImageLoader.displayImage(itemInfo.getImageUrl(), holder.image);
			holder.title.setText(itemInfo.getTitle());
			holder.commission.setText("佣金：￥" + itemInfo.getAmount());
			holder.price.setText("现价：￥" + itemInfo.getPrice());

			// 详情button响应
			holder.detial.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.detailClicked(site);
				}
			});

			return convertView;
		}

	}

	/**
	 * Caches a row's child views on its tag so getView avoids repeated findViewById lookups.
	 */
	class ViewHolder {
		private ImageView image;
		private TextView commission, title, price;
		private TextView line;
		private Button detial, agent;
	}

	class FocusAdapter extends BaseAdapter {
		private Context context;

		public FocusAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Reports an effectively endless count so the gallery can keep scrolling right. Positions
		 * wrap onto Array_Ads by modulo: with 3 ads, position 7 shows ad 1.
		 */
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		public Object getItem(int i) {
			return Array_Ads.isEmpty() ? null : Array_Ads.get(i % Array_Ads.size());
		}

		public long getItemId(int i) {
			return i;
		}

		@SuppressLint("InflateParams")
		public View getView(int i, View convertView, ViewGroup viewgroup) {
			AdImpl ad = null;
			// Before the banner reply arrives, Array_Ads is empty and the view is returned without
			// an image.
			if (Array_Ads.size() != 0) {
				ad = Array_Ads.get(i % Array_Ads.size());
			}

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.focus, null);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.focus_img);

			if (null != ad) {
				boolean local = ad.isLocal();
				if (local) {
					// Local ads keep a drawable resource id as a string in resId.
					imageView.setImageResource(Integer.parseInt(ad.getResId()));
				} else {
					ImageLoader.getInstance().displayImage(ad.getPic(), imageView);
				}
			}
			return convertView;
		}
	}

	// 滚动条所需变量
	private TimerTask timetask;
	private Timer timer;
	/**
	 * Shared by the banner handler, FocusAdapter and the gallery listeners.
	 */
	private List<AdImpl> Array_Ads = new ArrayList<AdImpl>();
	/**
	 * Created with the activity on the main thread, so timer ticks sent here run on the UI thread.
	 * Each tick simulates a right-arrow key press, which moves the gallery one item.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (null != gallery) {
				gallery.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
			}
			super.handleMessage(msg);
		}
	};

	/*
	 * 初始化滚动广告条
	 */
	@SuppressLint("InflateParams")
	private void adBanel() {
		// Prevents a second timer from being scheduled. The first tick fires at once, then one
		// follows every 3000 ms.
		if (null == timetask) {
			timetask = new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			};
			timer = new Timer();
			timer.schedule(timetask, 0, 3000);
		}
		View view = getLayoutInflater().inflate(R.layout.lunbo_view, null);
		topAdapter = new FocusAdapter(this);
		pointer = (PageIndicatorView) view.findViewById(R.id.pointer);
		gallery = (Gallery) view.findViewById(R.id.focus_gallery);
		gallery.setSoundEffectsEnabled(false);

		// Banner height keeps a 640:258 ratio to screen width. A width of 1080 gives 435.375, cast
		// to 435 px, and the indicator's top margin becomes 405, so it sits 30 px above the
		// bottom.
		float gallery_height = JuSystem.getScreenWidth() / 640f * 258;
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.gallery_parent);
		parent.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) gallery_height));
		gallery.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) gallery_height));
		RelativeLayout.LayoutParams pointer_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				(int) gallery_height);
		pointer_params.setMargins(0, (int) gallery_height - 30, 0, 0);
		pointer.setLayoutParams(pointer_params);

		gallery.setAdapter(topAdapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				int totalPage = Array_Ads.size();
				if (totalPage != 0) {
					// Maps the endless gallery position onto the real ad index, for example
					// position 5 with 2 ads gives page 1.
					pointer.setCurrentPage(position % totalPage);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				if (Array_Ads.isEmpty()) {
					return;
				}
				int site = position % Array_Ads.size();
				RPUitl.Log("position:" + position + "   id:" + id + "   site:" + site + "  getLink:" + Array_Ads.get(site).getLink());
				// Only ads with a non-empty link open ShopVip; the others only log.
				if (!"".equals(Array_Ads.get(site).getLink())) {
					RPUitl.StartNoResult(PurchaseChannel.this, ShopVip.class);
				}
			}
		});
		// The banner is added first, so it sits above the label row.
		listView.getRefreshableView().addHeaderView(view);
		listView.getRefreshableView().addHeaderView(headTab);
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks and drops queued ones, so the gallery is not advanced after the
		// activity is destroyed.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void positiveClick(int which) {
		/* 马上开通 */
		RPUitl.StartNoResult(this, ShopIndentied.class);
	}

	@Override
	public void negativeClick(int which) {
	}

}
