/*
 * Shows a seller's on-sale or off-sale goods in a pull-to-refresh list, lets the user take an item
 * off sale, put it back on sale or delete it, and opens a share sheet that sends an item to
 * WeChat, QQ, Qzone or Weibo, or copies its link. The field whichView picks the list; asyncLoad
 * fetches it, fills allData and the header counts, and builds a new adapter. Item actions store
 * the row in updataSite and the action in operateType before sending a GET, and handler reads both
 * when the reply arrives to remove the row and adjust countUp and countDown. Sharing runs image
 * downloads and SDK calls on worker threads and returns to the main thread through handlerStatus.
 */
package com.jaltaren.shop.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.TemaiGoodsManagerAdapter;
import com.jaltaren.goodsImpl.NewShopOrderImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.httpsUtil.Util;
import com.jaltaren.interfaces.Obersion;
import com.jaltaren.interfaces.JaltarenCallback;
import com.jaltaren.library.PullToRefreshBase;
import com.jaltaren.library.PullToRefreshListView;
import com.jaltaren.shop.R;
import com.jaltaren.shop.application.QQShareLisener;
import com.jaltaren.sina.AccessTokenKeeper;
import com.jaltaren.swipe.activity.ChenActivity;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.zrepai.view.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, dialog callback, adapter row callback, Weibo response
 * handler and JaltarenCallback, so all of those events reach this one instance and share its
 * fields.
 */
public class TemaiGoodsManager extends ChenActivity implements View.OnClickListener,
		RPUitl.DialogOnclick, TemaiGoodsManagerAdapter.TemaiGoodItemClick, IWeiboHandler.Response, JaltarenCallback {
	/* 当前显示的列表类型：2代表在架商品，1代表下架商品 */
	private int whichView;
	/**
	 * Created in onCreate; handlerStatus registers the app id on it again before each WeChat send.
	 */
	private IWXAPI api;
	/**
	 * Created in onCreate only when it is still null.
	 */
	private Tencent tencent;
	private TextView title, back, delete;
	private PullToRefreshListView listView;
	/* 提示用户没有产品 */
	private RelativeLayout storeEmptyView;
	private ImageView storeEmptyBtn;
	/**
	 * Rows currently shown. Each finished load replaces it with a new list rather than appending,
	 * and adapter row positions index into it, so handler removes from it by updataSite.
	 */
	private ArrayList<NewShopOrderImpl> allData;
	private TemaiGoodsManagerAdapter adapter;
	/**
	 * Shown while a list switch or an item action is in flight; asyncLoad.onPostExecute or handler
	 * dismisses it.
	 */
	private LoadingDialog updataDialog;
	private RelativeLayout loading;
	/**
	 * Built anew by initPopuWindow each time a share sheet opens; the setting and background click
	 * cases use it, and both are reachable only while a sheet exists.
	 */
	private PopupWindow mPopupWindow;
	/* 防止分享菜单界面捕获点击事件 */
	private TextView background;
	/* 头部下架和上架 */
	private LinearLayout headBar;
	private TextView goodUp, goodDown;
	/**
	 * Built once when the activity object is created, so the access token is read at that moment.
	 * The item callbacks append the item's rp_iid and "/code/N", with N 1 for off sale, 2 for back
	 * on sale and 3 for delete.
	 */
	private String updataPath = "http://api.store.example/store/store_update_agent_status/access_token/"
			+ JuSystem.get_access_token() + "/rp_iid/";

	// 微博SDK集成所用字段
	private String scope = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write";
	private IWeiboShareAPI mWeiboShareAPI = null;
	/**
	 * Read in init from the share settings; when it is not the empty string it replaces the item's
	 * rp_nick value as the share title for QQ, Qzone and WeChat.
	 */
	private String goodDescrib;
	/**
	 * Taken from num1 and num2 on each load, then changed locally by handler after each successful
	 * action.
	 */
	private int countDown, countUp;

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, clearing the Obersion registry first and then adding this
		// instance.
		Obersion.clearActivity();
		Obersion.addActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.temai_goods_manager);
		// Must run before the first load, because it sets whichView to 2 and finds the views that
		// onPostExecute updates.
		init();
		api = WXAPIFactory
				.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);

		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					this);
		}
		// 创建微博实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,
				"YOUR_WEIBO_APP_KEY");
		// 注册刚才应用到新浪微博
		mWeiboShareAPI.registerApp();

		if (savedInstanceState != null) {
			// 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），
			// 需要调用 {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
			// 执行成功，返回 true，并调用 {@link WeiboHandler.Response#onResponse}；
			// 失败返回 false，不调用上述回调
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		// The first load uses whichView 2, so the on-sale list shows first.
		new asyncLoad().execute(whichView);
	}

	/* 初始化控件 */
	private void init() {
		// The three title bar views are looked up inside the temai_goods_title view rather than
		// the whole layout.
		delete = (TextView) findViewById(R.id.temai_goods_title).findViewById(
				R.id.jaltaren_right_but_black);
		back = (TextView) findViewById(R.id.temai_goods_title).findViewById(
				R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.temai_goods_title).findViewById(
				R.id.jaltaren_title_black);
		listView = (PullToRefreshListView) findViewById(R.id.temai_goods_listview);
		storeEmptyView = (RelativeLayout) findViewById(R.id.temai_goods_empty_rela);
		storeEmptyBtn = (ImageView) findViewById(R.id.temai_goods_empty_btn);
		loading = (RelativeLayout) findViewById(R.id.temai_goods_load_rela);
		background = (TextView) findViewById(R.id.temai_goods_background);
		headBar = (LinearLayout) findViewById(R.id.temai_goods_headbar);
		goodDown = (TextView) findViewById(R.id.temai_goods_down);
		goodUp = (TextView) findViewById(R.id.temai_goods_up);
		updataDialog = new LoadingDialog(this);
		// 获取分享商品描述
		goodDescrib = (String) JuSystem.getShareSetting().get("goodDescrib");

		title.setText("商品管理");
		delete.setText("");
		delete.setVisibility(View.GONE);

		back.setOnClickListener(this);
		goodUp.setOnClickListener(this);
		delete.setOnClickListener(this);
		goodDown.setOnClickListener(this);
		background.setOnClickListener(this);
		storeEmptyBtn.setOnClickListener(this);

		// The loading view stays visible until the first onPostExecute hides it.
		loading.setVisibility(View.VISIBLE);
		storeEmptyView.setVisibility(View.GONE);
		background.setVisibility(View.GONE);

		whichView = 2;
		// Pull-down reloads whichever list is current; pull-up does nothing, so the list has no
		// paging.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new asyncLoad().execute(whichView);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	/* 更新头部在架和下架商品数量 */
	private void setHeadBarCount(int upCount, int DownCount) {
		goodUp.setText("在架商品（" + upCount + "）");
		goodDown.setText("下架商品（" + DownCount + "）");
	}

	@Override
	public void onClick(View v) {
		// Handles the title bar, the header tabs, the empty-view button, the overlay and the share
		// sheet's setting icon; the other share buttons go to ItemShareOnclickLisenner.
		switch (v.getId()) {
		// 返回按钮
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.shop_share_setting:
			RPUitl.StartNoResult(this, ShopShareSetting.class);
			mPopupWindow.dismiss();
			break;

		// The tabs pass 1 for on sale and 0 for off sale; headBarChange maps these to whichView 2
		// and 1.
		case R.id.temai_goods_up:
			headBarChange(1);
			break;
		case R.id.temai_goods_down:
			headBarChange(0);
			break;
		case R.id.temai_goods_empty_btn:
			RPUitl.StartNoResult(this, PurchaseChannel.class);
			break;
		// The overlay is visible only while a share sheet is open; dismissing the sheet fires its
		// onDismiss, which hides the overlay again.
		case R.id.temai_goods_background:
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			break;
		}
	}

	/* 改变顶部状态栏的颜色 */
	private void headBarChange(int site) {
		// 1代表在架商品
		if (site == 1) {
			// Example: tapping the on-sale tab gives site 1, whichView 2, and a request for type
			// 2.
			headBar.setBackgroundResource(R.drawable.temai_good_head_up);
			goodUp.setTextColor(Color.parseColor("#18B4ED"));
			goodDown.setTextColor(Color.parseColor("#202426"));
			whichView = 2;
			new asyncLoad().execute(whichView);
		} else if (site == 0) {
			headBar.setBackgroundResource(R.drawable.temai_good_head_down);
			goodDown.setTextColor(Color.parseColor("#18B4ED"));
			goodUp.setTextColor(Color.parseColor("#202426"));
			whichView = 1;
			new asyncLoad().execute(whichView);
		}
		// Shown after the load starts; onPostExecute dismisses it if it is still showing.
		updataDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void positiveClick(int which) {

	}

	@Override
	public void negativeClick(int which) {

	}

	@Override
	protected void onResume() {
		// Starts analytics session timing, paired with the calls in onPause.
		MobclickAgent.onResume(this); // 统计时长
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	}

	/* 上下架删除操作的商品位置 */
	private int updataSite;
	/* 标识上下架操作状态，1代表下架，2代表上架，3代表删除 */
	private int operateType;

	/* 在架商品下架 */
	@Override
	public void btn1ClickedUp(int position) {
		// The row and action are stored before the request because handler reads them when the
		// reply comes; they hold only the most recent action.
		updataSite = position;
		operateType = 1;
		NewShopOrderImpl goods = allData.get(position);
		// The what value 1 goes with the message, but handler does not read it and branches on
		// operateType instead.
		JuSystem.SendGetAndHandleWhat(updataPath + goods.getV2_rp_iid()
				+ "/code/1", handler, 1);
		updataDialog.show();
	}

	/* 下架商品重新上架 */
	@Override
	public void btn1ClickedDown(int position) {
		updataSite = position;
		operateType = 2;
		NewShopOrderImpl goods = allData.get(position);
		JuSystem.SendGetAndHandleWhat(updataPath + goods.getV2_rp_iid()
				+ "/code/2", handler, 2);
		updataDialog.show();
	}

	/* 分享 */
	@Override
	public void btn2Clicked(int position) {
		// headBar is used only as the anchor view; the sheet is placed at the bottom of the
		// window.
		initPopuWindow(headBar, allData.get(position));
	}

	/* 删除 */
	@Override
	public void btn3Clicked(int position) {
		// Same flow as the off-sale action, with code 3 and operateType 3.
		updataSite = position;
		operateType = 3;
		NewShopOrderImpl goods = allData.get(position);
		JuSystem.SendGetAndHandleWhat(updataPath + goods.getV2_rp_iid()
				+ "/code/3", handler, 3);
		updataDialog.show();
	}

	/* 初始化PopuView并设置其事件 */
	private void initPopuWindow(View parent, NewShopOrderImpl item) {
		// 获得Popu界面的view
		View popuView = LayoutInflater.from(this).inflate(
				R.layout.shop_share_view, null);

		TextView toQQ = (TextView) popuView.findViewById(R.id.shop_share_qq);
		TextView toQzone = (TextView) popuView
				.findViewById(R.id.shop_share_qq_zone);
		TextView toWeixin = (TextView) popuView
				.findViewById(R.id.shop_share_weixin);
		TextView toFriends = (TextView) popuView
				.findViewById(R.id.shop_share_friends);
		TextView toWeibo = (TextView) popuView
				.findViewById(R.id.shop_share_weibo);
		TextView copy = (TextView) popuView.findViewById(R.id.shop_share_copy);
		TextView cancel = (TextView) popuView
				.findViewById(R.id.shop_share_cancel);
		ImageView setting = (ImageView) popuView
				.findViewById(R.id.shop_share_setting);

		// One listener bound to this item serves all share buttons; the setting icon goes to the
		// activity's onClick instead.
		ItemShareOnclickLisenner lisenner = new ItemShareOnclickLisenner(item);
		toQQ.setOnClickListener(lisenner);
		toQzone.setOnClickListener(lisenner);
		toFriends.setOnClickListener(lisenner);
		toWeixin.setOnClickListener(lisenner);
		toWeibo.setOnClickListener(lisenner);
		copy.setOnClickListener(lisenner);
		cancel.setOnClickListener(lisenner);
		setting.setOnClickListener(this);

		mPopupWindow = new PopupWindow(popuView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.share_window_animation);
		ColorDrawable drawable = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(drawable);

		// The overlay is shown before the sheet so that taps behind the sheet reach the overlay,
		// and onDismiss hides it.
		background.setVisibility(View.VISIBLE);
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopupWindow.update();
		mPopupWindow
				.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						background.setVisibility(View.GONE);
					}
				});
	}

	// 分享到微信，flag为0分享给好友，否则分享到朋友圈
	public void shareToWeixin(final int flag, final NewShopOrderImpl item) {
		// The thumbnail is downloaded off the main thread. The Bitmap travels in msg.obj and the
		// item in a Bundle, and any non-zero flag becomes what 1, the timeline share.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bundle bundle = new Bundle();
				Bitmap bmp = Util.getImage(item.getImageUrl());
				Message msg = handlerStatus.obtainMessage();
				msg.obj = bmp;
				bundle.putSerializable("item", item);
				msg.setData(bundle);
				if (flag == 0) {
					msg.what = 0;
				} else {
					msg.what = 1;
				}
				handlerStatus.sendMessage(msg);
			}
		}).start();

	}

	private String buildTransaction(final String type) {
		// Example: type "webpage" gives "webpage" followed by the current millisecond digits; null
		// gives just the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	// 分享到QQ
	public void shareToQQ(NewShopOrderImpl item) {
		Bundle params = new Bundle();

		params.putInt("req_type", 1);
		params.putString("appName", "优选商家");
		// If the share description is empty, the title falls back to the rp_nick value stored as
		// V2_cate; the summary is the item title and the target is its URL.
		if (!"".equals(goodDescrib)) {
			params.putString("title", goodDescrib);
		} else {
			params.putString("title", item.getV2_cate());
		}
		params.putString("summary", item.getTitle());
		params.putString("targetUrl", item.getV2_itemUrl());
		params.putString("imageUrl", item.getImageUrl());
		tencent.shareToQQ(this, params, new QQShareLisener());
	}

	// 分享到QQ空间
	public void shareToQzone(NewShopOrderImpl item) {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		if (!"".equals(goodDescrib)) {
			params.putString("title", goodDescrib);
		} else {
			params.putString("title", item.getV2_cate());
		}
		params.putString("summary", item.getTitle());
		params.putString("targetUrl", item.getV2_itemUrl());
		// The Qzone request takes its image as a list, here holding the single item image.
		ArrayList<String> imageUrls = new ArrayList<String>();
		imageUrls.add(item.getImageUrl());
		params.putStringArrayList("imageUrl", imageUrls);
		params.putInt("cflag", 1);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				tencent.shareToQzone(TemaiGoodsManager.this, params, new QQShareLisener());
			}
		}).start();
	}

	// 分享到新浪微博
	public void ShareToSina(final NewShopOrderImpl item) {
		// The whole Weibo share runs on a worker thread because setThumbImage first downloads the
		// item image.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 创建微博分享消息
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

				WebpageObject mediaObject = new WebpageObject();
				mediaObject.identify = Utility.generateGUID();
				mediaObject.title = "优选官网";
				mediaObject.description = "热门购物平台！";
				// 设置缩略图
				mediaObject
						.setThumbImage(Util.getImage(item.getImageUrl()));
				mediaObject.actionUrl = item.getV2_itemUrl();
				if (goodDescrib != "") {
					mediaObject.defaultText = item.getV2_cate();
				} else {
					mediaObject.defaultText = item.getV2_cate();
				}

				// Replaces the description set above, so the shared description is the item title.
				mediaObject.description = item.getTitle();
				weiboMessage.mediaObject = mediaObject;

				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMessage;
				// With the Weibo app installed the request goes straight to it; otherwise a toast
				// is posted through handlerStatus, because this thread cannot show one, and the
				// request is sent with web authorization using the stored token or an empty one.
				if (mWeiboShareAPI.isWeiboAppInstalled()) {
					mWeiboShareAPI.sendRequest(TemaiGoodsManager.this, request);// 完成分享
					RPUitl.Log("isWeiboAppInstalled");
				} else {
					// 发送到微博，需要网页授权时，发送此分享
					handlerStatus.sendEmptyMessage(3);
					AuthInfo authInfo = new AuthInfo(TemaiGoodsManager.this,
							"YOUR_WEIBO_APP_KEY", "http://www.sina.com",
							scope);
					Oauth2AccessToken accessToken = AccessTokenKeeper
							.readAccessToken(getApplicationContext());
					String token = "";
					if (accessToken != null) {
						token = accessToken.getToken();
					}
					mWeiboShareAPI.sendRequest(TemaiGoodsManager.this, request,
							authInfo, token, new WeiboAuthListener() {

								@Override
								public void onWeiboException(WeiboException arg0) {
								}

								@Override
								public void onComplete(Bundle bundle) {
									// Stores the newly granted token so later shares without the
									// app can reuse it.
									Oauth2AccessToken newToken = Oauth2AccessToken
											.parseAccessToken(bundle);
									AccessTokenKeeper.writeAccessToken(
											getApplicationContext(), newToken);
									Toast.makeText(
											getApplicationContext(),
											"onAuthorizeComplete token = "
													+ newToken.getToken(),
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onCancel() {
								}
							});
					RPUitl.Log("noWeiboAppInstalled");
				}
			}
		}).start();
	}

	// 复制内容
	private void CopyContent(String text) {
		// "clipboard" is the value of Context.CLIPBOARD_SERVICE.
		ClipboardManager clip = (ClipboardManager) getSystemService("clipboard");
		ClipData data = ClipData.newPlainText("text/plain", text);
		clip.setPrimaryClip(data);
		RPUitl.ShowToast(this, "复制成功！");
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Only codes 0, 1 and 2 show a toast; any other code is ignored.
		switch (baseResp.errCode) {
		case 0:
			Toast.makeText(this, "分享成功！", Toast.LENGTH_LONG).show();
			break;
		case 1:
			Toast.makeText(this, "分享取消！", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(this,
					"分享失败！" + "Error Message: " + baseResp.errMsg,
					Toast.LENGTH_LONG).show();
			break;
		}
	}

	/* 加载在架或下架商品列表 */
	class asyncLoad extends AsyncTask<Integer, Integer, Integer> {

		/**
		 * A fresh list for each task, created in onPreExecute and swapped into allData only in
		 * onPostExecute, so the old rows stay visible while loading.
		 */
		private ArrayList<NewShopOrderImpl> loaded;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loaded = new ArrayList<NewShopOrderImpl>();
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// params[0] is whichView, 1 or 2, sent as the list type.
			String path = "http://api.store.example/store/store_agent_items/access_token/"
					+ JuSystem.get_access_token() + "/type/" + params[0];
			String json = JuSystem.SendGetRequest(path);
			JSONObject data;
			try {
				data = new JSONObject(json);
				// The counts are read before the status check, so they update even when status is
				// not 1.
				countUp = data.optInt("num2");
				countDown = data.optInt("num1");
				// Returns 1 on success, 0 for a non-1 status and -1 on a JSON error; onPostExecute
				// ignores this and shows whatever loaded holds, which is empty when nothing
				// parsed.
				if (data.getInt("status") == 1) {
					JSONArray goodList = data.getJSONArray("data");
					for (int i = 0; i < goodList.length(); i++) {
						NewShopOrderImpl good = new NewShopOrderImpl();
						JSONObject goodItem = goodList.getJSONObject(i);

						// Any required key missing from an item throws, which ends the whole loop;
						// items added before it remain in loaded and are still shown.
						good.setTitle(goodItem.getString("title"));
						good.setV2_price(goodItem.getString("price"));
						// Only t_price is optional, and a missing one gives an empty string.
						good.setStartTime(goodItem.optString("t_price"));
						// 添加返点用户UID
						good.setV2_event(goodItem.getString("rp_uid"));
						good.setV2_cate(goodItem.getString("rp_nick"));
						good.setV2_appCode(goodItem.getString("status"));
						good.setImageUrl(goodItem.getString("img"));
						good.setV2_time(goodItem.getString("time"));
						good.setV2_rp_iid(goodItem.getString("rp_iid"));
						good.setIsPayed(goodItem.getString("commission"));
						good.setV2_itemUrl(goodItem.getString("url"));
						good.setV2_isold(goodItem
								.getString("is_sold"));
						// Type 2 gives order type 1 and type 1 gives 0, the same values
						// headBarChange uses for its tabs.
						good.setOrderType(params[0] - 1);

						loaded.add(good);
					}
				} else {
					return 0;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return -1;
			}
			return 1;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (updataDialog.isShowing()) {
				updataDialog.dismiss();
			}
			// The empty view depends on both counts together, not on the current list; with 0 on
			// sale and 3 off sale it stays hidden even on the empty on-sale tab.
			if (countDown + countUp == 0) {
				storeEmptyView.setVisibility(View.VISIBLE);
			} else
				storeEmptyView.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			setHeadBarCount(countUp, countDown);

			// Each load builds a new adapter around the new list.
			allData = loaded;
			adapter = new TemaiGoodsManagerAdapter(allData,
					TemaiGoodsManager.this);
			listView.setAdapter(adapter);
			listView.onRefreshComplete();
		}
	}

	/* 获取服务器返回的状态 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The reply body arrives as a String in msg.obj.
			String json = (String) msg.obj;
			try {
				JSONObject data = new JSONObject(json);
				int status = data.optInt("status");
				// A status other than 1 leaves the list and counts as they were; only the dialog
				// is dismissed, in finally.
				if (status == 1) {
					allData.remove(updataSite);
					adapter.notifyDataSetChanged();
					// Example: on the on-sale tab with 5 on sale and 2 off sale, taking an item
					// off gives 4 and 3, and deleting gives 4 and 2; on the off-sale tab, putting
					// one back on sale turns 2 off and 5 on into 1 and 6.
					if (whichView == 2) {
						countUp--;
						if (operateType == 1) {
							countDown++;
							RPUitl.ShowToast(TemaiGoodsManager.this, "下架成功！");
						} else {
							RPUitl.ShowToast(TemaiGoodsManager.this, "删除成功！");
						}
						// This only shows the empty view; the next load decides whether to hide it
						// again.
						if (countDown + countUp == 0) {
							storeEmptyView.setVisibility(View.VISIBLE);
						}
						setHeadBarCount(countUp, countDown);
					} else {
						countDown--;
						if (operateType == 2) {
							countUp++;
							RPUitl.ShowToast(TemaiGoodsManager.this, "上架成功！");
						} else {
							RPUitl.ShowToast(TemaiGoodsManager.this, "删除成功！");
						}
						if (countDown + countUp == 0) {
							storeEmptyView.setVisibility(View.VISIBLE);
						}
						setHeadBarCount(countUp, countDown);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on success, on a non-1 status and after a JSON error.
				updataDialog.dismiss();
			}
		};
	};
	/**
	 * Created with the activity, so its messages run on the main thread; what 0 and 1 send a
	 * WeChat share and what 3 shows the Weibo install toast.
	 */
	private Handler handlerStatus = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			case 1:
				int flag = msg.what;
				Bundle bundle = msg.getData();
				Bitmap bmp = (Bitmap) msg.obj;
				NewShopOrderImpl item = (NewShopOrderImpl) bundle
						.getSerializable("item");
				// Registers the app id before each send, not only once at creation.
				api.registerApp("YOUR_WEIXIN_APP_ID");

				WXWebpageObject webpageObject = new WXWebpageObject();
				webpageObject.webpageUrl = item.getV2_itemUrl();

				WXMediaMessage msg1 = new WXMediaMessage(webpageObject);
				if (!"".equals(goodDescrib))
					msg1.title = goodDescrib;
				else
					msg1.title = item.getV2_cate();
				msg1.description = item.getTitle();
				msg1.setThumbImage(bmp);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg1;
				// Flag 0 sends to a chat session; 1 posts to the timeline.
				req.scene = (flag == 0) ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;

				// 调用api接口发送数据到微信
				if (api.sendReq(req)) {
					Toast.makeText(TemaiGoodsManager.this, "正在启动微信！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(TemaiGoodsManager.this, "请安装微信客户端！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 3:
				RPUitl.ShowToast(TemaiGoodsManager.this, "请安装新浪微博客户端！");
				break;
			}
		};
	};

	/**
	 * Holds the item the sheet was opened for; every share button starts its share and then closes
	 * the sheet, and cancel only closes it.
	 */
	class ItemShareOnclickLisenner implements View.OnClickListener {

		private NewShopOrderImpl item;

		public ItemShareOnclickLisenner(NewShopOrderImpl item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shop_share_weibo:
				ShareToSina(item);
				mPopupWindow.dismiss();
				break;
			case R.id.shop_share_weixin:
				shareToWeixin(0, item);
				mPopupWindow.dismiss();
				break;
			case R.id.shop_share_friends:
				shareToWeixin(1, item);
				mPopupWindow.dismiss();
				break;
			case R.id.shop_share_qq:
				shareToQQ(item);
				mPopupWindow.dismiss();
				break;
			case R.id.shop_share_copy:
				CopyContent(item.getV2_itemUrl());
				mPopupWindow.dismiss();
				break;
			case R.id.shop_share_qq_zone:
				shareToQzone(item);
				mPopupWindow.dismiss();
				break;
			case R.id.shop_share_cancel:
				mPopupWindow.dismiss();
				break;
			}
		}
	}

	/**
	 * Reloads whichever list whichView currently selects.
	 */
	@Override
	public void onload() {
		new asyncLoad().execute(whichView);
	}
}
