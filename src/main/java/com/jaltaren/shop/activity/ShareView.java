/*
 * Shows the user's own share ranking together with the top entries, and offers sharing to QQ,
 * Qzone and WeChat. onCreate binds the views and starts a GET request whose response is delivered
 * to the handler. It also sizes the head and bottom banners to the screen width, creates the
 * WeChat and Tencent API objects, and sets showShareFlag by comparing the current epoch seconds
 * with timeStamp. The handler fills the header fields and mList, then attaches a RankingAdapter
 * capped at six cells. It also shrinks the grid for short lists and shows the link to
 * ShareMoreRankList only when there are more than six entries. The share button and the head image
 * open a bottom popup whose buttons route back through onClick.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.jaltaren.goodsImpl.Messagers;
import com.jaltaren.httpsUtil.ImageDisplayer;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.httpsUtil.Util;
import com.jaltaren.shop.R;
import com.jaltaren.shop.application.QQShareLisener;
import com.jaltaren.swipe.activity.ChenActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareView extends ChenActivity implements View.OnClickListener {
	// 定义显示过拍界面图片标题按钮等等
	private ImageView headImage, bottomImage,shopImage;
	private TextView shopName, shopRanking,shopShareInfo, shareBtn, back, title;
	/**
	 * The same ID is passed to createWXAPI and again to registerApp before each WeChat send.
	 */
	private String app_id = "YOUR_WECHAT_APP_ID";
	/**
	 * Unix time in seconds; onCreate sets showShareFlag once the device clock reaches it, and the
	 * flag is not rechecked for the life of the activity.
	 */
	private long timeStamp = 1427817600;
	/**
	 * Gates the share popup; while it is false, share taps only show a toast.
	 */
	private boolean showShareFlag = false;
	private GridView mGridView;
	// 显示背景的TextView
	private TextView background, gridViewIsNull;
	// 显示弹出窗口
	private PopupWindow mPopupWindow;
	// 配置APPID
	public static String mAppid = "YOUR_QQ_APP_ID";
	private Tencent tencent;
	private IWXAPI api;
	private ArrayList<Messagers> mList;
	private RankingAdapter adapter;
	private RelativeLayout loadLayout,moreList;
	/**
	 * Same structure as the full list's URL, but for the share_to_show endpoint; the token is read
	 * when the instance is constructed.
	 */
	private String path="https://b.m.shop.example/notice/share_to_show/access_token/"+
		                 JuSystem.get_access_token()+"/page/1/size/100/days/7/";
	
	// 保存当前状态
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only calls super; no extra state is saved.
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_ranking_list_view);
		// Must run before the request and the sizing calls, since both the handler and
		// initViewSize use the views it binds.
		init();
		// The response text arrives as msg.obj in handler; that Handler is created with the
		// activity, so handleMessage runs on the main thread and may touch views.
		JuSystem.SendGetAndHandle(path, handler);
		int screenWidth=JuSystem.getScreenWidth();
		// Keeps the 96:39 and 58:80 banner ratios; for example, width 1080 gives a head height of
		// 1080*39/96 = 438 and a bottom height of 1080*80/58 = 1489 after integer truncation.
		initViewSize(headImage, screenWidth, 96, 39);
		initViewSize(bottomImage, screenWidth, 58, 80);
		api = WXAPIFactory.createWXAPI(this, app_id, false);
		// 实例化腾讯QQ分享
		if (tencent == null) {
			// Created once per activity instance and reused by both QQ share methods.
			tencent = Tencent.createInstance(mAppid, this);
		}
		// currentTimeMillis is divided by 1000 so that it compares with timeStamp in seconds.
		if (System.currentTimeMillis()/1000 >= timeStamp) {
			showShareFlag=true;
		}
	}
	
	/**
	 * Stretches the view to the full screen width and derives its height from the given ratio. It
	 * multiplies before dividing to keep integer precision. The cast requires the view's parent to
	 * be a LinearLayout.
	 */
	private void initViewSize(View view,int screenWidth,int imageWidth,int imageHeight){
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)view.getLayoutParams();
		params.width=screenWidth;
		params.height=screenWidth * imageHeight/imageWidth;
		view.setLayoutParams(params);
	}

	// 点出窗口
	@SuppressLint("InflateParams")
	private void initPopuWindow(View parent) {
		// 获取弹出窗口布局接口
		View popuView = LayoutInflater.from(this).inflate(
				R.layout.jaltaren_share_layout, null);
		// A new popup view is inflated on every call; the parent argument only anchors
		// showAtLocation.
		TextView toQQ = (TextView) popuView.findViewById(R.id.share_layout_to_QQ);
		TextView toQzone = (TextView) popuView.findViewById(R.id.share_layout_to_Qzone);
		TextView toWeixin = (TextView) popuView.findViewById(R.id.share_layout_to_weixin);
		TextView toWeixinFriends = (TextView) popuView.findViewById(R.id.share_layout_to_weixin_friends);
		TextView cancel = (TextView) popuView.findViewById(R.id.share_layout_to_cancel);

		toQQ.setOnClickListener(this);
		toQzone.setOnClickListener(this);
		toWeixinFriends.setOnClickListener(this);
		toWeixin.setOnClickListener(this);
		cancel.setOnClickListener(this);

		mPopupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Outside touches do not dismiss the popup; taps on the dimmed background are handled by
		// the background view's own click case in onClick instead.
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.share_window_animation);
		// The background overlay is shown before the popup, and the dismiss listener hides it, so
		// every dismissal path clears it.
		background.setVisibility(View.VISIBLE);
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopupWindow.update();
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				background.setVisibility(View.GONE);
			}
		});
	}

	// 初始化按钮
	private void init() {
		headImage = (ImageView) findViewById(R.id.share_view_head_image);
		bottomImage = (ImageView) findViewById(R.id.share_view_bottom_image);
		shopImage=(ImageView)findViewById(R.id.share_view_shop_image);
		shopName = (TextView) findViewById(R.id.share_view_shop_name);
		shopRanking = (TextView) findViewById(R.id.share_view_shop_ranking);
		shopShareInfo=(TextView)findViewById(R.id.share_view_shop_rank_info);
		shareBtn = (TextView) findViewById(R.id.share_view_share_btn);
		mGridView=(GridView)findViewById(R.id.share_view_gridview);
		moreList=(RelativeLayout)findViewById(R.id.share_view_more_list);
		back = (TextView) findViewById(R.id.share_view_title).findViewById(
				R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.share_view_title).findViewById(
				R.id.jaltaren_title_black);
		background = (TextView) findViewById(R.id.share_view_background);
		loadLayout=(RelativeLayout)findViewById(R.id.share_view_loading);
		gridViewIsNull=(TextView)findViewById(R.id.share_ranking_list_null);
		mList=new ArrayList<Messagers>();
		moreList.setOnClickListener(this);
		back.setOnClickListener(this);
		shareBtn.setOnClickListener(this);
		background.setOnClickListener(this);
		headImage.setOnClickListener(this);
		
		title.setText("我的排名");
		background.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Handles both the activity's views and the popup's buttons; the popup cases use
		// mPopupWindow directly, which is set by the time those buttons exist.
		switch (v.getId()) {
		// 处理操作事件
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.share_layout_to_QQ:
			shareToQQ();
			mPopupWindow.dismiss();
			break;
		case R.id.share_layout_to_Qzone:
			shareToQzone();
			mPopupWindow.dismiss();
			break;
		case R.id.share_layout_to_weixin:
			// 分享到微信好友
			shareToWeixin(SendMessageToWX.Req.WXSceneSession);
			mPopupWindow.dismiss();
			break;
		case R.id.share_layout_to_weixin_friends:
			// 分享到微信朋友圈
			shareToWeixin(SendMessageToWX.Req.WXSceneTimeline);
			mPopupWindow.dismiss();
			break;
		case R.id.share_layout_to_cancel:
			mPopupWindow.dismiss();
			break;
		case R.id.share_view_head_image:
			// The head image and the share button behave the same: both open the popup anchored at
			// shareBtn.
			if (showShareFlag) {
				initPopuWindow(shareBtn);
			}else{
				RPUitl.ShowToast(this, "4月1号正式开启！");
			}
			break;
		case R.id.share_view_share_btn:
			if (showShareFlag) {
				initPopuWindow(shareBtn);
			}else{
				RPUitl.ShowToast(this, "4月1号正式开启！");
			}
			break;
		case R.id.share_view_more_list:
			RPUitl.StartNoResult(this, ShareMoreRankList.class);
			break;
		case R.id.share_view_background:
			// Guarded because the popup may not have been created yet.
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			break;
		default:
			break;
		}
	}

	// 分享到微信
	public void shareToWeixin(int shareType) {
		// Registers the app ID again before every send.
		api.registerApp(app_id);
		WXWebpageObject web = new WXWebpageObject();
		web.webpageUrl = "http://b.m.shop.example/index/share";
		WXMediaMessage mediaMessage = new WXMediaMessage(web);
		mediaMessage.title = "掌上商家";
		mediaMessage.description = "时下最受欢迎的网购平台,淘宝商家必备";
		// The app icon is decoded and converted to bytes to serve as the message thumbnail.
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		mediaMessage.thumbData = Util.bmpToByteArray(bmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = mediaMessage;
		// Any shareType other than WXSceneSession goes to the timeline.
		req.scene = shareType == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession
				: SendMessageToWX.Req.WXSceneTimeline;
		// sendReq returning false leads to the toast asking the user to install the WeChat client.
		boolean result = api.sendReq(req);
		if (result) {
			Toast.makeText(this, "正在启动微信！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "请安装微信客户端！", Toast.LENGTH_SHORT).show();
		}
	}

	// 生成Key值
	private String buildTransaction(final String type) {
		// Makes a transaction key from the type followed by the current milliseconds, such as
		// "webpage" plus the millisecond digits; a null type yields the digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	// 分享数据到QQ
	private void shareToQQ() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("appName", "掌上商家");// 必填
		params.putString("title", "开微店,一键当老板");
		params.putString("summary", "时下最受欢迎的导购平台,淘宝商家必备");
		params.putString("targetUrl",
				"http://b.m.shop.example/index/share");// 必填,点击显示内容的返回路径
		params.putString("imageUrl",
				"http://cloud.shop.example/yunying/xz/170x170.png");// 必填，分享图标
		// Runs on the caller's thread, unlike the Qzone share below; results go to a new
		// QQShareLisener.
		tencent.shareToQQ(this, params, new QQShareLisener());
	}

	// 分享到QQ空间
	private void shareToQzone() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "开微店,一键当老板");
		params.putString("summary", "时下最受欢迎的导购平台,淘宝商家必备");
		params.putString("targetUrl",
				"http://b.m.shop.example/index/share");// 必填,点击显示内容的返回路径
		// Qzone takes its image URLs as a string list, whereas shareToQQ passes a single string.
		ArrayList<String> list = new ArrayList<String>();
		list.add("http://cloud.shop.example/yunying/xz/170x170.png");
		params.putStringArrayList("imageUrl", list);
		params.putInt("cflag", 0x01);
		// The Qzone call runs on a new thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				tencent.shareToQzone(ShareView.this, params,
						new QQShareLisener());
			}
		}).start();
	}

	// 数据分析
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject json = null;
			String data = (String) msg.obj;
			// The myti image fields use getString, so a missing one throws and reaches the catch,
			// while the text fields use optString and tolerate gaps.
			try {
				json = new JSONObject(data);
				int status = json.getInt("status");
				if (status == 1) {
					// 获取排名信息
					JSONObject myTi = json.getJSONObject("myti");
					JuSystem.myImageLoader.displayImage(myTi.getString("one"),
							headImage);
					JuSystem.myImageLoader.displayImage(myTi.getString("two"),
							bottomImage);
					JuSystem.myImageLoader.displayImage(myTi.getString("shop_head_pic"),
							shopImage);
					shopName.setText(myTi.optString("s_nick"));
					shopRanking.setText("排名"+myTi.optString("row_number")+"位");
					shopShareInfo.setText("您已成功被好友助力"+myTi.optString("times")+"次");
					JSONArray array=json.getJSONArray("list");
					JSONObject temp=null;
					Messagers ms=null;
					// Entries are appended to mList, which the handler does not clear first.
					for (int i = 0; i < array.length(); i++) {
						temp=array.getJSONObject(i);
						ms=new Messagers();
						ms.setUrl(temp.optString("shop_head_pic", ""));
						ms.setTitle(temp.optString("s_nick", ""));
						ms.setMsg(temp.optString("times", ""));
						mList.add(ms);
					}
					// An adapter is attached only when at least one entry arrived.
					if (mList.size()>0) {
						adapter = new RankingAdapter(ShareView.this, mList);
						mGridView.setAdapter(adapter);
					}
					LinearLayout.LayoutParams layout=(LinearLayout.LayoutParams)mGridView.getLayoutParams();
					// Sizes the grid by halving the entry count plus one with integer division. 0
					// entries gives 0, which hides the grid and shows the empty text. 1 or 2
					// entries give 1, which cuts the height to a third. 3 or 4 entries give 2,
					// which sets two thirds. 5 or more leave the layout height unchanged.
					int sumItem=mList.size()+1;
					if (sumItem/2 == 0) {
						mGridView.setVisibility(View.GONE);
						gridViewIsNull.setVisibility(View.VISIBLE);
					}else if (sumItem/2 == 1) {
						layout.height=layout.height/3;
					}else if (sumItem/2 == 2) {
						layout.height=layout.height/3 * 2;
					}
					mGridView.setLayoutParams(layout);
					// The "more" link appears only past six entries, matching the adapter's
					// six-cell cap.
					if (mList.size() <=6) {
						moreList.setVisibility(View.GONE);
					}else{
						moreList.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				RPUitl.ShowToast(ShareView.this, "数据异常！");
			}finally{
				// Runs on success, on a non-1 status and on parse errors alike, so the loading
				// overlay always disappears.
				loadLayout.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Same row rendering as the full-list adapter, but limited to the first six entries.
	 */
	class RankingAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		private ArrayList<Messagers>  mArrayList;
		private DisplayImageOptions options;
		public RankingAdapter(Context context,ArrayList<Messagers> arrayList){
			inflater=LayoutInflater.from(context);
			mArrayList=arrayList;
			options=new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			        .bitmapConfig(Bitmap.Config.RGB_565).displayer(new ImageDisplayer())
			        .displayer(new RoundedBitmapDisplayer(20)).build();
		}
	    
		@Override
		public int getCount() {
			// Caps the count at six; for example, ten entries still show only six cells.
			return mArrayList.size()<=6?mArrayList.size():6;
		}
		@Override
		public Object getItem(int position) {
			return mArrayList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    RankViewHolder holder=null;
		    Messagers item=mArrayList.get(position);
		    if (convertView==null) {
		    	holder=new RankViewHolder();
			    convertView=inflater.inflate(R.layout.share_item_view, null);
			    holder.image=(ImageView)convertView.findViewById(R.id.share_item_view_image);
			    holder.name=(TextView)convertView.findViewById(R.id.share_item_view_name);
			    holder.rank=(TextView)convertView.findViewById(R.id.share_item_view_ranking);
			    holder.rankImage=(ImageView)convertView.findViewById(R.id.share_item_view_rank_image);
				holder.rankSite=(TextView)convertView.findViewById(R.id.share_item_view_rank_size);
				convertView.setTag(holder);
		    }else{
		    	holder=(RankViewHolder) convertView.getTag();
		    }
		    // Positions 0 to 2 get medal icons and the remaining visible cells get the generic
		    // badge.
		    if (position == 0) {
		    	holder.rankImage.setImageResource(R.drawable.rank_first);
			}else if (position == 1) {
				holder.rankImage.setImageResource(R.drawable.rank_second);
			}else if (position == 2) {
				holder.rankImage.setImageResource(R.drawable.rank_third);
			}else{
				holder.rankImage.setImageResource(R.drawable.rank_other);
			}
		    // Displays a one-based rank, so the sixth cell shows "6".
		    holder.rankSite.setText(position+1+"");
		    if (!TextUtils.isEmpty(item.getUrl())) {
		    	JuSystem.myImageLoader.displayImage(item.getUrl(),holder.image,options);
			}else{
				holder.image.setImageResource(R.drawable.rank_share_default_pic);
			}
		    holder.name.setText(item.getTitle());
		    holder.rank.setText("被助力"+item.getMsg()+"次");
		    return convertView;
		}
		class RankViewHolder{
			 private ImageView image,rankImage;
			 private TextView name,rank,rankSite;
		}
    }
	
}
