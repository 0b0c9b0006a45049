/*
 * Hosts the seller's store menu: a grid of tiles that open management screens or help pages, and a
 * bottom popup that shares the store through WeChat, QQ, Qzone, Weibo or the clipboard. onCreate
 * wires the views, sets up the three share SDK clients and requests the store's share info. A
 * non-cancelable loading dialog blocks the screen until the response handler fills the value map
 * with name, logo, link and remark. The share paths read those entries, so a share made before
 * that response carries whatever the map holds at that moment. Clicks from both the grid and the
 * popup go through one onClick. The shares that load an image run on background threads, and the
 * WeChat path returns to the UI thread through handlerStatus.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.httpsUtil.Util;
import com.jaltaren.shop.Help;
import com.jaltaren.shop.Messages;
import com.jaltaren.shop.R;
import com.jaltaren.shop.ShopFlows;
import com.jaltaren.shop.UserOrderManage;
import com.jaltaren.shop.application.MyApplication;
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
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.zrepai.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RpTemaiMode extends ChenActivity implements View.OnClickListener,IWeiboHandler.Response{

	private RelativeLayout headMode1;
	private RelativeLayout headMode2;
	private RelativeLayout itemMode1;
	private RelativeLayout itemMode2;
	private RelativeLayout itemMode3;
	private RelativeLayout itemMode4;
	private RelativeLayout itemMode5;
	private RelativeLayout itemMode6;
	private RelativeLayout itemMode7;
	private RelativeLayout itemMode8;
	/**
	 * Notice overlay for a store that is not yet opened. Tapping the overlay itself matches no
	 * case in onClick, so only the close button hides it.
	 */
	private RelativeLayout noOpenView;
	private ImageView close;
	private TextView back;
	private TextView title;
	private RelativeLayout notice;
	private TextView noticeCount;
	private LinearLayout row1;
	private LinearLayout row2;
	
	// PopupWindow 背景view
    public PopupWindow mPopupWindow;
    /**
     * Backdrop shown while the share popup is open. The popup's dismiss listener hides it again.
     */
    private TextView background;
    /**
     * Optional callback. The dismiss listener calls it only when it is non-null.
     */
    public PopuwindowLisener lisener;
	/**
	 * Share data keyed name, logo, link and remark. The handler fills it only when the share-info
	 * response has status 1; before that, get returns null for each key.
	 */
	private HashMap<String, String> value;
	/**
	 * Loading dialog, made non-cancelable in init. It is shown after the share-info request is
	 * sent and dismissed in the handler's finally block.
	 */
	private LoadingDialog updata;// 提示层
	
	
	// 分享腾讯
	private Tencent tencent;
	private IWXAPI api;   // 微信启动对象
	
	// 分享信息接口
	private String shareInfoPath = "http://b.m.shopapp.example/store/store_start_shop_info/access_token/"+JuSystem.get_access_token()+"/";
	/** 微博分享接口实例 */
    private IWeiboShareAPI  mWeiboShareAPI = null;
    // 微博授权所需的 scope
    private String scope ="email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,invitation_write";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jaltaren_temai_mode);
		MyApplication.setMode(this);
		
		init();  // 初始化
		
		// WeChat client for this activity; handlerStatus registers the app id again right before
		// each send.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// QQ client, used by both shareToQQ and shareToQzone.
		if(tencent == null)              // 腾讯
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		
		// 实例化微博
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        mWeiboShareAPI.registerApp();  // 将应用注册到微博客户端
        
        // On recreation the launching intent may carry a Weibo share result, so it is routed to
        // onResponse. Later results arrive through onNewIntent.
        if (savedInstanceState != null) {
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
        
        // 分享信息请求数据
        JuSystem.SendGetAndHandle(shareInfoPath, handler);
        // The request was just sent with handler as its callback. The dialog cannot be cancelled,
        // so the screen stays blocked until handler dismisses it, even when parsing fails.
        updata.show();
	}
    /**
     * 微博请求回调
     */
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents re-delivered here may carry a Weibo share result, which handleWeiboResponse
		// routes to onResponse.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
	 * Looks up the title bar and grid views, sizes both rows, and points the tiles, the popup
	 * trigger and the title-bar controls at this activity's onClick. It runs before the rest of
	 * onCreate because value and updata, which the response handler and the dialog call use, are
	 * created here.
	 */
	private void init(){
		// Title-bar views are looked up inside the temai_title layout, so ids shared with other
		// screens resolve to this screen's bar.
		back = (TextView)findViewById(R.id.temai_title).findViewById(R.id.jaltaren_left_rela_but);
		title = (TextView)findViewById(R.id.temai_title).findViewById(R.id.jaltaren_title_rela);
		notice = (RelativeLayout)findViewById(R.id.temai_title).findViewById(R.id.jaltaren_right_rela_layout);
		noticeCount = (TextView)findViewById(R.id.temai_title).findViewById(R.id.jaltaren_right_rela_text);
		row1 = (LinearLayout)findViewById(R.id.temai_mode_row1);
		row2 = (LinearLayout)findViewById(R.id.temai_mode_row2);
		headMode1 = (RelativeLayout)findViewById(R.id.temai_head_mode1);
		headMode2 = (RelativeLayout)findViewById(R.id.temai_head_mode2);
		itemMode1 = (RelativeLayout)findViewById(R.id.temai_item_mode1);
		itemMode2 = (RelativeLayout)findViewById(R.id.temai_item_mode2);
		itemMode3 = (RelativeLayout)findViewById(R.id.temai_item_mode3);
		itemMode4 = (RelativeLayout)findViewById(R.id.temai_item_mode4);
		itemMode5 = (RelativeLayout)findViewById(R.id.temai_item_mode5);
		itemMode6 = (RelativeLayout)findViewById(R.id.temai_item_mode6);
		itemMode7 = (RelativeLayout)findViewById(R.id.temai_item_mode7);
		itemMode8 = (RelativeLayout)findViewById(R.id.temai_item_mode8);
		noOpenView = (RelativeLayout)findViewById(R.id.temai_item_no_opened);
		close = (ImageView)findViewById(R.id.temai_item_close);
		background = (TextView)findViewById(R.id.temai_item_background);
		value  = new HashMap<String, String>();
		updata = new LoadingDialog(this);
		updata.setCanceledOnTouchOutside(false);
		updata.setCancelable(false);
		row1.setVisibility(View.VISIBLE);
		row2.setVisibility(View.VISIBLE);
		initLayoutSize(row1);
		initLayoutSize(row2);
		noOpenView.setOnClickListener(this);
		// 导航设置
		headMode1.setOnClickListener(this);
		headMode2.setOnClickListener(this);
		// 第一行设置
		itemMode1.setOnClickListener(this);
		itemMode2.setOnClickListener(this);
		itemMode3.setOnClickListener(this);
		itemMode4.setOnClickListener(this);
		// 第二行设置
		itemMode5.setOnClickListener(this);
		itemMode6.setOnClickListener(this);
		itemMode7.setOnClickListener(this);
		itemMode8.setOnClickListener(this);
		
		close.setOnClickListener(this);
		back.setOnClickListener(this);
		// The unread badge starts hidden, and nothing in this class shows it again.
		noticeCount.setVisibility(View.GONE);
		notice.setOnClickListener(this);
		title.setText("优品特卖");
	}

	// 设置布局参数
	private void initLayoutSize(LinearLayout layout){
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) layout.getLayoutParams();  
		int width = JuSystem.getScreenWidth();
		mParams.height = (int) ((width/4)*1.2);
		layout.setLayoutParams(mParams);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左侧导航
		case R.id.temai_head_mode1:
			Intent it = new Intent(this, Help.class);
			it.putExtra("path", "http://b.m.shopapp.example/wd/user/id/20?target=jaltaren");
			it.putExtra("title", "我的店铺");
			startActivity(it);
			break;
		case R.id.temai_head_mode2:
			// A new popup is built on each tap rather than reused.
			initPopuWindow(headMode2);
			break;
			
		// 第一行
		case R.id.temai_item_mode1:
			RPUitl.StartNoResult(this, TemaiGoodsManager.class);  // 商品管理
			break;
		case R.id.temai_item_mode2:
			RPUitl.StartNoResult(this, UserOrderManage.class); // 订单管理
			break;
		case R.id.temai_item_mode3:
			RPUitl.StartNoResult(this, BusinessStaff.class);  // 店员管理
			break;
		case R.id.temai_item_mode4:
			RPUitl.StartNoResult(this, ShopFlows.class);  // 资金明细
			break;
			
			
		// 第二行
		case R.id.temai_item_mode5:
			// 判断采购渠道
			if(JuSystem.getPurchaseStatus() == true)
				RPUitl.StartNoResult(this, PurchaseChannel.class); // 采购渠道
			else
				RPUitl.StartNoResult(this, StackWithGood.class); // 商品备货
			break;
		case R.id.temai_item_mode6:
			RPUitl.StartNoResult(this, ShopFixture.class); // 店铺设置
			break;
		case R.id.temai_item_mode7:
			Intent it2 = new Intent(this, Help.class);
			it2.putExtra("path", "http://b.m.shopapp.example/store/store_help/type/question");
			it2.putExtra("title", "客服大厅");
			startActivity(it2);
			break;
			
			
		// 关闭未开通提示
		case R.id.temai_item_close:
			noOpenView.setVisibility(View.GONE);
			break;
			
		case R.id.jaltaren_left_rela_but:
			finish();
			break;
			
		case R.id.jaltaren_right_rela_layout:
			RPUitl.StartNoResult(this, Messages.class); // 消息
			break;
			
			// 分享
		case R.id.shop_share_setting:  // 设置
			RPUitl.StartNoResult(this, ShopShareSetting.class);
			// Each dismiss runs the popup's dismiss listener, which hides the backdrop.
			mPopupWindow.dismiss();
			break;
		case R.id.shop_share_weibo: // 分享到新浪微博
			ShareToSina();
			mPopupWindow.dismiss();
			break;
		case R.id.shop_share_weixin:  // 分享到微信
			shareToWeixin(0);
			mPopupWindow.dismiss();
			break;
		case R.id.shop_share_friends:  // 分享到朋友圈
			shareToWeixin(1);
			mPopupWindow.dismiss();
			break;
		case R.id.shop_share_qq:  // QQ
			shareToQQ();
			mPopupWindow.dismiss();
			break;
		case R.id.shop_share_copy:  // 复制连接
			// Copies whatever link the share-info response stored.
			CopyContent(value.get("link"));
			mPopupWindow.dismiss();
			break;
		case R.id.shop_share_qq_zone:  // QQ空间
			shareToQzone();
			mPopupWindow.dismiss();
			break;
		case R.id.shop_share_cancel: // 取消
			mPopupWindow.dismiss();
			break;
			
		default:
			break;
		}
		
	}
	/**
	 * 初始化分享按钮框
	 */
	@SuppressLint("InflateParams") public void initPopuWindow(View parent) {
        // 加载弹窗布局文件
    	View popuView = LayoutInflater.from(RpTemaiMode.this).inflate(R.layout.shop_share_view, null);
    
    	// Every share button is routed to onClick, where each case performs its action and then
    	// dismisses this popup.
    	TextView toQQ = (TextView)popuView.findViewById(R.id.shop_share_qq);
		TextView toQzone = (TextView)popuView.findViewById(R.id.shop_share_qq_zone);
		TextView toWeixin = (TextView)popuView.findViewById(R.id.shop_share_weixin);
		TextView toFriends = (TextView)popuView.findViewById(R.id.shop_share_friends);
		TextView toWeibo = (TextView)popuView.findViewById(R.id.shop_share_weibo);
		TextView copy = (TextView)popuView.findViewById(R.id.shop_share_copy);
		TextView cancel =(TextView)popuView.findViewById(R.id.shop_share_cancel);
		ImageView setting = (ImageView)popuView.findViewById(R.id.shop_share_setting);
		
		toQQ.setOnClickListener(this);
		toQzone.setOnClickListener(this);
		toFriends.setOnClickListener(this);
		toWeixin.setOnClickListener(this);
		toWeibo.setOnClickListener(this);
		copy.setOnClickListener(this);
		cancel.setOnClickListener(this);
		setting.setOnClickListener(this);
		
        // 创建弹窗
        mPopupWindow = new PopupWindow(popuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置响应外部区域
        mPopupWindow.setOutsideTouchable(false);
        // 设置可以点击
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        // 设置动画
        mPopupWindow.setAnimationStyle(R.style.share_window_animation);
        // 设置背景颜色
        ColorDrawable drawable = new ColorDrawable(0x00000000);
        mPopupWindow.setBackgroundDrawable(drawable);
        // 显示背景
        background.setVisibility(View.VISIBLE);
        // 显示弹窗
        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        mPopupWindow.update();
        // 设置弹窗消失回调监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
             public void onDismiss() {
                  // 隐藏背景
                  background.setVisibility(View.GONE);
                  if (lisener != null) {
                       lisener.dismissed();
                  }
             }
        });
    }

    /**
     * 弹窗消失的回调接口
     */
    public interface PopuwindowLisener {
         void dismissed();
    }
    
    /**
	 * 分享到微信
	 */
	public void shareToWeixin(final int flag){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = handlerStatus.obtainMessage();
				// Only the empty string takes the error path. A missing key gives null, which is
				// not equal to "", so it goes on to the fetch.
				if(!"".equals(value.get("logo"))){
							// 分享的图片必须转化为Bitmap，这里为网络请求
						Bitmap bmp = Util.getImage(value.get("logo"));
						msg.obj = bmp;
						if(flag == 0)
							msg.what = 0;
						else
							msg.what = 1;
				}
				else msg.what = 4;
				handlerStatus.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Runs on the main thread. It builds and sends the WeChat webpage message from the bitmap that
	 * shareToWeixin fetched, or shows an error toast for what 4.
	 */
	private Handler handlerStatus = new Handler(){
		public void handleMessage(Message msg) {
			int status = msg.what;
			switch (status) {
			
			case 4:
				RPUitl.ShowToast(RpTemaiMode.this, "分享数据有误！");
				break;
				
			// 0：微信好友，其余：朋友圈
			default:
				Bitmap bmp = (Bitmap) msg.obj;
				api.registerApp("YOUR_WECHAT_APP_ID");       // 注册ID
				WXWebpageObject webpage = new WXWebpageObject();
				// 这里可以设置 点击分享内容后跳转到哪里
		        webpage.webpageUrl = value.get("link");
		        WXMediaMessage webMsg = new WXMediaMessage(webpage);
		        webMsg.title = value.get("name");
		        webMsg.description = value.get("remark");
		        webMsg.setThumbImage(bmp);
		        
		        SendMessageToWX.Req req = new SendMessageToWX.Req();
		        req.transaction = buildTransaction("webpage");
		        req.message = webMsg;
		        // what 0 targets a single chat. 1 is the only other value shareToWeixin posts
		        // besides 4, and it targets the timeline.
		        req.scene = (status==0? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline);
		        // A false return from sendReq is treated as no WeChat client and shows the install
		        // prompt.
		        if(api.sendReq(req)){  // 发送
					Toast.makeText(RpTemaiMode.this, "正在启动微信！", Toast.LENGTH_SHORT).show();
			    }else{
					Toast.makeText(RpTemaiMode.this, "请安装微信客户端！", Toast.LENGTH_SHORT).show();
			    }
				break;
			}
		}
	};
	/**
     * 生成微信分享请求的唯一标记
     */
	private String buildTransaction(final String type) {
	    // Tags a WeChat request with the type prefix followed by the current milliseconds, for
	    // example "webpage" plus the clock value. A null type yields the millisecond count alone,
	    // and two calls in the same millisecond produce the same tag.
	    return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	/**
	 * 分享到QQ
	 */
	private void shareToQQ(){
		// Builds a left-image, right-title QQ card from the store name, remark, link and logo. The
		// logo is passed as a URL, so, unlike the WeChat path, no bitmap is fetched here.
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);  // 默认类型：左图，右标题
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "优品商家"); // 分享应用名称
		params.putString(QQShare.SHARE_TO_QQ_TITLE, value.get("name")); // 标题
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, value.get("remark")); // 摘要
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, value.get("link")); // targeturl
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, value.get("logo")); // 图片路径
		// tencent在前面已经创建成功
		tencent.shareToQQ(this, params, new QQShareLisener());
	}
	
	/**
	 * QQ空间
	 */
	private void shareToQzone(){
		// Builds an image-and-text Qzone share with a one-item image list holding the logo URL,
		// plus the auto-open flag. The SDK call then runs on a new thread.
		final Bundle params = new Bundle();
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT); // 设置分享类型为图文分享
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, value.get("name")); // 标题
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, value.get("remark")); // 摘要
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, value.get("link")); // URL，外跳转链接
		ArrayList<String> imgs = new ArrayList<String>(); // 图片地址
		imgs.add(value.get("logo"));
		params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imgs);
		params.putInt(QzoneShare.SHARE_TO_QQ_EXT_INT, QzoneShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
		new Thread(new Runnable() {
			@Override
			public void run() {
				tencent.shareToQzone(RpTemaiMode.this, params, new QQShareLisener());
			}
		}).start();
	}
	
	/**
	 * 分享到微博
	 */
	@SuppressLint("ShowToast") public void ShareToSina(){
		// Builds a Weibo webpage message on a background thread, because the thumbnail is fetched
		// over the network. If the Weibo client is installed, the request goes straight to it.
		// Otherwise it is sent with app auth info and the saved access token, and a token from a
		// completed authorization is saved for later shares.
		new Thread(new Runnable() {
			@Override
			public void run() {
				WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		        WebpageObject mediaObject = new WebpageObject();
		        mediaObject.identify = Utility.generateGUID();
		        mediaObject.title = "优品官网";
		        mediaObject.description = "热门购物平台！";
		        mediaObject.setThumbImage(Util.getImage(value.get("logo")));
		        mediaObject.actionUrl = RpTemaiMode.this.value.get("link");
		        mediaObject.defaultText = value.get("name");
		        // This replaces the fixed description set a few lines above, so only the remark is
		        // shared.
		        mediaObject.description = value.get("remark");
		        weiboMessage.mediaObject = mediaObject;
		        // 初始化从第三方到微博的消息请求
		        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		        // 用transaction唯一标识一个请求
		        request.transaction = String.valueOf(System.currentTimeMillis());
		        request.multiMessage = weiboMessage;
		        
		        //判断是否下载客户端
		        if(mWeiboShareAPI.isWeiboAppInstalled()){ 
		        	mWeiboShareAPI.sendRequest(RpTemaiMode.this, request);
		        	RPUitl.Log("isWeiboAppInstalled");
		        }
		        else{
		        	// 没安装客户端
		        	AuthInfo authInfo = new AuthInfo(RpTemaiMode.this, "YOUR_WEIBO_APP_KEY",
							"http://www.sina.com", scope);
					
					Oauth2AccessToken accessToken = AccessTokenKeeper
							.readAccessToken(getApplicationContext());
					// An empty token is passed when none has been saved.
					String token = "";
					if (accessToken != null) {
						token = accessToken.getToken();
					}
		        	mWeiboShareAPI.sendRequest(RpTemaiMode.this, request, authInfo, token, new WeiboAuthListener() {
		            	
						@Override
		   				public void onWeiboException(WeiboException arg0) {
		   				}
		            	
		   				@Override
		   				public void onComplete(Bundle bundle) {
		   					Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
		   					// Saving the new token lets later shares without the client read it
		   					// back through readAccessToken.
		   					AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
		   					Toast.makeText(getApplicationContext(), "onAuthorizeComplete token = " + newToken.getToken(), Toast.LENGTH_SHORT).show();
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
	
	/**
	 * 复制文字
	 * 
	 * @param text
	 *            要复制文字
	 */
	private void CopyContent(String text) {
		// 得到剪贴板管理器
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Puts the text on the system clipboard as a plain-text clip labelled "text/plain", then
		// confirms with a toast.
		ClipData clipData = ClipData.newPlainText("text/plain", text);
		clip.setPrimaryClip(clipData);
		RPUitl.ShowToast(this, "复制成功！");
	}

	
	/************************** 第一次开屏数据处理(分享信息)  ***********************/
	private Handler handler = new Handler() {
		// Parses the share-info response. Status 1 copies rp_nick, shop_logo, url and word from
		// data into value as name, logo, link and remark; any other status leaves value unchanged.
		public void handleMessage(android.os.Message msg) {
			String content = (String) msg.obj;
			try {
				JSONObject json = new JSONObject(content);
				int status = json.getInt("status");
				switch (status) {
					case 1:
						JSONObject result = json.optJSONObject("data");
						value.put("name", result.optString("rp_nick"));
						value.put("logo", result.optString("shop_logo"));
						value.put("link", result.optString("url"));
						value.put("remark", result.optString("word"));
						break;
						
					default:
						break;
				}
				
				// The server message is logged for every status.
				RPUitl.Log(json.optString("msg"));
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
			finally{
				// The finally block dismisses the loading dialog on every outcome, including a
				// JSONException from malformed content. Without it, the non-cancelable dialog
				// would stay up.
				updata.dismiss();
			}
		};
	};
	
	@Override
	protected void onResume() {
		// Both analytics libraries record the resume before the superclass call, and onPause
		// follows the same pattern.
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
	public void onResponse(BaseResponse baseResp) {
    	// Maps the Weibo result code to a toast. Any code other than OK, cancel or fail shows
    	// nothing.
    	switch (baseResp.errCode) {
    	case WBConstants.ErrorCode.ERR_OK:
    		Toast.makeText(this, "分享成功！", Toast.LENGTH_LONG).show();
    		break;
    	case WBConstants.ErrorCode.ERR_CANCEL:
    		Toast.makeText(this, "分享取消！", Toast.LENGTH_LONG).show();
    		break;
    	case WBConstants.ErrorCode.ERR_FAIL:
    		Toast.makeText(this, 
    				"分享失败！" + "Error Message: " + baseResp.errMsg, 
    				Toast.LENGTH_LONG).show();
    		break;
    	}		
	}
}
