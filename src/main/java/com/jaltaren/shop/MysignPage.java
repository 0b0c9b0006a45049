/*
 * Runs the product sign-up screen: the user scans a product, picks a category, recommender and
 * start date, enters a single or range price, then submits everything as one GET request. Scanning
 * (request 1) fills title, stock, item id and main image and sets isGetInfoFlag to 1, which
 * unlocks the text fields; until then, tapping a field reopens the scanner. Shared fields carry
 * state between handlers: soldType and qujianFlag for the price mode, submitUpTime as epoch
 * seconds, selectedImageSite for which thumbnail is being replaced, and timedSite for which date
 * the picker edits. Server replies come back on handler by what code (1 quota, 2 submit, 3 save to
 * store); image uploads finish on handler2.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.goodsImpl.PeopleInfoImpl;
import com.jaltaren.httpsUtil.DeviceInfo;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.httpsUtil.Util;
import com.jaltaren.swipe.activity.ChenActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MysignPage extends ChenActivity implements OnClickListener, OnDateSetListener {

	private Button addGood;
	private Button quJianJia;
	private Button commit;
	private Button video;
	private EditText title;
	private EditText quJainJiaEdit1;
	private EditText quJainJiaEdit2;
	private EditText inStore;
	private EditText qqNumb;
	private EditText signSayed;
	private EditText normalPriceEdit;
	private ImageView WeiboShare;
	private ImageView freeSign;
	private ImageView peopleImage;
	private TextView peopleName;
	private TextView back;
	private TextView tag;
	private TextView signTitle;
	private TextView upTime;
	private TextView downTime;
	private TextView freeTimes;
	private TextView showInstruction;
	private ImageView imageView;
	private Goods myGood;
	private RelativeLayout signUpTime;
	private RelativeLayout signDownTime;
	private RelativeLayout recomenPeopleLinear;
	private LinearLayout tagShowLinear;
	private LinearLayout qujianPrice;
	private LinearLayout price;
	private LinearLayout imageGroup;
	/**
	 * Free-quota endpoint URL, built in init from the current access token and requested once with
	 * what code 1.
	 */
	private String getFreeTimesPath;
	/**
	 * Image URLs kept index-aligned with imageList; slot 0 is the main image and is mirrored into
	 * rp_pic_url0 whenever it changes.
	 */
	private ArrayList<String> myImageList;
	private ArrayList<ImageView> imageList;
	private String lable_id;
	/**
	 * Category id from GetTag; "0" means none chosen, and commit refuses to submit while it is
	 * "0".
	 */
	private String categoryId = "0";
	/**
	 * Entry type from the launching intent's "info" extra; it must be a numeric string, because
	 * the switches call Integer.parseInt on it. It is also sent as the category parameter.
	 */
	private String whereIn;
	/**
	 * Start and end dates as epoch seconds at local midnight, written by setTime; only
	 * submitUpTime goes into the commit URL.
	 */
	private String submitUpTime;
	private String submitDownTime;
	private String peopleId;
	private String qujianPrice1;
	private String qujianPrice2;
	private String rp_iid;
	private String rp_pic_url0;
	private String rp_title;
	private String rp_store;
	private ProgressDialog dialog;
	private ProgressDialog progress;
	private ProgressDialog picUploadDialog;
	/**
	 * 0 until a scan result arrives in onActivityResult, then 1; onStart and the field click cases
	 * read it to lock or unlock editing.
	 */
	private int isGetInfoFlag = 0;
	private IWXAPI api;
	private String app_id = "YOUR_WECHAT_APP_ID";
	/**
	 * True while the single-price row is shown; the range button flips it and soldType together.
	 */
	private boolean qujianFlag = true;
	/**
	 * Price mode sent as is_sold: "2" for a range, "0" after switching back from range, and "1"
	 * before any toggle. Any value other than "2" reads normalPriceEdit.
	 */
	private String soldType = "1";
	private String nick;
	private SimpleDateFormat format;
    private Calendar calendar;  
    private int month;
    private int day;
    private int year;
    /**
     * Start date split into parts by setTime site 1; used as the base for the end-date default,
     * its dialog and its limits.
     */
    private int daydown2;
    private int monthdown2;
    private int yeardown2;
    private String start_discount;
    /**
     * Number of days in the current month, taken once in onCreate; setUpTime and setDownTime use
     * it to roll days over into the next month.
     */
    private int maxDay;
    private int hourInDay;
    /**
     * Which date the open picker edits, 1 for start and 2 for end; set by the
     * CustomerDatePickerDialog constructor and read by onDateSet, onDateChanged and updateMyDate.
     */
    private int timedSite;
    private CustomerDatePickerDialog DateDialog;
    private String newImageUrl = null;
	/**
	 * Static reference to the last constructed page, handed out by getInstance.
	 */
	private static MysignPage instance;
	/**
	 * Thumbnail slot (0-4) the user tapped, used when the uploaded or managed image comes back.
	 */
	private int selectedImageSite;
	private View popView;
	private PopupWindow popupWindows;
	
	public MysignPage(){
		instance=this;
	}
	
	public static Activity getInstance(){
		return instance;
	}
	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run first, because it binds the views and creates calendar, which the lines
		// below read.
		setContentView(R.layout.signpage);
		init();
		Intent _up=this.getIntent();
		whereIn=_up.getStringExtra("info");
		signTitle.setText(_up.getStringExtra("title"));
		Log.e("TAG", "whereIn: "+whereIn);
		
		
		// The format must exist before setUpTime, since setTime parses with it.
		format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		hourInDay=calendar.get(Calendar.HOUR_OF_DAY);
		maxDay=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// The default start is tomorrow, or the day after tomorrow from 17:00 on. For example, at
		// 16:30 on day 10 it is day 11, and at 18:00 it is day 12. The value may pass maxDay;
		// setUpTime handles that.
		if(hourInDay<17) day= calendar.get(Calendar.DAY_OF_MONTH)+1;
		else day= calendar.get(Calendar.DAY_OF_MONTH)+2;
		
		// Calendar.MONTH is zero-based, so one is added to get the month as shown.
		month=calendar.get(Calendar.MONTH) + 1;
		year=calendar.get(Calendar.YEAR);
		
		// setUpTime already resets the end date through setTime site 1; the second call computes
		// the same end date again.
		setUpTime(year,month,day);
		setDownTime(year,month,day);
		// On the first launches, shows the guide overlay once per entry type 1-4, marking each
		// JuSystem state flag as seen by changing it from 1 to 2.
		if(JuSystem.getStartCount()<=1){
			switch (Integer.parseInt(whereIn)) {
			case 1:
				if(JuSystem.state1==1) imageView.setVisibility(View.VISIBLE);
				JuSystem.state1=2;
				break;
			case 2:
				if(JuSystem.state2==1) imageView.setVisibility(View.VISIBLE);
				JuSystem.state2=2;
				break;
			case 3:
				if(JuSystem.state3==1) imageView.setVisibility(View.VISIBLE);
				JuSystem.state3=2;
				break;
			case 4:
				if(JuSystem.state4==1) imageView.setVisibility(View.VISIBLE);
				JuSystem.state4=2;
				break;
			default:
				break;
			}
		}
		
		// Any touch on the overlay hides it, and returning true consumes the event.
		imageView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imageView.setVisibility(View.GONE);
				return true;
			}
		});
		// Preloads a stored recommender when JuSystem holds a non-empty avatar URL, so peopleId
		// can be submitted without opening the picker.
		if(!JuSystem.getPeopleUrl().equals("")){
			JuSystem.myImageLoader.displayImage(JuSystem.getPeopleUrl(), peopleImage);
			peopleName.setText(JuSystem.getPeopleNick());
			peopleId=JuSystem.getPeopleId();
		}
	}

	/**
	 * Turns a day past the month's end into a day of the next month, or January of the next year
	 * after December. With maxDay 30, day 31 becomes day 1 of the next month. The string has no
	 * zero padding, which the default lenient SimpleDateFormat parse accepts.
	 */
	private void setUpTime(int myYear , int myMonth , int myDay){
		if(myDay>maxDay){
			if(myMonth>=12) setTime(myYear+1 + "-" + 1 + "-" + (myDay-maxDay), "", 1);
			else setTime(myYear + "-" + (myMonth+1) + "-" + (myDay-maxDay), "", 1);
		}else
			setTime(myYear + "-" + myMonth + "-" + myDay, "", 1);
	}
	
	/**
	 * The end date defaults to start plus three days with the same rollover. For example, start
	 * day 29 in a 30-day month gives 29+3-30 = day 2 of the next month.
	 */
	private void setDownTime(int myYear , int myMonth , int myDay){
		if(myDay+3>maxDay){
			if(myMonth>=12) setTime(myYear+1 + "-" + 1 + "-" + (myDay+3-maxDay), "", 2);
			else setTime(myYear + "-" + (myMonth+1) + "-" + (myDay+3-maxDay), "", 2);
		}else
			setTime(myYear + "-" + myMonth + "-" + (myDay+3), "", 2);
	}
	
	@Override
	protected void onStart() {
		// Reapplied on every start, so returning from other screens keeps the fields locked until
		// a scan has succeeded.
		if(isGetInfoFlag==0){
			setFieldsEditable(false);
		}else if(isGetInfoFlag==1){
			setFieldsEditable(true);
		}
		super.onStart();
	}

	/**
	 * Only touch focus is toggled, so a locked field still delivers onClick, which the click cases
	 * use to send the user to the scanner.
	 */
	private void setFieldsEditable(boolean is){
		title.setFocusableInTouchMode(is);
		normalPriceEdit.setFocusableInTouchMode(is);
		quJainJiaEdit1.setFocusableInTouchMode(is);
		quJainJiaEdit2.setFocusableInTouchMode(is);
		inStore.setFocusableInTouchMode(is);
		signSayed.setFocusableInTouchMode(is);
		qqNumb.setFocusableInTouchMode(is);
	}
	
	@SuppressLint("SimpleDateFormat")
	protected void setTime(String date ,String endDate, int site) {
		if(site==1){
			if(!endDate.equals("")){
				upTime.setText(date+" 至 "+endDate);
			}else{
				upTime.setText(date);
			}
				// Midnight local time; getTime()/1000 turns milliseconds into whole seconds. On a
				// parse error the previous submitUpTime is kept.
				String myTime = date + " 00:00:00";
				try {
					Date time = format.parse(myTime);
					submitUpTime = String.valueOf(time.getTime()/1000);
					System.out.println("timeFlag: "+submitUpTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			// Expects exactly "year-month-day" with numeric parts; anything else throws from the
			// index or parseInt.
			String[] arr = date.split("-");
			daydown2 = Integer.parseInt(arr[2]);
			monthdown2 = Integer.parseInt(arr[1]);
			yeardown2 =Integer.parseInt(arr[0]);
			setDownTime(yeardown2, monthdown2, daydown2);
		}else{	
			if(site==2){
				downTime.setText(date);
				String myTime=date+" 00:00:00";
				try {
					Date time=format.parse(myTime);
					submitDownTime=String.valueOf(time.getTime()/1000);
					Log.e("TAG", "dowmTime"+submitDownTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	/**
	 * Binds views and listeners, creates the WeChat API handle, calendar and thumbnail list, sets
	 * the JuSystem context and sends the free-quota request. The reply arrives in handler case 1.
	 */
	private void init() {
		//初始化视图View
		addGood=(Button)findViewById(R.id.signpage_saoma);
		quJianJia=(Button)findViewById(R.id.signpage_but_qujianjia);
		commit=(Button)findViewById(R.id.signpage_commit);
		video=(Button)findViewById(R.id.signpage_video);
		title=(EditText)findViewById(R.id.signpage_title);
		quJainJiaEdit1=(EditText)findViewById(R.id.signpage_qujianjia1);
		quJainJiaEdit2=(EditText)findViewById(R.id.signpage_qujianjia2);
		inStore=(EditText)findViewById(R.id.signpage_store);
		signSayed=(EditText)findViewById(R.id.signpage_sayed_content);
		qqNumb=(EditText)findViewById(R.id.signpage_qq_number);	
		normalPriceEdit=(EditText)findViewById(R.id.signpage_price);
		back=(TextView)findViewById(R.id.signpage_back);
		tag=(TextView)findViewById(R.id.signpage_tag);
		upTime=(TextView)findViewById(R.id.signpage_up_time);
		downTime=(TextView)findViewById(R.id.signpage_down_time);
		signTitle=(TextView)findViewById(R.id.signpage_title_id);
		freeTimes=(TextView)findViewById(R.id.signpage_free_times_remind);
		showInstruction=(TextView)findViewById(R.id.signpage_introduce);
		peopleName=(TextView)findViewById(R.id.signpage_people_name);
		freeSign=(ImageView)findViewById(R.id.signpage_freesign_image);
		WeiboShare=(ImageView)findViewById(R.id.signpage_vip);
		imageView=(ImageView)findViewById(R.id.signpage_pre_image);
		peopleImage=(ImageView)findViewById(R.id.signpage_people_image);
		price=(LinearLayout)findViewById(R.id.signpage_linear_price);
		qujianPrice=(LinearLayout)findViewById(R.id.signpage_linear_qujian_price);
		imageGroup=(LinearLayout)findViewById(R.id.signpage_image_linear);
		signUpTime=(RelativeLayout)findViewById(R.id.signpage_linear_up_time);
		signDownTime=(RelativeLayout)findViewById(R.id.signpage_linear_down_time);
		tagShowLinear=(LinearLayout)findViewById(R.id.signpage_tag_linear);
		recomenPeopleLinear=(RelativeLayout)findViewById(R.id.signpage_people_linaerlayout);
		//开启监听
		addGood.setOnClickListener(this);
		quJianJia.setOnClickListener(this);
		commit.setOnClickListener(this);
		back.setOnClickListener(this);
		video.setOnClickListener(this);
		tag.setOnClickListener(this);
		upTime.setOnClickListener(this);
		showInstruction.setOnClickListener(this);
		WeiboShare.setOnClickListener(this);
		signSayed.setOnClickListener(this);
		qqNumb.setOnClickListener(this);
		title.setOnClickListener(this);
		normalPriceEdit.setOnClickListener(this);
		quJainJiaEdit1.setOnClickListener(this);
		quJainJiaEdit2.setOnClickListener(this);
		inStore.setOnClickListener(this);
		signUpTime.setOnClickListener(this);
		signDownTime.setOnClickListener(this);
		tagShowLinear.setOnClickListener(this);
		recomenPeopleLinear.setOnClickListener(this);
		
		api= WXAPIFactory.createWXAPI(this, app_id,false);
		calendar = Calendar.getInstance();
		imageList=new ArrayList<ImageView>();
		getFreeTimesPath="http://b.m.shop.example/shop/get_shop_event_time/access_token/"+JuSystem.get_access_token();
		JuSystem.setContext(this);
		progress=new ProgressDialog(this);
		dialog=new ProgressDialog(this);
		picUploadDialog=new ProgressDialog(this);
		JuSystem.SendGetAndHandleWhat(getFreeTimesPath,handler,1);//向服务器端发送请求,得到该用户的免费额度
		// On leaving the maximum field, compares both range prices, counting empty as 0.
		// Unparsable text ends the check silently, and a bad pair only shows a toast; commit does
		// not repeat this check. For example, minimum 10 and maximum 8 shows the warning.
		quJainJiaEdit2.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Double price2;
				Double price1 = 0.0;
				if(!hasFocus){
					try {
					if(!quJainJiaEdit2.getText().toString().equals("")){
						price2=Double.parseDouble(quJainJiaEdit2.getText().toString());
					}else{
						price2=0.0;
					}
					if(!quJainJiaEdit1.getText().toString().equals("")){
						price1=Double.parseDouble(quJainJiaEdit1.getText().toString());
					}else{
						price1=0.0;
					}
					} catch (NumberFormatException e) {
						return;
					}

					if(price2<=price1){
						Toast.makeText(MysignPage.this, "区间价的最高价必须大于最低价！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// Thumbnails are square, with the side taken from the container's layout height.
		LayoutParams myParams=imageGroup.getLayoutParams();
		System.out.println("dev-LayoutParams::  "+myParams.height);
		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(myParams.height, myParams.height);
		params.setMargins(5, 5, 5, 5);
		// Creates one placeholder thumbnail with id 0; ids 0-4 are matched in onClick as slot
		// positions.
		for (int i = 0; i < 1; i++) {
			ImageView image=new ImageView(this);
			image.setLayoutParams(params);
			image.setOnClickListener(this);
			image.setId(i);
			image.setBackgroundResource(R.drawable.jaltaren_default);
			imageList.add(image);
			imageGroup.addView(imageList.get(i));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Ids 0-4 belong to the thumbnails that init and initImage number by position. Each
		// records its slot and opens the image-source popup.
		switch (v.getId()) {
		case 0:
			selectedImageSite=0;
			initPopupWindow(MysignPage.this);
			 break;
		case 1:
			selectedImageSite=1;
			initPopupWindow(MysignPage.this);
			 break;
		case 2:
			selectedImageSite=2;
			initPopupWindow(MysignPage.this);
			 break;
		case 3:
			selectedImageSite=3;
			initPopupWindow(MysignPage.this);
			 break;
		case 4:
			selectedImageSite=4;
			initPopupWindow(MysignPage.this);
			 break;
		case R.id.signpage_tag_linear://商品标签
			Intent _tag2=new Intent(MysignPage.this,GetTag.class);
			startActivityForResult(_tag2, 4);
			break;
		case R.id.signpage_back://左上角的返回图标
			finish();
			break;
		case R.id.signpage_introduce:
			// Reopens the guide overlay for entry types 1-4.
			switch (Integer.parseInt(whereIn)) {
			case 1:
				imageView.setVisibility(View.VISIBLE);
				break;
			case 2:
				imageView.setVisibility(View.VISIBLE);
				break;
			case 3:
				imageView.setVisibility(View.VISIBLE);
				break;
			case 4:
				imageView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			break;
		// The video opens only when the network is up and the connection is Wi-Fi; otherwise the
		// user gets a toast.
		case R.id.signpage_video://视频图标
			if(!JuSystem.isNetworkConnected()){
				Toast.makeText(MysignPage.this, "网络错误，请检查...", Toast.LENGTH_SHORT).show();
			}else{	
				if(JuSystem.isConnectWifi()){
					Intent _video=new Intent(MysignPage.this,VideoPlay.class);
					startActivity(_video);
				}else {
					Toast.makeText(MysignPage.this, "建议在WiFi下使用！", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.signpage_saoma:
			toCamera();
			break;
		case R.id.signpage_title:
			// Before a scan has filled the form, tapping any input field starts the scanner
			// instead of editing.
			if(isGetInfoFlag==0){
				toCamera();
			}
			break;
		// Switches between single and range price, clearing the fields being shown. Entry type "4"
		// refuses range mode.
		case R.id.signpage_but_qujianjia://切换区间价与普通价格
			if(!whereIn.equals("4")){
				if(qujianFlag){
					quJianJia.setBackgroundResource(R.drawable.interval_btn_selected);
					quJainJiaEdit1.setText("");
					quJainJiaEdit2.setText("");
					qujianPrice.setVisibility(View.VISIBLE);
					price.setVisibility(View.GONE);
					soldType="2";
					qujianFlag=false;
				}else {
					if(!qujianFlag){
						quJianJia.setBackgroundResource(R.drawable.interval_btn);
						normalPriceEdit.setText("");
						normalPriceEdit.setHint("请输入活动价格");
						qujianPrice.setVisibility(View.GONE);
						price.setVisibility(View.VISIBLE);
						soldType="0";
						qujianFlag=true;
					}
				}
			}else{
				Toast.makeText(MysignPage.this, "区间价暂未开放！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.signpage_qujianjia1://区间价1
			if(isGetInfoFlag==0){
				toCamera();
			}
			break;
		case R.id.signpage_qujianjia2://区间价2
			if(isGetInfoFlag==0){
				toCamera();
			}
			break;
		case R.id.signpage_price://非区间价,普通的产品
			if(isGetInfoFlag==0){
				toCamera();
			}
			break;
		case R.id.signpage_store://商品数量
			if(isGetInfoFlag==0){
				toCamera();
			}
			break;
		case R.id.signpage_tag://商品标签
			Intent _tag1=new Intent(MysignPage.this,GetTag.class);
			startActivityForResult(_tag1, 4);
			break;
		case R.id.signpage_linear_up_time:
			showTimeDialog(1);
			break;
		case R.id.signpage_up_time:
			showTimeDialog(1);
			break;
		case R.id.signpage_qq_number://输入QQ号
			if(isGetInfoFlag==0){
				toCamera();
			}
			break;
		case R.id.signpage_linear_down_time:
			showTimeDialog(2);
			break;
		case R.id.signpage_people_linaerlayout://获取推荐人信息
			Intent _getRecomment=new Intent(MysignPage.this,PeopleRecomonInfo.class);
			startActivityForResult(_getRecomment, 3);
			break;
		case R.id.signpage_sayed_content://获得推荐理由
			if(isGetInfoFlag==0){
				toCamera();
			}
			break;
		case R.id.signpage_vip://分享到微信
			shareToWeixin();
			break;
		case R.id.signpage_commit://点击提交
				// The range mode reads minimum and maximum; single mode sends the one price as
				// rp_price and "0" as the top price.
				if (soldType.equals("2")) {
					qujianPrice1 = quJainJiaEdit1.getText().toString();
					qujianPrice2 = quJainJiaEdit2.getText().toString();
				} else {
					qujianPrice1 = normalPriceEdit.getText().toString();
					qujianPrice2 = "0";
				}
				rp_title = title.getText().toString();
				rp_store = inStore.getText().toString();
				String sayed = signSayed.getText().toString();
				String qq = qqNumb.getText().toString();
				lable_id = categoryId;
				start_discount = submitUpTime;
				// Requires a non-empty title of at most 20 characters, a non-empty stock and a
				// chosen category; price checks follow per mode.
				if (!rp_title.equals("") && !rp_store.equals("") && !lable_id.equals("0") 
						 && rp_title.length()<=20) {
					if (soldType.equals("2")) {// 区间价
						if (!qujianPrice1.equals("") && !qujianPrice2.equals("")) {
							// The maximum goes in as yijia_price_top and the minimum as rp_price;
							// the reply is handled by handler case 2.
							String commitPath = getCommitUrl(rp_iid, lable_id,
									whereIn, soldType, qujianPrice2,
									qujianPrice1, rp_store, start_discount,
									rp_title, rp_pic_url0, peopleId, sayed, qq);
							JuSystem.showLoadBar(dialog, "正在提交",
									"商品信息提交中，请稍后。。。");
							JuSystem.SendGetAndHandleWhat(commitPath,
									handler, 2);
						} else {
							Toast.makeText(MysignPage.this, "输入正确的区间价！",
									Toast.LENGTH_SHORT).show();
						}
					} else {// 非区间价
						if (!qujianPrice1.equals("")) {
							String commitPath = getCommitUrl(rp_iid, lable_id,
									whereIn, soldType, qujianPrice2,
									qujianPrice1, rp_store, start_discount,
									rp_title, rp_pic_url0, peopleId, sayed, qq);
							JuSystem.showLoadBar(dialog, "正在提交",
									"商品信息提交中，请稍后。。。");
							JuSystem.SendGetAndHandleWhat(commitPath,
									handler, 2);
						} else {
							Toast.makeText(MysignPage.this, "输入正确的价格！",
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {// 判断信息是否符合要求
					Toast.makeText(MysignPage.this,
							"文字标题不能超过20或其他错误，请检查！", Toast.LENGTH_SHORT)
							.show();
				}
			break;
		default:
			break;
		}
	}
	/**
	 * 将网页分享至微信朋友圈
	 * */
	public void shareToWeixin(){
		// Shares a fixed web page with the app icon as thumbnail to the WeChat timeline. sendReq
		// returning false is reported as the client being absent.
		api.registerApp(app_id);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "www.shop.example";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "示例商家";
		msg.description = "时下最受欢迎的网购平台,淘宝商家必备";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		Req req = new Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		if(api.sendReq(req)){
		  Toast.makeText(getApplicationContext(), "正在启动微信！", Toast.LENGTH_SHORT).show();
		}
		else 
      	Toast.makeText(getApplicationContext(), "请安装微信客户端！", Toast.LENGTH_SHORT).show();
	}
	
    /**
     * Appends the current milliseconds so each request gets a distinct transaction; a null type
     * yields the timestamp alone.
     */
    private String buildTransaction(final String type) {  
    	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	/*
	 * 拼接报名信息的提交链接
	 * */
	private String getCommitUrl(String rp_iid,String lable_id,String category,String is_sold,String yijia_price_top,String rp_price,
			String rp_quantity,String start_discount,String rp_title,String rp_pic_url0,String people_Id,String say,String qq){
		// Ids, prices, stock and start time go in as raw path segments. Title, picture URL and
		// reason are encoded with the platform's default-charset URLEncoder, while recommender and
		// qq are appended as given.
		StringBuffer sb=new StringBuffer();
		sb.append("http://b.m.shop.example/event/queue_put_c/access_token/")
		.append(JuSystem.get_access_token()).append("/rp_iid/").append(rp_iid)
		.append("/lable_id/").append(lable_id).append("/category/").append(category)
		.append("/is_sold/").append(is_sold).append("/yijia_price_top/")
		.append(yijia_price_top).append("/rp_price/")
		.append(rp_price).append("/rp_quantity/")
		.append(rp_quantity).append("/start_discount/").append(start_discount)
		.append("/?rp_title=").append(URLEncoder.encode(rp_title)).append("&rp_pic_url0=")//这里对title和图片的URl进行编码，防止截断
		.append(URLEncoder.encode(rp_pic_url0)).append("&recommend=").append(people_Id).append("&app_version=")
		.append(DeviceInfo.getAppVersionName(this)).append("&umeng_channe=")
		.append(DeviceInfo.getChannelInfo(this)).append("&isform=android")
		.append("&reasons=").append(URLEncoder.encode(say))//对推荐理由进行编码，防止截断
		.append("&qq=").append(qq);
		return sb.toString();
	}

	/**
	 * Builds the save-to-store URL that IsExitSign sends; the title and picture URL are encoded as
	 * in getCommitUrl.
	 */
	public String getSaveUrl(String rp_iid,String rp_title,String rp_price,String rp_quantity,String category,String is_sold,String yijia_price_top,String rp_pic_url0){
		StringBuffer sBuffer=new StringBuffer();
		sBuffer.append("http://b.m.shop.example/item/save_queue_info/access_token/")//保存商品信息至仓库的链接
		.append(JuSystem.get_access_token()).append("/rp_iid/").append(rp_iid)
		.append("?rp_title=").append(URLEncoder.encode(rp_title))//这里对title和图片的URl进行编码，防止截断
		.append("&rp_price=").append(rp_price)
		.append("&rp_quantity=").append(rp_quantity)
		.append("&category=").append(category)
		.append("&is_sold=").append(is_sold)
		.append("&yijia_price_top=").append(yijia_price_top)
		.append("&rp_pic_url0=").append(URLEncoder.encode(rp_pic_url0));//这里对title和图片的URl进行编码，防止截断
	return sBuffer.toString();
	}
	
	/**
	 * The scanner is told it came from this page; its result is accepted in onActivityResult only
	 * when resultCode is 1.
	 */
	private void toCamera(){
		Intent _camera=new Intent(MysignPage.this,CaptureActivity.class);
		_camera.putExtra("where", "signpage");
		startActivityForResult(_camera,1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==1&&requestCode==4){
			tag.setText(data.getStringExtra("selected"));
			categoryId=data.getStringExtra("position");
			Log.e("TAG", "categoryId: "+categoryId);
		}else if(resultCode==1&&requestCode==1){
			isGetInfoFlag=1;
			setFieldsEditable(true);
			myGood=(Goods) data.getSerializableExtra("goods");
			myImageList=data.getStringArrayListExtra("images");
			title.setText(myGood.getTitle());
			inStore.setText(myGood.getAmount());
			rp_pic_url0=myGood.getImageUrl();
			rp_iid=myGood.getRp_iid();
			addGood.setVisibility(View.GONE);
			imageGroup.setVisibility(View.VISIBLE);
			for (int i = 0; i < 1; i++) {
				JuSystem.myImageLoader.displayImage(myImageList.get(i), imageList.get(i));
			}
		}else if(requestCode==2){
			if(data!=null){
				getMotifyImage(data);
			}
		}else if(requestCode==3){//从推荐人页面返回,显示推荐人
			if(data!=null){
				PeopleInfoImpl peopleInfo=(PeopleInfoImpl) data.getSerializableExtra("data");
				JuSystem.myImageLoader.displayImage(peopleInfo.getPeopleImageUrl(), peopleImage);
				peopleName.setText(peopleInfo.getPeopleNick());
				peopleId=peopleInfo.getPeopleId();
			}
		}else if(requestCode==5){// 拍摄照片
			// The camera wrote to this fixed file through EXTRA_OUTPUT, so the intent data is not
			// needed; the same name is used when the camera is launched.
			File temp = new File(Environment.getExternalStorageDirectory() + "/"+ "jaltarenImage.jpg");			
			if (temp.exists()) {
				JuSystem.setPhotoZoom( Uri.fromFile(temp),MysignPage.this);// 对图片进行裁剪
			}
		}else if(requestCode==6){// 从本地取图片
			if(data!=null){
				JuSystem.setPhotoZoom(data.getData(),MysignPage.this);// 对图片进行裁剪
			}
		}else if(requestCode==7){
			File file=JuSystem.getTempFile();
			//将从相机,相册拍照或者选择的图片进行剪切的文件上传到服务器
			if (file != null && file.length() > 0) {
				JuSystem.showLoadBar(picUploadDialog,"图片上传", "图片正在上传，请稍候。。。");
				JuSystem.uploadFile(file,handler2);
			}
			
		}else if(requestCode==8){//从管理图片返回
			if(data!=null){
				String url=data.getStringExtra("imagePath");
				
				myImageList.set(selectedImageSite, url);
				JuSystem.myImageLoader.displayImage(myImageList.get(selectedImageSite), imageList.get(selectedImageSite));
				rp_pic_url0 = myImageList.get(0);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 处理从图片管理返回来的数据，用于显示
	 * 
	 * @param data
	 */
	private void getMotifyImage(Intent data) {
		ArrayList<Integer> flag=data.getIntegerArrayListExtra("flags");
		ArrayList<Integer> site=data.getIntegerArrayListExtra("site");
		Log.e("TAG", "flag: "+flag);
		Log.e("TAG", "site: "+site);
		boolean exit=false;
		// Keeps only positions listed in "site" and nulls out every other position in both lists,
		// so they stay aligned.
		for (int i = 0; i < myImageList.size(); i++) {
			for (int j = 0; j < site.size(); j++) {
				if(i==site.get(j)){
					Log.e("TAG", "true: "+i);
					exit=true;
				}
			}
			if(!exit){
				imageList.set(i, null);
				myImageList.set(i, null);
				Log.e("TAG", "delete "+i);
			}
			exit=false;
		}
		// Each pass removes the first remaining null from both lists.
		for (int i = 0; i < imageList.size(); i++) {
			imageList.remove(null);
			myImageList.remove(null);
		}
		// The position whose flag is 1 is the new main image; it is moved to the front of both
		// lists so slot 0 stays the main image.
		int major=flag.indexOf(1);//主图片的位置
		if(major!=0){//主图片替换
			Log.e("TAG", "indexOf: "+major);
			ImageView image=imageList.get(major);
			imageList.remove(major);
			imageList.add(0, image);
			String pic=myImageList.get(major);
			myImageList.remove(pic);
			myImageList.add(0, pic);
		}
		// Drops the trailing extra view (the add tile) when there are more views than URLs, before
		// initImage rebuilds the row.
		if(imageList.size()>myImageList.size()){
			imageList.remove(imageList.size()-1);
		}
		initImage(imageList);
	}
	
	public void initImage(ArrayList<ImageView> list) {
		// With fewer than five views, adds a 155-pixel add tile. It has its own click listener, so
		// taps on it do not reach the slot cases in onClick. Views are added to the imageList
		// field, which is the list passed in from getMotifyImage.
		if(list.size()<5){
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(155, 155);
			params.setMargins(5, 5, 5, 5);
			ImageView image=new ImageView(MysignPage.this);
			image.setLayoutParams(params);
			image.setTag("add");
			image.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(MysignPage.this, "oooooo", Toast.LENGTH_SHORT).show();
				}
			});
			image.setBackgroundResource(R.drawable.add_img);
			imageList.add(image);
		}
		// Rebuilds the row, renumbering each view's id to its position so onClick's cases 0-4
		// match the current slots.
		imageGroup.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setId(i);
			imageGroup.addView(list.get(i));
		}
	}
	
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			picUploadDialog.dismiss();// 结束进度条
			String imagePath = (String) msg.obj;
			File tmepCameFile = JuSystem.getCameraFile();
			// Both temporary files are deleted whether or not the upload succeeded.
			if (tmepCameFile != null) {
				tmepCameFile.delete();// 删除相机拍摄的照片
			}
			File tmepFile = JuSystem.getTempFile();
			if (tmepFile != null) {
				tmepFile.delete();// 删除剪切的照片
			}
			// A null result means the upload failed and is only logged. Otherwise the URL-decoded
			// path replaces the tapped slot, and slot 0 is copied to rp_pic_url0.
			if (imagePath != null) {
				newImageUrl=URLDecoder.decode(imagePath);
				myImageList.set(selectedImageSite, newImageUrl);
				JuSystem.myImageLoader.displayImage(myImageList.get(selectedImageSite), imageList.get(selectedImageSite));
				rp_pic_url0=myImageList.get(0);//主图
			} else {
				Log.e("TAG", "图片上传失败");
			}
		}
	};
	@SuppressLint("InflateParams")
	private void initPopupWindow(Context context) {//初始化PopupWindow窗口
		popView=LayoutInflater.from(context).inflate(R.layout.set_image_popup_window, null);
		Button camera=(Button)popView.findViewById(R.id.set_image_from_camera);//相机
		Button picture=(Button)popView.findViewById(R.id.set_image_from_picture);//相册
		Button manageImage=(Button)popView.findViewById(R.id.set_image_from_picmanage);//图片管理
		Button cancel=(Button)popView.findViewById(R.id.set_image_cancel_but);//取消 		
		// The window is created on the first call and reused after. The background drawable lets
		// outside touches dismiss it.
		if(popupWindows==null){
			popupWindows=new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindows.setTouchable(true);
			popupWindows.setOutsideTouchable(true);
			popupWindows.setBackgroundDrawable(new BitmapDrawable());  
			popupWindows.showAtLocation(commit, Gravity.BOTTOM, 0, 0);
		}else{
			popupWindows.showAtLocation(commit, Gravity.BOTTOM, 0, 0);
		}
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(popupWindows.isShowing()){
					popupWindows.dismiss();
				}
			}
		});
		
		camera.setOnClickListener(new OnClickListener() {//相机拍照回调
			@Override
			public void onClick(View arg0) {
				// Camera capture writes to the fixed external file and returns under request 5;
				// each source button also closes the popup.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), "jaltarenImage.jpg")));
                startActivityForResult(intent, 5);
                if(popupWindows.isShowing()){
					popupWindows.dismiss();
				}
			}
		});
		picture.setOnClickListener(new OnClickListener() {//相册返回
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);  
				intent.setDataAndType(  
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
				startActivityForResult(intent, 6); 
				if(popupWindows.isShowing()){
					popupWindows.dismiss();
				}
			}
		});
		manageImage.setOnClickListener(new OnClickListener() {//图片管理
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MysignPage.this,Manage_Images.class);
				startActivityForResult(intent, 8);
				if(popupWindows.isShowing()){
					popupWindows.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(popupWindows.isShowing()){
					popupWindows.dismiss();
				}
			}
		});
	}
	/**
	 * 退出页面
	 */
	public void IsExitSign() {
		new AlertDialog.Builder(MysignPage.this)
		.setTitle("退出报名")
		.setMessage("是否确定退出报名，退出后信息保存到仓库！")
		.setPositiveButton("确定", 
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Reads prices the same way as commit, then sends the save request as what 3.
				// Handler case 3 closes the page when the status is 1.
				if(soldType.equals("2")){
					qujianPrice1=quJainJiaEdit1.getText().toString();
					qujianPrice2=quJainJiaEdit2.getText().toString();
				}else{
					qujianPrice1=normalPriceEdit.getText().toString();
					qujianPrice2="0";
				}
				rp_title=title.getText().toString();
				rp_store=inStore.getText().toString();
				String path = getSaveUrl(rp_iid, rp_title, qujianPrice1, rp_store,
						whereIn, soldType, qujianPrice2, rp_pic_url0);
				JuSystem.SendGetAndHandleWhat(path, handler,3);
				dialog.dismiss();
				JuSystem.showLoadBar(progress, "数据保存中", "请稍后。。。");
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	private void showTimeDialog(int site){
		Calendar cal=Calendar.getInstance();
		if(site==1){
			// The start dialog opens on the same default as onCreate: tomorrow, or the day after
			// from 17:00. The month is already zero-based, as DatePickerDialog expects.
			if(cal.get(Calendar.HOUR_OF_DAY)<17){
				DateDialog=new CustomerDatePickerDialog(MysignPage.this, R.style.MyAlertDialog, this,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)+1, site);
			}else{
				DateDialog=new CustomerDatePickerDialog(MysignPage.this, R.style.MyAlertDialog, this,
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)+2, site);
			}	
		}else{
			// The end dialog opens on the start month and day plus three, in the current year.
			if(site==2){
				DateDialog=new CustomerDatePickerDialog(MysignPage.this, R.style.MyAlertDialog, this,
						cal.get(Calendar.YEAR), monthdown2-1, daydown2+3, site);
			}
		}
		DateDialog.setTitle("设置报名时间");
		DateDialog.show();
		DatePicker dp = findDatePicker((ViewGroup) DateDialog.getWindow().getDecorView());
		if (dp != null) {
			// Walks the first three spinners of the picker's inner layout and hides the one whose
			// value exceeds 2000, the year, leaving month and day visible.
			for (int i = 0; i < 3; i++) {
				//首先通过下面的代码可以获得显示的日期数值
				int num = ((NumberPicker)((ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0)).getChildAt(i)).getValue();
				RPUitl.Log("date: "+num);
				//数值大于2000的是年份,将其设置成gone
				if(num>2000)  ((ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0)).getChildAt(i).setVisibility(View.GONE);
			}
		}	
	}
	/**
	 * 获取DatePickerDialog中的日期控件
	 * @param group
	 * @return
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}
			}
		}
		return null;
	}
	
	/**
	 * 设置日期控件是否可单击
	 * @param view
	 * @param touchable  如果为true,则可以触摸
	 */
	public void setDateTouchable(DatePicker view, boolean touchable){
		// Follows a fixed child path into the picker. It enables or disables the first child of
		// spinners 0 and 2 and always disables that of spinner 1; only the first path is checked
		// for null.
		View datePick =((ViewGroup)((ViewGroup)((ViewGroup) view.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
		if(datePick!=null){
			((ViewGroup)((ViewGroup)((ViewGroup) view.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0).setEnabled(touchable);
			((ViewGroup)((ViewGroup)((ViewGroup) view.getChildAt(0)).getChildAt(0)).getChildAt(1)).getChildAt(0).setEnabled(false);
			((ViewGroup)((ViewGroup)((ViewGroup) view.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0).setEnabled(touchable);
		}else
			RPUitl.Log("datePick is null");	
	}
	
	/**
	 * Date dialog whose change handler keeps the chosen start or end date within limits and snaps
	 * it back when outside.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {  
		public CustomerDatePickerDialog(Context context, int theme,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth,int site) {
			super(context, R.style.MyAlertDialog, callBack, year, monthOfYear, dayOfMonth);
			// Stored on the outer activity, so the most recently built dialog decides which date
			// later callbacks update.
			timedSite=site;
		}  
	      
		@SuppressWarnings("deprecation")
		@Override  
		public void onDateChanged(DatePicker view, int year, int month, int day) {  
		      Calendar calendar = Calendar.getInstance(); 
		      long offtime=0;
		      long myTime=0;
		      Date time=null;
		      // For the start date, the upper bound is 23:59:59 on the last day of next month. The
		      // lower bound is now, or from 17:00 this time tomorrow (day holds today+2). At
		      // 10:00, today is rejected and tomorrow allowed; at 18:00, tomorrow is rejected and
		      // the day after allowed.
		      if(timedSite==1){
		    	  calendar.add(Calendar.MONTH, 1);
		    	  int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		    	  calendar.set(Calendar.DAY_OF_MONTH, maxDay);
		    	  calendar.set(Calendar.HOUR_OF_DAY, 23);
		    	  calendar.set(Calendar.MINUTE, 59);
		    	  calendar.set(Calendar.SECOND, 59);
		    	  offtime=calendar.getTimeInMillis();// 下个月最后一天的时间
		    	  time = new Date();
				  if(hourInDay>=17){
					 time.setDate(MysignPage.this.day-1);
				  }
		      	  Calendar calendar2 = Calendar.getInstance();
		      	  calendar2.set(Calendar.YEAR, year);
		      	  calendar2.set(Calendar.MONTH, month);
		      	  calendar2.set(Calendar.DAY_OF_MONTH, day);
		      	  calendar2.set(Calendar.HOUR_OF_DAY, 0);
		      	  calendar2.set(Calendar.MINUTE, 0);
		      	  calendar2.set(Calendar.SECOND, 1);

		      	  myTime=calendar2.getTimeInMillis();
		      }else{
		    	  // For the end date, the upper bound is five days after the start day at
		    	  // 23:59:59, moved a month ahead when the start month is later than the current
		    	  // one. The lower bound is the start day at the current time. For example, a
		    	  // start on day 10 of this month allows days 11 to 15.
		    	  if(timedSite==2){
			    	  calendar.set(Calendar.DAY_OF_MONTH, daydown2);
			    	  calendar.set(Calendar.HOUR_OF_DAY, 23);
			    	  calendar.set(Calendar.MINUTE, 59);
			    	  calendar.set(Calendar.SECOND, 59);
			    	 if(monthdown2>MysignPage.this.month) calendar.add(Calendar.MONTH, 1);
			    	  calendar.add(Calendar.DAY_OF_MONTH, 5);// 5天后的时间
			    	  offtime=calendar.getTimeInMillis();// 5天后的时间
			    	  time = new Date();
			    	  
			    	  time.setMonth(monthdown2-1);
			    	  time.setDate(daydown2);
			      	  Calendar calendar2 = Calendar.getInstance();
			      	  calendar2.set(Calendar.YEAR, year);
			      	  calendar2.set(Calendar.MONTH, month);
			      	  calendar2.set(Calendar.DAY_OF_MONTH, day);
			      	  calendar2.set(Calendar.HOUR_OF_DAY, 0);
			      	  calendar2.set(Calendar.MINUTE, 0);
			      	  calendar2.set(Calendar.SECOND, 1);
			    	  myTime=calendar2.getTimeInMillis();
		    	  }
		      }
		      // On rejection, locks part of the picker, warns the user and resets the shown date
		      // through updateMyDate; a null view skips the check.
		      if(view!=null){
			      if(myTime<=time.getTime()){
			    	  setDateTouchable(view, false);
			    	  Toast.makeText(MysignPage.this, "请设置合理的时间！", Toast.LENGTH_SHORT).show();
			    	  updateMyDate();
			      }else if(myTime>=offtime){
			    	  setDateTouchable(view, false);
			    	  Toast.makeText(MysignPage.this, "请设置合理的时间！", Toast.LENGTH_SHORT).show();
			    	  updateMyDate();
			      }else{
			    	  setDateTouchable(view, true);
			      }
		      }
		}  
	}
	public void updateMyDate(){
		// Start resets to the default from onCreate; end resets to the day after the start.
		if(timedSite==1) DateDialog.updateDate(year, month-1, day);
		else if(timedSite==2) DateDialog.updateDate(year, monthdown2-1, daydown2+1);
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		setTime(year + "-" + (monthOfYear+1) + "-" + dayOfMonth, "", timedSite);
	}

	@Override
	protected void onResume() {
		// Analytics session tracking for both SDKs, paired with the calls in onPause.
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
	/**
	 * Handles JuSystem replies by what code. A JSON error is only printed, so on that path case 2
	 * leaves its progress dialog showing.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			JSONObject object;
			String result=(String)msg.obj;
			switch (msg.what) {
			case 1://得到后台的免费额度情况,包括免费额度的提示图片
				try {
					object = new JSONObject(result);
					// surpl_time is the remaining free count as a string; "0" switches the badge
					// to the default image. nick is saved for reLoad.
					if(object.getInt("status")==1){
						JSONObject data = object.getJSONObject("data");
						String freeState=data.getString("surpl_time");//剩余次数
						nick=data.getString("nick");
						if(freeState.equals("0")){
							freeSign.setImageResource(R.drawable.signpage_free_default);
						}else{
							freeSign.setImageResource(R.drawable.free_bg);
						}
						freeTimes.setText("剩余"+freeState+"次");
					}	
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {//上传报名信息
					JSONObject jsonObject = new JSONObject(result);
					dialog.dismiss();//提示进度条消失
					int status=jsonObject.getInt("status");
					Toast.makeText(MysignPage.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
					// On status 1, opens the success page and closes this one; otherwise only the
					// server's message is shown.
					if (status==1) {//跳转到上传成功的界面
						Intent _success=new Intent(MysignPage.this,SignSuccess.class);
						startActivity(_success);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3://保存页面信息到仓库
				try {
					object=new JSONObject(result);
					Toast.makeText(MysignPage.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
					if(object.getInt("status")==1){
						finish();
					}
					progress.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Sends a share-statistics request for the stored nick, which must already be set by the what
	 * 1 reply, because encoding a null nick throws.
	 */
	public void reLoad(){
		StringBuffer sBuffer=new StringBuffer();
		sBuffer.append("http://b.m.shop.example/selling/selling_share/nick/").append(URLEncoder.encode(nick))
			.append("/").toString();
		JuSystem.SendGetRequest(sBuffer.toString());
	}
}
