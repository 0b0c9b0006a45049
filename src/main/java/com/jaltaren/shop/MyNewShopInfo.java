/*
 * Shows a seller's shop dashboard. On creation it binds its views, requests shop info with the
 * stored access token, and fills order counts, shop name, header image, deposit and certification
 * badges from the JSON reply delivered to handler as message what 1. A non-success status instead
 * switches the screen to a bind prompt that hides the header and order block. One onClick switches
 * on view id for every tappable view, including the rows of the contact dialog built in
 * initContactDialog, and opens other screens or starts a call. Returning from a request-code 1 or
 * 5 activity restores the bound layout and repeats the same request, so state set by the reply
 * (counts, isAuthed, bzjFlag) is refreshed for later clicks.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every view registered in init and in the contact
 * dialog, so onClick needs a case for each of those ids.
 */
public class MyNewShopInfo extends ChenActivity implements View.OnClickListener {
	private TextView orderText1,orderText2,orderText3,orderText4,orderText5;
	private TextView infoText1,infoText2,infoText3;
	private TextView back,contact,manage;
	private ImageView shopHeadImageView,isBundled,edit,deposit,bzjIsPay,authentication;
	private LinearLayout orderItem1,orderItem2,orderItem3,orderItem4,orderItem5,allOrderInfo;
	private RelativeLayout infoItem1,infoItem2,infoItem3,infoItem4,infoItem5,infoItem6,infoItem7,shopHead,loadProgress;
	/**
	 * Order counts are kept as the strings from the reply and start at "0"; initShopInfo parses
	 * them with Integer.parseInt, so each must be a whole number in string form.
	 */
	private String isCheckingTimes = "0";
	private String waitCheckTimes = "0";
	private String isUpTimes = "0";
	private String isDownTimes = "0";
	private String isRejectTimes = "0";
	private String allTimes = "0";
	private AlertDialog contactDialog;
	/**
	 * Certification state is "-1" until a reply is parsed. It becomes "1" when business_certifi is
	 * "1" and "0" otherwise, and onClick ignores taps on the badge while it is still "-1".
	 */
	private String isAuthed = "-1";
	/**
	 * Copied from bzj_ispay in the reply and handed to HonestProject; it stays null if that row is
	 * tapped before a successful reply.
	 */
	private String bzjFlag;
	/**
	 * This is the last header image URL from the reply. It is also stored as the image view's tag,
	 * so the same URL is not loaded twice.
	 */
	private String shopHeadImageUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.my_new_shop);
	     // The context is set on JuSystem before its image loader is set up and before the request
	     // below is sent.
	     JuSystem.setContext(getApplicationContext());
	     JuSystem.initImageload();
	     // Views must be bound before the request, because the reply handler writes to these
	     // fields.
	     init();		
	     // The reply comes back through handler as message what 1, and the spinner shown next is
	     // hidden when that message is handled.
	     JuSystem.SendGetAndHandleWhat("https://api.shop.example/shop/get_shop_info/access_token/"+JuSystem.get_access_token(), handler, 1);
	     loadProgress.setVisibility(View.VISIBLE);
		}
	@Override
	protected void onStart() {
	  super.onStart();
	}
	/**
	 * Looks up every view the screen touches and registers this activity as listener on the
	 * tappable ones; a view left unregistered here never reaches onClick.
	 */
	private void init(){
		orderItem1 = (LinearLayout)findViewById(R.id.my_new_shop_linear_info1);
		orderItem2 = (LinearLayout)findViewById(R.id.my_new_shop_linear_info2);
		orderItem3 = (LinearLayout)findViewById(R.id.my_new_shop_linear_info3);
		orderItem4 = (LinearLayout)findViewById(R.id.my_new_shop_linear_info4);
		orderItem5 = (LinearLayout)findViewById(R.id.my_new_shop_linear_info5);
		allOrderInfo = (LinearLayout)findViewById(R.id.my_new_shop_allchecked_info);
		infoItem1 = (RelativeLayout)findViewById(R.id.my_new_shop_relative_item1);
		infoItem2 = (RelativeLayout)findViewById(R.id.my_new_shop_relative_item2);
		infoItem3 = (RelativeLayout)findViewById(R.id.my_new_shop_relative_item3);
		infoItem4 = (RelativeLayout)findViewById(R.id.my_new_shop_relative_item4);
		infoItem5 = (RelativeLayout)findViewById(R.id.my_new_shop_relative_item5);
		infoItem6 = (RelativeLayout)findViewById(R.id.my_new_shop_relative_item6);
		infoItem7 = (RelativeLayout)findViewById(R.id.my_new_shop_relative_item7);
		shopHead = (RelativeLayout)findViewById(R.id.my_new_shop_head_reletive);
		loadProgress = (RelativeLayout)findViewById(R.id.my_new_shop_loading_relative);
		orderText1 = (TextView)findViewById(R.id.my_new_shop_status1);
		orderText2 = (TextView)findViewById(R.id.my_new_shop_status2);
		orderText3 = (TextView)findViewById(R.id.my_new_shop_status3);
		orderText4 = (TextView)findViewById(R.id.my_new_shop_status4);
		orderText5 = (TextView)findViewById(R.id.my_new_shop_status5);
		infoText1 = (TextView)findViewById(R.id.my_new_shop_item1);
		infoText2 = (TextView)findViewById(R.id.my_new_shop_item2);
		infoText3 = (TextView)findViewById(R.id.my_new_shop_item3);
		manage = (TextView)findViewById(R.id.my_new_shop_head_shopname);
		contact = (TextView)findViewById(R.id.my_new_shop_head_contact);
	    back = (TextView) findViewById(R.id.my_new_shop_back);
	    shopHeadImageView = (ImageView)findViewById(R.id.my_new_shop_head_image);
	    isBundled = (ImageView)findViewById(R.id.my_new_shop_isbundled);
	    edit = (ImageView)findViewById(R.id.my_new_shop_head_edit);
	    bzjIsPay = (ImageView)findViewById(R.id.bzj_is_payed);
	    authentication = (ImageView)findViewById(R.id.my_new_shop_head_authentication);
	    deposit = (ImageView)findViewById(R.id.my_new_shop_head_deposit);
	    back.setOnClickListener(this);
	    orderItem1.setOnClickListener(this);
	    orderItem2.setOnClickListener(this);
	    orderItem3.setOnClickListener(this);
	    orderItem4.setOnClickListener(this);
	    orderItem5.setOnClickListener(this);
	    infoItem1.setOnClickListener(this);
	    infoItem2.setOnClickListener(this);
	    infoItem3.setOnClickListener(this);
	    infoItem4.setOnClickListener(this);
	    infoItem5.setOnClickListener(this);
	    infoItem6.setOnClickListener(this);
	    infoItem7.setOnClickListener(this);
	    shopHead.setOnClickListener(this);
	    isBundled.setOnClickListener(this);
	    edit.setOnClickListener(this);
	    authentication.setOnClickListener(this);
	}
	/**
	 * Sets each of the five count badges by value: a count above zero gets order_background2, and
	 * zero or less gets my_new_shop_order_color. The text is the count either way, so "3" gets the
	 * highlight and "0" the plain background. A string that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	private void initShopInfo(String isCheckingTimes,String waitCheckTimes,String isUpTimes,String isDownTimes,String isRejectTimes,String shopHeadImage){
		if(Integer.parseInt(isCheckingTimes)>0){
			orderText1.setBackgroundResource(R.drawable.order_background2);
		    orderText1.setText(isCheckingTimes);
		}else{
			orderText1.setBackgroundResource(R.drawable.my_new_shop_order_color);
			orderText1.setText(isCheckingTimes);
		}
		if(Integer.parseInt(waitCheckTimes)>0){
			orderText2.setBackgroundResource(R.drawable.order_background2);
		    orderText2.setText(waitCheckTimes);
		}else{
			orderText2.setBackgroundResource(R.drawable.my_new_shop_order_color);
			orderText2.setText(waitCheckTimes);
		}
		if(Integer.parseInt(isUpTimes)>0){
			orderText3.setBackgroundResource(R.drawable.order_background2);
			orderText3.setText(isUpTimes);
		}else{
			orderText3.setBackgroundResource(R.drawable.my_new_shop_order_color);
			orderText3.setText(isUpTimes);
		}
		if(Integer.parseInt(isDownTimes)>0){
			orderText4.setBackgroundResource(R.drawable.order_background2);
			orderText4.setText(isDownTimes);
		}else{
			orderText4.setBackgroundResource(R.drawable.my_new_shop_order_color);
			orderText4.setText(isDownTimes);
		}
		if(Integer.parseInt(isRejectTimes)>0){
			orderText5.setBackgroundResource(R.drawable.order_background2);
			orderText5.setText(isRejectTimes);
		}else{
			orderText5.setBackgroundResource(R.drawable.my_new_shop_order_color);
			orderText5.setText(isRejectTimes);
		}
		// The header image is reloaded only when the tag differs from the current URL, so a
		// refresh with an unchanged URL keeps the image already shown.
		if(shopHeadImageView.getTag()==null ||!shopHeadImageView.getTag().equals(shopHeadImageUrl)){
			JuSystem.myImageLoader.displayImage(shopHeadImageUrl, shopHeadImageView, JuSystem.getRoundImage(200));
			shopHeadImageView.setTag(shopHeadImageUrl);
		}
	}
	@SuppressLint("InflateParams") @Override
	public void onClick(View v) {
	  switch(v.getId()){
	  case R.id.my_new_shop_back:
		  finish();
		  break;
	  // The result of a tap depends on isAuthed. "0" opens JaltarenIdentity with request code 1,
	  // so returning triggers a reload, and "1" shows a toast. "-1" (no reply yet) does nothing,
	  // and any other value shows an error toast.
	  case R.id.my_new_shop_head_authentication:
		  if(isAuthed.equals("0")){
			  Intent identity = new Intent(MyNewShopInfo.this, JaltarenIdentity.class);
			  identity.putExtra("flag", "-2");
			  startActivityForResult(identity, 1);
		  }else if(isAuthed.equals("1")){
			  Toast.makeText(MyNewShopInfo.this, "您已经认证，无需再次认证！", Toast.LENGTH_SHORT).show();
		  }else if(!isAuthed.equals("-1")){
			  Toast.makeText(MyNewShopInfo.this, "数据加载错误！", Toast.LENGTH_SHORT).show();
		  }
		  break;
	  // Each of the five order rows opens MyNewShopOrderInfo with a "where" code and a title. Rows
	  // 1 to 3 pass 1, 2 and 3, row 4 passes 6 and row 5 passes 5.
	  case R.id.my_new_shop_linear_info1:
		  Intent _checking = new Intent(MyNewShopInfo.this,MyNewShopOrderInfo.class);
		  _checking.putExtra("where", 1);
		  _checking.putExtra("title", "审核中商品");
		  startActivity(_checking);
		  break;
	  case R.id.my_new_shop_linear_info2:
		  Intent _waitUp = new Intent(MyNewShopInfo.this,MyNewShopOrderInfo.class);
		  _waitUp.putExtra("where", 2);
		  _waitUp.putExtra("title", "待上架商品");
		  startActivity(_waitUp);
		  break;
	  case R.id.my_new_shop_linear_info3:
		  Intent _isUping = new Intent(MyNewShopInfo.this,MyNewShopOrderInfo.class);
		  _isUping.putExtra("where", 3);
		  _isUping.putExtra("title", "已上架商品");
		  startActivity(_isUping);
		  break;
	  case R.id.my_new_shop_linear_info4:
		  Intent _isDown = new Intent(MyNewShopInfo.this,MyNewShopOrderInfo.class);
		  _isDown.putExtra("where", 6);
		  _isDown.putExtra("title", "已结束商品");
		  startActivity(_isDown);
		  break;
	  case R.id.my_new_shop_linear_info5:
		  Intent _isReject = new Intent(MyNewShopInfo.this,MyNewShopOrderInfo.class);
		  _isReject.putExtra("where", 5);
		  _isReject.putExtra("title", "驳回的商品");
		  // Only this order row waits for a result, with request code 5, so returning from it
		  // reloads the counts in onActivityResult.
		  startActivityForResult(_isReject, 5);
		  break;
	  case R.id.my_new_shop_isbundled:
		  // The bind button opens CaptureActivity with request code 1; whatever the result code,
		  // coming back shows the bound layout and reloads.
		  Intent bundelShop = new Intent(MyNewShopInfo.this,CaptureActivity.class);
		  bundelShop.putExtra("where", "myshop");
		  startActivityForResult(bundelShop, 1);
		  break;
	  case R.id.my_new_shop_relative_item1:
		  // The all-items row uses "where" 0 with the same order list screen.
		  Intent _allInfo = new Intent(MyNewShopInfo.this,MyNewShopOrderInfo.class);
		  _allInfo.putExtra("where", 0);
		  _allInfo.putExtra("title", "所有商品");
		  startActivity(_allInfo);
		  break;
	  case R.id.my_new_shop_relative_item2:
		  Intent _setMeal = new Intent(MyNewShopInfo.this,MySetMeal.class);
		  startActivity(_setMeal);
		  break;
	  case R.id.my_new_shop_relative_item3:
		  Intent _ticket = new Intent(MyNewShopInfo.this,PayOrderInfo.class);
		  startActivity(_ticket);
		  break;
	  case R.id.my_new_shop_relative_item4:
		  Intent _check = new Intent(MyNewShopInfo.this,FlowCheck.class);
		  startActivity(_check);
		  break;
	  case R.id.my_new_shop_relative_item5:
		  Intent hPro = new Intent(MyNewShopInfo.this,HonestProject.class);
		  hPro.putExtra("bzj", bzjFlag);
		  startActivity(hPro);
		  break;
	  case R.id.my_new_shop_relative_item6:
		  RPUitl.StartNoResult(MyNewShopInfo.this, BusinessIdenty.class);
		  break;
	  case R.id.my_new_shop_relative_item7:
		  initContactDialog();
		  break;
	  // These three ids belong to the contact dialog layout, so they can only fire after
	  // initContactDialog has assigned contactDialog; each path dismisses it.
	  case R.id.popu_shop_contact_text1:
		  // The CALL action places the call directly instead of opening the dialer, so it depends
		  // on the call-phone permission.
		  Intent _call = new Intent("android.intent.action.CALL",Uri.parse("tel:"+"400-000-0000"));
          startActivity(_call);
          contactDialog.dismiss();
		  break;
	  case R.id.popu_shop_contact_text2:
		  RPUitl.toQQ("100000000", "", MyNewShopInfo.this);
		  contactDialog.dismiss();
		  break;
	  case R.id.popu_shop_contact_text3:
		  contactDialog.dismiss();
		  break;
	  }
	}
	/**
	 * Replies are handled on the looper of the thread that built the activity. Only what 1 is
	 * handled, and other values fall through the switch.
	 */
	private Handler handler = new Handler(){
	  public void handleMessage(Message msg){
		String json = (String)msg.obj;
		switch(msg.what){
		  case 1:
			  // The spinner is hidden before parsing, so it disappears even when the JSON is
			  // malformed.
			  loadProgress.setVisibility(View.GONE);
			  try {
				JSONObject data = new JSONObject(json);
				// Status 1 means a shop exists, and counts, shop fields and authority values are
				// then read in turn. A missing key throws JSONException, which is printed, and
				// views filled before it keep their new values.
				if(data.getInt("status")==1){
					JSONObject checkedInfo = data.getJSONObject("c_count");
					isCheckingTimes = checkedInfo.getString("shenhezhong");
				    waitCheckTimes = checkedInfo.getString("daishangjia");
				    isUpTimes = checkedInfo.getString("shangjia");
				    isDownTimes = checkedInfo.getString("guoqi");
				    isRejectTimes = checkedInfo.getString("bohui");
				    allTimes = checkedInfo.getString("all");
					JSONObject shopInfo = data.getJSONObject("shop_info");
					shopHeadImageUrl = shopInfo.getString("shop_head_pic");
					initShopInfo(isCheckingTimes, waitCheckTimes, isUpTimes, isDownTimes, isRejectTimes,shopHeadImageUrl);
					manage.setText(shopInfo.getString("shop_name"));
					contact.setText(shopInfo.getString("qq_num"));
					infoText1.setText(allTimes+"件商品");
					bzjFlag = shopInfo.getString("bzj_ispay");
					// A value of "1" shows the paid deposit image and hides bzj_is_payed; any
					// other value shows the unpaid image and that marker.
					if(shopInfo.getString("bzj_ispay").equals("1")){
						deposit.setImageResource(R.drawable.my_shop_bzj_haved);
						bzjIsPay.setVisibility(View.INVISIBLE);
					}else{
						deposit.setImageResource(R.drawable.my_shop_bzj_nohave);
						bzjIsPay.setVisibility(View.VISIBLE);
					}
					if(shopInfo.getString("business_certifi").equals("1")){
						authentication.setImageResource(R.drawable.my_shop_rzsj);
						isAuthed = "1";
					}else{
						authentication.setImageResource(R.drawable.my_shop_not_rzsj);
						isAuthed = "0";
					}
					JSONObject signTimes = data.getJSONObject("authority");
					infoText2.setText(signTimes.getString("surpl_time")+"次免费机会");
					infoText3.setText(signTimes.getString("piao_num")+"张票据");
				}else{
					// Any other status shows the bind button and its label and hides the header
					// and order block; onActivityResult reverses this before reloading.
					isBundled.setVisibility(View.VISIBLE);
					findViewById(R.id.my_new_shop_isbundled_word).setVisibility(View.VISIBLE);
					shopHead.setVisibility(View.GONE);
					allOrderInfo.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	  }
	};
	/**
	 * Builds a fresh dialog on each call and replaces contactDialog, so the popup's click cases
	 * always dismiss the latest one.
	 */
	@SuppressLint("InflateParams") public void initContactDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(MyNewShopInfo.this, R.style.MyAlertDialog);
		LinearLayout popu=(LinearLayout) LayoutInflater.from(MyNewShopInfo.this).inflate(R.layout.popu_shop_contact, null);
	    TextView textView1 = (TextView)popu.findViewById(R.id.popu_shop_contact_text1);
	    TextView textView2 = (TextView)popu.findViewById(R.id.popu_shop_contact_text2);
	    TextView textView3 = (TextView)popu.findViewById(R.id.popu_shop_contact_text3);
	    textView1.setText("电话联系客服");
	    textView2.setText("QQ联系客服");
	    textView3.setText("取消");
	    textView1.setOnClickListener(this);
	    textView2.setOnClickListener(this);
	    textView3.setOnClickListener(this);
	    // Takes the first row's LayoutParams, sets their width to three quarters of the screen
	    // width (a 1080-pixel screen gives 810) and applies them to the whole popup.
	    LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) textView1.getLayoutParams();
	    params.width=(int)(0.75*JuSystem.getScreenWidth());
	    popu.setLayoutParams(params);
	    builder.setView(popu);
	    contactDialog = builder.create();
	    // Touching outside does not close the dialog, so it closes through one of the three rows
	    // or the back key.
	    contactDialog.setCanceledOnTouchOutside(false);
	    contactDialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // Both request codes used in onClick, 1 and 5, end here. resultCode is not checked, so
	  // backing out without a change still resets the layout to the bound state and repeats the
	  // shop request.
	  if(requestCode == 1||requestCode == 5){
		  isBundled.setVisibility(View.GONE);
		  findViewById(R.id.my_new_shop_isbundled_word).setVisibility(View.GONE);
		shopHead.setVisibility(View.VISIBLE);
		allOrderInfo.setVisibility(View.VISIBLE);
		JuSystem.SendGetAndHandleWhat("https://api.shop.example/shop/get_shop_info/access_token/"+JuSystem.get_access_token(), handler, 1);
		loadProgress.setVisibility(View.VISIBLE);
	  }
	  super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onResume() {
		//umeng统计页面标示
		MobclickAgent.onResume(this);
		//百度统计页面标示
		StatService.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		//umeng统计页面标示
		MobclickAgent.onPause(this);
		//百度统计页面标示
		StatService.onPause(this);
		super.onPause();
	}
}
