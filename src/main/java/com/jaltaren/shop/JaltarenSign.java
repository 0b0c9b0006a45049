/*
 * Runs a form where a merchant signs up a product. A scan fills in the title, stock and images.
 * The merchant then sets a price or a price range, a category tag, a recommender, a reason, a QQ
 * number and start and end dates, and a commit sends it all as one GET URL. Requests made through
 * JuSystem.SendGetAndHandleWhat reply to handler under what codes 1 (free sign-ups left), 2
 * (commit) and 3 (save on exit), and image uploads reply to handler2. Child screens return through
 * onActivityResult, keyed by request code. setTime keeps the start and end dates in step, both as
 * text and as epoch-second strings, and the custom date dialog limits which days may be picked.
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

/**
 * Acts as the click listener of every view it wires up and as the date-set callback of its date
 * dialog, so onClick branches on view id and onDateSet on timedSite.
 */
public class JaltarenSign extends ChenActivity implements OnClickListener,
		OnDateSetListener {
	private TextView signTitle;
	private EditText title;
	private EditText quJainJiaEdit1;
	private EditText quJainJiaEdit2;
	private EditText inStore;
	private EditText signSayed;
	private EditText qqNumb;
	private EditText normalPriceEdit;
	private Button addGood;
	private Button commit;
	private Calendar calendar;
	private String whereIn;
	private Button quJianJia;
	private TextView back;
	private TextView tag;
	private TextView upTime;
	private TextView downTime;
	private TextView peopleName;
	private TextView showInstruction;
	private TextView freeTimes;
	private RelativeLayout signUpTime,signDownTime,recomenPeopleLinear;
	private ProgressDialog dialog;
	private ProgressDialog progress;
	private ProgressDialog picUploadDialog;
	private LinearLayout price, qujianPrice, imageGroup,tagShowLinear;
	private ImageView peopleImage;
	private ImageView WeiboShare;
	private Button video;
	private ImageView freeSign;
	private ImageView imageView;
	private PopupWindow popupWindows;
	private View popView;

	/**
	 * Id of the tag chosen in GetTag; "0" means none has been picked, and commit sends nothing
	 * while it stays "0".
	 */
	private String categoryId = "0";
	private String rp_iid;
	private String lable_id;
	private String start_discount;
	private String rp_title;
	/**
	 * Main image URL sent on commit; it is set from the scan result and reset to the first entry
	 * of myImageList after each image pick or upload.
	 */
	private String rp_pic_url0;
	private String rp_store;
	private String peopleId;
	private String qujianPrice2;	//区间价最高价
	private String qujianPrice1;	//区间价最低价
	/**
	 * GET URL for the count of free sign-ups left, built once in init with the access token;
	 * reLoad sends it again.
	 */
	private String getFreeTimesPath;
	/**
	 * Which date the open dialog edits: 1 for start, 2 for end. The CustomerDatePickerDialog
	 * constructor writes it, and onDateSet, onDateChanged and updateMyDate read it, so the dialog
	 * built most recently decides its value.
	 */
	private int timedSite;
	/**
	 * Default start date worked out in onCreate, with a 1-based month; day can pass the month's
	 * length (for example 32), because only the text built in setUpTime rolls it over.
	 */
	private int month, year, day;
	private int hourInDay;		//当前时间的小时
	private int maxDay;			//当前月总天数
	/**
	 * Start date as last set through setTime site 1, with a 1-based month; the default end date
	 * and the end dialog's bounds come from it.
	 */
	private int monthdown2, yeardown2, daydown2;
	/**
	 * 0 until a scan result arrives, then 1; while it is 0, a tap on a text field opens the
	 * scanner instead of editing the field.
	 */
	private int isGetInfoFlag = 0;
	/**
	 * True while the single normal price field is shown; the range price button flips it.
	 */
	private boolean qujianFlag = true;
	private SimpleDateFormat format;
	/**
	 * Start and end as strings of seconds since the epoch at local midnight; only submitUpTime is
	 * sent on commit, as start_discount.
	 */
	private String submitUpTime, submitDownTime;
	private Goods myGood;
	/**
	 * Image URLs from the scan result, kept index for index with imageList, so a tile's position
	 * on screen is its position here.
	 */
	private ArrayList<String> myImageList;
	private String soldType = "1";			//售卖类型 1：普通可售  2：区间价；3：拍下减	默认为普通可售
	private int isPaixiajian=0;				//是否开通拍下减 0：未开通 1：开通
	private IWXAPI api;
	private String app_id = "YOUR_WX_APP_ID";
	/**
	 * Set by the constructor, so it holds the instance created most recently.
	 */
	private static JaltarenSign instance;
	private String newImageUrl = null;
	/**
	 * Position of the image tile tapped last; uploads and picks from Manage_Images write their URL
	 * into this slot.
	 */
	private int selectedImageSite;
	/**
	 * Image tiles shown in imageGroup; each tile's view id is its index, and onClick cases 0 to 4
	 * rely on that.
	 */
	private ArrayList<ImageView> imageList;
	private CustomerDatePickerDialog DateDialog; 

	/**
	 * Sends the free sign-up count request again; the reply lands in handler case 1.
	 */
	public void reLoad() {
		JuSystem.SendGetAndHandleWhat(getFreeTimesPath, handler, 1);
	}

	public JaltarenSign() {
		instance = this;
	}

	/**
	 * Returns the instance constructed last, or null if none has been constructed yet.
	 */
	public static Activity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jaltaren_sign);
		// init must run first, because it assigns calendar and the views used below and starts the
		// free-count request.
		init();
		Intent intent = getIntent();
		// The "info" extra picks the sign-up channel; it must be an integer string, because it is
		// parsed below and in onClick, and it is sent as category on commit and on save.
		whereIn = intent.getStringExtra("info");
		String titleString = intent.getStringExtra("title");
		signTitle.setText(titleString);
		Log.e("TAG", "whereIn: " + whereIn);

		// Lenient parsing of this pattern accepts unpadded months and days such as "5", which is
		// the form setTime receives.
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		hourInDay = calendar.get(Calendar.HOUR_OF_DAY);
		maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);		//当前月总天数
		// Before 17:00 the default start is tomorrow; from 17:00 on it is the day after. Example:
		// at 18:00 on the 30th of a 31-day month, day becomes 32, which setUpTime shows as the 1st
		// of next month.
		if (hourInDay < 17) {
			day = (calendar.get(Calendar.DAY_OF_MONTH)) + 1;
		} else {
			day = (calendar.get(Calendar.DAY_OF_MONTH)) + 2;
		}
		month = (calendar.get(Calendar.MONTH) + 1);
		year = (calendar.get(Calendar.YEAR));
		// setUpTime passes through setTime site 1, which already sets an end date from the
		// rolled-over start; setDownTime then sets the end again from the raw day. Example: day 32
		// in a 31-day month gives the 4th of next month both ways (35 - 31).
		setUpTime(year, month, day);
		setDownTime(year, month, day);
		// Shows the intro overlay for a channel only on an early launch and only while that
		// channel's JuSystem state is 1, then sets the state to 2 so later visits skip it.
		if (JuSystem.getStartCount() <= 1) {
			switch (Integer.parseInt(whereIn)) {
			case 1:
				if (JuSystem.state1 == 1) {
					imageView.setVisibility(View.VISIBLE);
				}
				JuSystem.state1 = 2;
				break;
			case 2:
				if (JuSystem.state2 == 1) {
					imageView.setVisibility(View.VISIBLE);
				}
				JuSystem.state2 = 2;
				break;
			case 3:
				if (JuSystem.state3 == 1) {
					imageView.setVisibility(View.VISIBLE);
				}
				JuSystem.state3 = 2;
				break;
			case 4:
				if (JuSystem.state4 == 1) {
					imageView.setVisibility(View.VISIBLE);
				}
				JuSystem.state4 = 2;
				break;
			default:
				break;
			}
		}
		// Any touch on the overlay hides it and consumes the event.
		imageView.setOnTouchListener(new OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				imageView.setVisibility(View.GONE);
				return true;
			}
		});
		// Prefills the recommender from the values JuSystem holds; an empty URL leaves the row
		// with its layout defaults.
		if (!JuSystem.getPeopleUrl().equals("")) 
		{
			JuSystem.myImageLoader.displayImage(JuSystem.getPeopleUrl(),
					peopleImage);
			peopleName.setText(JuSystem.getPeopleNick());
			peopleId = JuSystem.getPeopleId();
		}
	}

	/**
	 * Builds "year-month-day" for the start and passes it to setTime site 1. When myDay passes
	 * maxDay, the extra days move into the next month, and month 12 rolls into January of the next
	 * year. maxDay is the length of the current month, so the rollover expects myDay to fall
	 * within the next month.
	 */
	private void setUpTime(int myYear, int myMonth, int myDay) {
		if (myDay > maxDay) {
			if (myMonth >= 12) {
				setTime(String.valueOf(myYear+1)+"-"+1+"-"+(myDay-maxDay), "",1);				
			} else {
				setTime(String.valueOf(myYear)+"-"+(myMonth+1)+"-"+(myDay-maxDay), "",1);					
			}
		} else {
			setTime(String.valueOf(myYear)+"-"+myMonth+"-"+myDay, "",1);
		}
	}

	/**
	 * Same rollover as setUpTime but for three days later, sent to setTime site 2. Example: myDay
	 * 29 with maxDay 30 gives 32 - 30, the 2nd of the next month.
	 */
	private void setDownTime(int myYear, int myMonth, int myDay) {
		if ((myDay+3) > maxDay) {
			if (myMonth >= 12) {
				setTime(String.valueOf(myYear+1)+"-"+1+"-"+(myDay+3-maxDay), "",2);				
			} else {
				setTime(String.valueOf(myYear)+"-"+(myMonth+1)+"-"+(myDay+3-maxDay), "",2);					
			}
		} else {
				setTime(String.valueOf(myYear)+"-"+myMonth+"-"+(myDay+3), "",2);
		}
	}

	/**
	 * Sets field editability again on every start, so the fields stay locked until a scan result
	 * has set isGetInfoFlag to 1.
	 */
	@Override
	protected void onStart() {
		if (isGetInfoFlag == 0) {
			setFieldsEditable(false);
		} else if (isGetInfoFlag == 1) {
			setFieldsEditable(true);
		}
		super.onStart();
	}

	/**
	 * Controls only whether a touch can focus the field; with it off, a tap does not focus and
	 * reaches onClick instead, which opens the scanner while isGetInfoFlag is 0.
	 */
	private void setFieldsEditable(boolean is) {
		title.setFocusableInTouchMode(is);
		normalPriceEdit.setFocusableInTouchMode(is);
		quJainJiaEdit1.setFocusableInTouchMode(is);
		quJainJiaEdit2.setFocusableInTouchMode(is);
		inStore.setFocusableInTouchMode(is);
		signSayed.setFocusableInTouchMode(is);
		qqNumb.setFocusableInTouchMode(is);
	}

	/**
	 * str1 is a "y-M-d" text with unpadded parts; str2 is shown after " 至 " when not empty, and
	 * every caller here passes an empty one. The text is shown, turned into epoch seconds at local
	 * midnight and, for the start, split back into yeardown2, monthdown2 and daydown2.
	 */
	protected void setTime(String str1, String str2, int site) {
		if (site == 1) {
			if (!str2.equals("")) {
				upTime.setText(str1 + " 至 " + str2);
			} else {
				upTime.setText(str1);
			}
			String myTime=str1+" 00:00:00";
			try {
				Date date = format.parse(myTime);
				// Milliseconds divided by 1000; if parsing fails, the previous submitUpTime stays.
				submitUpTime = String.valueOf(date.getTime() / 1000);
				System.out.println("timeFlag: " + submitUpTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Setting the start always sets the end again to the start plus three days, so a
			// changed start replaces any end date picked before.
			String[] arr = str1.split("-");
			daydown2 = Integer.parseInt(arr[2]);
			monthdown2 = Integer.parseInt(arr[1]);
			yeardown2 = Integer.parseInt(arr[0]);
			setDownTime(yeardown2, monthdown2, daydown2);
		} else if(site == 2){
			downTime.setText(str1);
			String myTime=str1+" 00:00:00";
			try {
				Date date = format.parse(myTime);
				submitDownTime = String.valueOf(date.getTime() / 1000);
				Log.e("TAG","dowmTime"+submitDownTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds the views, routes their clicks to onClick, creates the WeChat API and the progress
	 * dialogs, starts the free-count request and adds the first image tile.
	 */
	private void init() {
		addGood = (Button) findViewById(R.id.jaltaren_sign_saoma);
		quJianJia = (Button) findViewById(R.id.jaltaren_sign_but_qujianjia);
		commit = (Button) findViewById(R.id.jaltaren_sign_commit);
		video= (Button) findViewById(R.id.jaltaren_sign_video);
		title = (EditText) findViewById(R.id.jaltaren_sign_title);
		quJainJiaEdit1 = (EditText) findViewById(R.id.jaltaren_sign_qujianjia1);
		quJainJiaEdit2 = (EditText) findViewById(R.id.jaltaren_sign_qujianjia2);
		inStore = (EditText) findViewById(R.id.jaltaren_sign_store);
		signSayed = (EditText) findViewById(R.id.jaltaren_sign_sayed_content);
		qqNumb = (EditText) findViewById(R.id.jaltaren_sign_qq_number);
		normalPriceEdit = (EditText) findViewById(R.id.jaltaren_sign_price);
		back = (TextView) findViewById(R.id.jaltaren_sign_back);
		tag = (TextView) findViewById(R.id.jaltaren_sign_tag);
		upTime = (TextView) findViewById(R.id.jaltaren_sign_up_time);
		downTime = (TextView) findViewById(R.id.jaltaren_sign_down_time);
		signTitle = (TextView) findViewById(R.id.jaltaren_sign_title_id);
		freeTimes = (TextView) findViewById(R.id.jaltaren_sign_free_times_remind);
		showInstruction = (TextView) findViewById(R.id.jaltaren_sign_introduce);
		peopleName = (TextView) findViewById(R.id.jaltaren_sign_people_name);
		freeSign = (ImageView) findViewById(R.id.jaltaren_sign_freesign_image);
		WeiboShare = (ImageView) findViewById(R.id.jaltaren_sign_vip);
		imageView = (ImageView) findViewById(R.id.jaltaren_sign_pre_image);
		peopleImage = (ImageView) findViewById(R.id.jaltaren_sign_people_image);
		price = (LinearLayout) findViewById(R.id.jaltaren_sign_linear_price);
		qujianPrice = (LinearLayout) findViewById(R.id.jaltaren_sign_linear_qujian_price);
		imageGroup=(LinearLayout) findViewById(R.id.jaltaren_sign_image_linear);
		signUpTime=(RelativeLayout) findViewById(R.id.jaltaren_sign_linear_up_time);
		signDownTime=(RelativeLayout) findViewById(R.id.jaltaren_sign_linear_down_time);
		tagShowLinear= (LinearLayout) findViewById(R.id.jaltaren_sign_tag_linear);
		recomenPeopleLinear=(RelativeLayout) findViewById(R.id.jaltaren_sign_people_linaerlayout);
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
		
		api = WXAPIFactory.createWXAPI(this, app_id, false);

		calendar = Calendar.getInstance();
		// Must exist before the tile loop at the end of init fills it.
		imageList = new ArrayList<ImageView>();;
		getFreeTimesPath = "http://api.shop.example/shop/get_shop_event_time/access_token/"
				+ JuSystem.get_access_token();
		JuSystem.setContext(this);
		progress = new ProgressDialog(this);
		dialog = new ProgressDialog(this);
		picUploadDialog = new ProgressDialog(this);
		// The reply comes to handler with what 1, which updates freeSign and freeTimes.
		JuSystem.SendGetAndHandleWhat(getFreeTimesPath, handler, 1);
		// When the max range price field loses focus, both prices are parsed, with an empty field
		// taken as 0, and a toast warns if the max is not above the min. Example: min 20 with max
		// 15 warns, max 25 does not. Text that is not a number ends the check without a message.
		quJainJiaEdit2.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Double price1, price2;
				if (!hasFocus) {
					try {
					if (!quJainJiaEdit2.getText().toString().equals("")
							&& !quJainJiaEdit2.getText().toString().equals("")) {
						price2 = Double.parseDouble(quJainJiaEdit2
								.getText().toString());
					} else {
						price2 = 0.0;
					}
					
					if (!quJainJiaEdit1.getText().toString().equals("")) {
						price1 = Double.parseDouble(quJainJiaEdit1
								.getText().toString());
					} else {
						price1 = 0.0;
					}
					} catch (NumberFormatException e) {
						return;
					}
					if (price2 <= price1) 
					{
						Toast.makeText(JaltarenSign.this, "区间价的最高价必须大于最低价！",
								Toast.LENGTH_SHORT).show();;
					}
				}
			}
		});
////////////初始化加号图片	
		ViewGroup.LayoutParams layoutParams=imageGroup.getLayoutParams();
		System.out.println("chen-LayoutParams::  "+layoutParams.height);
		// The tile side equals imageGroup's layout height from the layout file, so the tile is
		// square.
		int length=layoutParams.height;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				length, length);
		params.setMargins(5, 5, 5, 5);
		// Makes a single tile with id 0, matching onClick case 0; initImage makes the later tiles.
		for (int i = 0; i < 1; i++) {
			ImageView image = new ImageView(this);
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
		// Cases 0 to 4 are image tile ids, set by index in init and initImage; the R.id cases are
		// resource ids generated by the Android build, which lie far above 0 to 4.
		switch (v.getId()) {
		case 0:		//第一张默认图点击函数
			// Records which tile opened the popup, so the image chosen or uploaded replaces that
			// slot.
			selectedImageSite=0;
			initPopupWindow(JaltarenSign.this);
			break;
		case 1:
			selectedImageSite=1;
			initPopupWindow(JaltarenSign.this);
			break;
		case 2:
			selectedImageSite=2;
			initPopupWindow(JaltarenSign.this);
			break;
		case 3:
			selectedImageSite=3;
			initPopupWindow(JaltarenSign.this);
			break;
		case 4:
			selectedImageSite=4;
			initPopupWindow(JaltarenSign.this);
			break;
		case R.id.jaltaren_sign_back:			//返回
			finish();
			break;
		case R.id.jaltaren_sign_introduce:		//介绍
			// Each known channel, 1 to 4, shows the same intro overlay again.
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
		case R.id.jaltaren_sign_video:
			// The tutorial video opens only on Wi-Fi; on another connection a toast advises Wi-Fi
			// and no video starts.
			if (!JuSystem.isNetworkConnected())
			{
				Toast.makeText(this, "网络错误，请检查..." , Toast.LENGTH_SHORT).show();
			} else if (JuSystem.isConnectWifi()) {
				Intent intent = new Intent(this, VideoPlay.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "建议在WiFi下使用！" , Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.jaltaren_sign_saoma:		//扫码
			toCamera();
			break;
		case R.id.jaltaren_sign_title:		//输入框
			// Before a scan, a tap on a locked field sends the merchant to the scanner; after a
			// scan the tap just edits.
			if (isGetInfoFlag == 0) {
				toCamera();
			}
			break;
		case R.id.jaltaren_sign_but_qujianjia:
			// Range pricing toggles only when isPaixiajian is 1. Entering range mode clears both
			// range fields and sets soldType to "2"; leaving it clears the normal price and sets
			// soldType to "0".
			if(isPaixiajian==1)			//开通拍下减
			{
				if (qujianFlag) {
					quJianJia
							.setBackgroundResource(R.drawable.interval_btn_selected);
					quJainJiaEdit1.setText("");
					quJainJiaEdit2.setText("");
					qujianPrice.setVisibility(View.VISIBLE);
					price.setVisibility(View.GONE);
					soldType = "2";
					qujianFlag = false;
				} else if (!qujianFlag) {
					quJianJia
							.setBackgroundResource(R.drawable.interval_btn);
					normalPriceEdit.setText("");
					normalPriceEdit.setHint("请输入活动价格");
					qujianPrice.setVisibility(View.GONE);
					price.setVisibility(View.VISIBLE);
					soldType = "0";
					qujianFlag = true;
				}
			}
			else			//未开通拍下减，弹出提示
			{
				Toast.makeText(this, "区间价暂未开放！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.jaltaren_sign_qujianjia1:
			if (isGetInfoFlag == 0) {
				toCamera();
			}
			break;
		case R.id.jaltaren_sign_qujianjia2:
			if (isGetInfoFlag == 0) {
				toCamera();
			}
			break;
		case R.id.jaltaren_sign_price:
			if (isGetInfoFlag == 0) {
				toCamera();
			}
			break;
		case R.id.jaltaren_sign_store:
			if (isGetInfoFlag == 0) {
				toCamera();
			}
			break;
		case R.id.jaltaren_sign_tag_linear:
			Intent signTatIntent2 = new Intent(this, GetTag.class);
			// Request code 4; onActivityResult takes the result only when resultCode is 1.
			startActivityForResult(signTatIntent2, 4);
			break;
		case R.id.jaltaren_sign_tag:
			Intent signTatIntent1 = new Intent(this, GetTag.class);
			startActivityForResult(signTatIntent1, 4);
			break;
		case R.id.jaltaren_sign_linear_up_time:
			// Both the start row and its text open the start dialog; only the end row opens the
			// end dialog.
			showTimeDialog(1);
			break;
		case R.id.jaltaren_sign_up_time:
			showTimeDialog(1);
			break;
		case R.id.jaltaren_sign_linear_down_time:
			showTimeDialog(2);
			break;
		case R.id.jaltaren_sign_qq_number:
			if (isGetInfoFlag == 0) {
				toCamera();
			}
			break;
		case R.id.jaltaren_sign_people_linaerlayout:
			Intent getPeopleInfo=new Intent(this,PeopleRecomonInfo.class);
			// Request 3 returns a PeopleInfoImpl under "data", which becomes the recommender.
			startActivityForResult(getPeopleInfo, 3);
			break;
		case R.id.jaltaren_sign_sayed_content:
			if (isGetInfoFlag == 0) {
				toCamera();
			}
			break;
		case R.id.jaltaren_sign_vip:
			shareToWeixin();
			break;
		case R.id.jaltaren_sign_commit:
			// In range mode both range fields are sent, the min as rp_price and the max as
			// yijia_price_top; otherwise the single price is sent with a top of "0".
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
			// Commit needs a title of 1 to 20 characters, a non-empty stock, a chosen tag and a
			// non-empty price or price pair; only emptiness is checked, not that the values are
			// numbers.
			if (!rp_title.equals("") && !rp_store.equals("")
					&& !lable_id.equals("0") && rp_title.length() <= 20) {
				if (soldType.equals("2")) {
					if (!qujianPrice1.equals("") && !qujianPrice2.equals("")) {
						// Argument order follows getCommitUrl: whereIn goes in as category and
						// soldType as is_sold.
						String commitPath = getCommitUrl(rp_iid, lable_id,
								whereIn, soldType, qujianPrice2, qujianPrice1,
								rp_store, start_discount, rp_title,
								rp_pic_url0, peopleId, sayed, qq);
	
						JuSystem.showLoadBar(dialog, "正在提交", "商品信息提交中，请稍后。。。");
						// handler case 2 closes the dialog and opens SignSuccess when status is 1.
						JuSystem.SendGetAndHandleWhat(commitPath, handler, 2);
					} else {
						Toast.makeText(this, "输入正确的区间价！" , Toast.LENGTH_SHORT).show();
					}
				} else {
					if (!qujianPrice1.equals("")) {
						String commitPath = getCommitUrl(rp_iid, lable_id,
								whereIn, soldType, qujianPrice2, qujianPrice1,
								rp_store, start_discount, rp_title,
								rp_pic_url0, peopleId, sayed, qq);
	
						JuSystem.showLoadBar(dialog, "正在提交", "商品信息提交中，请稍后。。。");
						JuSystem.SendGetAndHandleWhat(commitPath, handler, 2);
					} else {
						Toast.makeText(this, "输入正确的价格！" , Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(this, "文字标题不能超过20或其他错误，请检查！" , Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Posts a webpage card to the WeChat timeline, with the app icon as its thumbnail; the toast
	 * depends on whether sendReq reported the request as sent.
	 */
	public void shareToWeixin() {
		api.registerApp(app_id);
		api.unregisterApp();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "www.shop.example";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "热拍商家";
		msg.description = "时下最受欢迎的网购平台,淘宝商家必备";
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		msg.thumbData = Util.bmpToByteArray(bmp, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		boolean sendReq = api.sendReq(req);
		if (sendReq)
		{
			Toast.makeText(getApplicationContext(), "正在启动微信！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), "请安装微信客户端！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The transaction id is the type followed by the current milliseconds, or just the
	 * milliseconds when type is null; "webpage" gives "webpage" followed by the timestamp digits.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * Item id, tag, category, sale type, prices, stock and start time go into URL path segments;
	 * the rest goes into the query. Only title, image URL and reasons are percent-encoded, with
	 * URLEncoder's default charset, so the other values must already be URL-safe.
	 */
	private String getCommitUrl(String rp_iid, String lable_id,
			String category, String is_sold, String yijia_price_top,
			String rp_price, String rp_quantity, String start_discount,
			String rp_title, String rp_pic_url0, String people_Id,String say,String qq) {
		StringBuffer sb = new StringBuffer();
		sb.append("https://api.shop.example/event/queue_put_c/access_token/")
				.append(JuSystem.get_access_token()).append("/rp_iid/")
				.append(rp_iid).append("/lable_id/").append(lable_id)
				.append("/category/").append(category).append("/is_sold/")
				.append(is_sold).append("/yijia_price_top/")
				.append(yijia_price_top).append("/rp_price/").append(rp_price)
				.append("/rp_quantity/").append(rp_quantity)
				.append("/start_discount/").append(start_discount)
				.append("/?rp_title=").append(URLEncoder.encode(rp_title))
				.append("&rp_pic_url0=").append(URLEncoder.encode(rp_pic_url0))
				.append("&recommend=").append(people_Id)
				.append("&app_version=").append(DeviceInfo.getAppVersionName(this))
				.append("&umeng_channe=").append(DeviceInfo.getChannelInfo(this))
				.append("&isform=").append("android")
				.append("&reasons=").append(URLEncoder.encode(say))
				.append("&qq=").append(qq);
		return sb.toString();
	}

	/**
	 * Builds the save-on-exit URL: rp_iid goes into the path and the rest into the query, with
	 * only the title and image URL encoded.
	 */
	public String getSaveUrl(String rp_iid, String rp_title, String rp_price,
			String rp_quantity, String category, String is_sold,
			String yijia_price_top, String rp_pic_url0) {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("https://api.shop.example/item/save_queue_info/access_token/")
				.append(JuSystem.get_access_token()).append("/rp_iid/")
				.append(rp_iid).append("?rp_title=")
				.append(URLEncoder.encode(rp_title)).append("&rp_price=")
				.append(rp_price).append("&rp_quantity=")
				.append(rp_quantity).append("&category=")
				.append(category).append("&is_sold=").append(is_sold)
				.append("&yijia_price_top=").append(yijia_price_top)
				.append("&rp_pic_url0=").append(URLEncoder.encode(rp_pic_url0));
		return sBuffer.toString();
	}

	/**
	 * Opens the scanner with "where" set to "signpage"; the result comes back as request 1.
	 */
	private void toCamera() {
		Intent intent = new Intent(this, CaptureActivity.class);
		intent.putExtra("where", "signpage");
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch is picked by request code. Only codes 1 and 4 also need resultCode 1; the
		// others act on any result code when data is present or, for 5 and 7, when the file
		// exists.
		if (resultCode == 1 && requestCode == 4) {
			tag.setText(data.getStringExtra("selected"));
			categoryId = data.getStringExtra("position");
			Log.e("TAG", "categoryId: " + categoryId);
		} else if (resultCode == 1 && requestCode == 1) {
			// A scan result unlocks the fields and fills in title, stock, item id and main image.
			// It swaps the scan button for the image strip and shows the first returned image in
			// tile 0.
			isGetInfoFlag = 1;
			setFieldsEditable(true);
			myGood = (Goods) data.getSerializableExtra("goods");
			myImageList=data.getStringArrayListExtra("images");
			title.setText(myGood.getTitle());
			inStore.setText(myGood.getAmount());
			rp_pic_url0=myGood.getImageUrl();
			rp_iid=myGood.getRp_iid();
			addGood.setVisibility(View.GONE);
			imageGroup.setVisibility(View.VISIBLE);
			for (int i = 0; i < 1; i++) 
			{
				JuSystem.myImageLoader.displayImage(myImageList.get(i), imageList.get(i));
			}
		} else if (requestCode==2) {
			if (data!=null) 
			{
				
				getMotifyImage(data);
			}
		} else if (requestCode==3) {
			if (data!=null) 
			{
				PeopleInfoImpl people_info= (PeopleInfoImpl) data.getSerializableExtra("data");
				JuSystem.myImageLoader.displayImage(people_info.getPeopleImageUrl(), peopleImage);
				peopleName.setText(people_info.getPeopleNick());
				peopleId=people_info.getPeopleId();
			}
		} else if (requestCode==5) {		//拍照返回
			// The camera intent was told to write to this fixed external storage file; if the file
			// exists it goes to JuSystem.setPhotoZoom.
			File temp = new File(Environment.getExternalStorageDirectory()+"/jaltarenImage.jpg");
	        if (temp.exists()){
	        	JuSystem.setPhotoZoom(Uri.fromFile(temp),JaltarenSign.this);
	        }
		} else if (requestCode == 6) {		//相册选图返回
			if (data!=null) {
				JuSystem.setPhotoZoom(data.getData(),JaltarenSign.this);
			}
		} else if (requestCode == 7) {		//裁剪完成返回
			// Uploads only a non-empty temp file; handler2 then closes picUploadDialog and stores
			// the URL that comes back.
			File tempFile = JuSystem.getTempFile();
			if (tempFile!=null && tempFile.length()>0) {
				JuSystem.showLoadBar(picUploadDialog, "图片上传", "图片正在上传，请稍候。。。");
				JuSystem.uploadFile(tempFile,handler2);
			}
		} else if (requestCode == 8) {
			if (data!=null) {
				// Replaces the URL in the tapped slot and reloads that tile; slot 0 also becomes
				// the main image URL.
				String url=data.getStringExtra("imagePath");
				myImageList.set(selectedImageSite, url);
				JuSystem.myImageLoader.displayImage(myImageList.get(selectedImageSite), imageList.get(selectedImageSite));
				rp_pic_url0=myImageList.get(0);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Applies the result from image management. site lists the positions to keep; every other
	 * position is set to null in both lists and then removed. flags marks with 1 the image chosen
	 * to come first, and that image moves to the front of both lists. Example: three images with
	 * site [0, 2] and flags [0, 1] keep old positions 0 and 2 and put old position 2 first.
	 * initImage then rebuilds the strip.
	 */
	private void getMotifyImage(Intent data) {
		ArrayList<Integer> flag=data.getIntegerArrayListExtra("flags");		//是否第一张图标志
		ArrayList<Integer> site=data.getIntegerArrayListExtra("site");		//已选图片位置数组
		Log.e("TAG", "flag: "+flag);
		Log.e("TAG", "site: "+site);
		boolean exit = false;
		// exit is reset after each i, so it tells only whether i appears in site.
		for (int i = 0; i < myImageList.size(); i++) {
			for (int j = 0; j < site.size(); j++) {
				if (i == site.get(j)) {
					Log.e("TAG", "true: "+i );
					exit = true;
				}
			}
			if (!exit) {
				imageList.set(i, null);
				myImageList.set(i, null);
				Log.e("TAG", "delete "+i );
			}
			exit = false;
		}		
		// Each pass removes the first null left in each list; the loop bound is read again each
		// time, as imageList shrinks.
		for (int i = 0; i < imageList.size(); i++) {
			imageList.remove(null);
			myImageList.remove(null);
		}
		// Expects flags to hold a 1; its index is applied to the lists after the removals.
		int major = flag.indexOf(1);
		if (major != 0) {
			Log.e("TAG", "indexOf: "+major );
			ImageView image = imageList.get(major);
			imageList.remove(major);
			imageList.add(0, image);
			
			// The URL is removed by value, so the first equal string moves; this differs from
			// index major only when two entries hold the same URL.
			String pic = myImageList.get(major);
			myImageList.remove(pic);
			myImageList.add(0, pic);
		}
		// Drops the last tile when there are more tiles than URLs, leaving one tile per URL before
		// initImage may add the add tile.
		if (imageList.size() > myImageList.size()) {
			imageList.remove(imageList.size() - 1);
		}
		
		initImage(imageList);
	}

	/**
	 * With fewer than five tiles, appends a fixed 155-pixel add tile tagged "add" to imageList. It
	 * then rebuilds imageGroup from list and renumbers the ids from 0, so onClick positions match.
	 * When called from getMotifyImage, list is imageList itself, so the new tile is among those
	 * shown.
	 */
	public void initImage(ArrayList<ImageView> list) {
		if (list.size() < 5) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					155, 155);
			params.setMargins(5, 5, 5, 5);
			ImageView image = new ImageView(this);
			image.setLayoutParams(params);
			image.setTag("add");
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(JaltarenSign.this, "oooooo", Toast.LENGTH_SHORT).show();
				}
			});
			image.setBackgroundResource(R.drawable.add_img);
			imageList.add(image);
		}

		imageGroup.removeAllViews();
		for (int i = 0; i < list.size(); i++) 
		{
			list.get(i).setId(i);
			imageGroup.addView(list.get(i));
		}
	}
	
	/**
	 * Inflates a new popup view on each call; the PopupWindow is built on the first call and shown
	 * at the bottom of the screen, anchored to commit. Camera uses request 5 with a fixed output
	 * file, gallery uses 6 and Manage_Images uses 8.
	 */
	@SuppressLint("InflateParams")
	private void initPopupWindow(Context context) {
		popView = LayoutInflater.from(context).inflate(
				R.layout.set_image_popup_window, null);
		Button camera = (Button) popView.findViewById(R.id.set_image_from_camera);
		Button picture = (Button) popView.findViewById(R.id.set_image_from_picture);
		Button manageImage = (Button) popView.findViewById(R.id.set_image_from_picmanage);
		Button cancel = (Button) popView.findViewById(R.id.set_image_cancel_but);
		if (popupWindows == null) {
			popupWindows = new PopupWindow(popView, LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindows.setTouchable(true);
			popupWindows.setOutsideTouchable(true);
			// A background drawable is needed for the outside-touch setting to close the window on
			// older platform versions.
			popupWindows.setBackgroundDrawable(new BitmapDrawable());
			popupWindows.showAtLocation(this.commit, Gravity.BOTTOM, 0, 0);
		} else {
			popupWindows.showAtLocation(this.commit, Gravity.BOTTOM, 0, 0);
		}
		
		popView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		
		camera.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Writes the photo to the same external file that request code 5 reads back.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "jaltarenImage.jpg")));		//拍照存储文件
                startActivityForResult(intent, 5);
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		
		picture.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 6);
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		
		manageImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JaltarenSign.this,Manage_Images.class);
                startActivityForResult(intent, 8);
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		
		cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
	}
	
//////////////////注册报名退出弹窗
	public void IsExitSign(){
		// On confirm, reads the price fields, builds a save URL and sends it with what 3; progress
		// shows until handler case 3 dismisses it. Cancel only closes the dialog.
		new AlertDialog.Builder(this).setTitle("退出报名")
		.setMessage("是否确定退出报名，退出后信息保存到仓库！")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (soldType.equals("3")) {
					qujianPrice1 = quJainJiaEdit1.getText().toString();
					qujianPrice2 = quJainJiaEdit2.getText().toString();
				} else {
					qujianPrice1 = normalPriceEdit.getText().toString();
					qujianPrice2 = "0";
				}
				rp_title = title.getText().toString();
				rp_store = inStore.getText().toString();

				String path = getSaveUrl(rp_iid, rp_title, qujianPrice1,
						rp_store, whereIn, soldType, qujianPrice2, rp_pic_url0);
				JuSystem.SendGetAndHandleWhat(path, handler, 3);
				dialog.dismiss();
				JuSystem.showLoadBar(progress, "数据保存中", "请稍后。。。");
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	

	/**
	 * DatePickerDialog whose onDateChanged keeps the picked day inside a window; its site argument
	 * is stored in the activity's timedSite, not in the dialog.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {
        public CustomerDatePickerDialog(Context context, int theme,
                OnDateSetListener callBack, int year, int monthOfYear,
                int dayOfMonth, int site) {
            super(context, theme, callBack, year, monthOfYear, dayOfMonth);
            timedSite = site;
        }

        @SuppressLint("NewApi")
		@Override
        public void onDateChanged(DatePicker view, int year,
                int month, int day) {
        	Date time = null;
        	Calendar calendar1 = Calendar.getInstance();
        	long offtime = 0;
        	long myTime = 0;
        	// Start: the upper bound is 23:59:59 on the last day of next month, and the lower
        	// bound is now, moved to day minus one (tomorrow) after 17:00. The picked day counts
        	// at 00:00:01, so today fails the lower bound, and so does tomorrow after 17:00.
        	// Example: at 10:00 on the 10th, the 11th is the first day allowed.
        	if (timedSite == 1) {
        		calendar1.add(Calendar.MONTH, 1);
        		int maxDay = calendar1.getActualMaximum(Calendar.DAY_OF_MONTH);
        		calendar1.set(Calendar.DAY_OF_MONTH, maxDay);
        		calendar1.set(Calendar.HOUR_OF_DAY, 23);
        		calendar1.set(Calendar.MINUTE, 59);
        		calendar1.set(Calendar.SECOND, 59);
        		offtime = calendar1.getTimeInMillis();
        		time = new Date();
        		if (hourInDay >= 17) {
        			time.setDate(JaltarenSign.this.day-1);
        		}
        		Calendar calendar2 = Calendar.getInstance();
        		calendar2.set(Calendar.YEAR, year);
        		calendar2.set(Calendar.MONTH, month);
        		calendar2.set(Calendar.DAY_OF_MONTH, day);
        		calendar2.set(Calendar.HOUR_OF_DAY, 0);
        		calendar2.set(Calendar.MINUTE, 0);
        		calendar2.set(Calendar.SECOND, 1);
            	myTime = calendar2.getTimeInMillis();
        	} else if ( timedSite == 2) {
        		calendar1.set(Calendar.DAY_OF_MONTH, daydown2);
        		calendar1.set(Calendar.HOUR_OF_DAY, 23);
        		calendar1.set(Calendar.MINUTE, 59);
        		calendar1.set(Calendar.SECOND, 59);
        		if (monthdown2 > JaltarenSign.this.month) {
        			calendar1.add(Calendar.MONTH, 1);
        		}
        		calendar1.add(Calendar.DAY_OF_MONTH,5);
        		offtime = calendar1.getTimeInMillis();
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
            	myTime = calendar2.getTimeInMillis();
        	}
        	
            // An out-of-range pick disables the wheels, shows a warning and resets the date
            // through updateMyDate; an in-range pick enables them again.
            if (view!=null) {
            	if (myTime <= time.getTime()) {
                	setDateTouchable(view,false);
                	Toast.makeText(JaltarenSign.this, "请设置合理的时间！", Toast.LENGTH_SHORT).show();
                	updateMyDate();
				} else if (myTime >= offtime) {
                	setDateTouchable(view,false);
                	Toast.makeText(JaltarenSign.this, "请设置合理的时间！", Toast.LENGTH_SHORT).show();
                	updateMyDate();
                } else {
                	setDateTouchable(view,true);
                }
			}
        	
        }
    }

	/**
	 * Builds a new dialog each time. The start dialog opens on tomorrow, or from 17:00 on the day
	 * after, as onCreate does; the end dialog opens on the start day plus three, in this year. It
	 * then finds the DatePicker in the dialog's decor view and hides any of its first three wheels
	 * whose value is above 2000, which is the year wheel.
	 */
	private void showTimeDialog(int site) {
		Calendar cal = Calendar.getInstance();

		if (site == 1) {
			if (cal.get(Calendar.HOUR_OF_DAY) < 17) {
				DateDialog = new CustomerDatePickerDialog(this,R.style.MyAlertDialog,
						this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH) + 1,site);
			} else {
				DateDialog = new CustomerDatePickerDialog(this,R.style.MyAlertDialog,
						this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
						cal.get(Calendar.DAY_OF_MONTH) + 2,site);
			}
		} else if (site == 2) {
			DateDialog = new CustomerDatePickerDialog(this,R.style.MyAlertDialog,
					this, cal.get(Calendar.YEAR),
					monthdown2 - 1, daydown2 + 3,site);
		}
		DateDialog.setTitle("设置报名时间");
		DateDialog.show();
		
		View dialog = DateDialog.getWindow().getDecorView();
		DatePicker dp = findDatePicker((ViewGroup) dialog); 
		if (dp != null) {
			// 隐藏数值大于2000的选择器（年份）
			for (int i = 0; i < 3; i++) {
				// Depends on the platform DatePicker's internal view layout: a first child holding
				// a group whose first three children are NumberPickers.
				if (((NumberPicker) ((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(i)).getValue() > 2000) {
					((ViewGroup)((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Searches the view tree depth first and returns the first DatePicker found, or null.
	 */
	private DatePicker findDatePicker(ViewGroup group) { 
		if (group != null) { 
	        for (int i = 0, j = group.getChildCount(); i < j; i++) { 
	            View child = group.getChildAt(i); 
				if (child instanceof DatePicker) { 
	                return (DatePicker) child; 
				} else if (child instanceof ViewGroup) { 
					DatePicker result = findDatePicker((ViewGroup) child); 
					if (result != null) {
						return result; 
					}
				} 
			} 
	    } 
		return null; 
	} 
	
	/**
	 * Walks the same internal layout as showTimeDialog and sets the first child of the first and
	 * third wheels to touchable; the second wheel's first child is disabled whatever touchable is.
	 */
	public void setDateTouchable(DatePicker view,boolean touchable) {	//参数 为true 时 可以滑动
        View datePick = ((ViewGroup) ((ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        if (datePick != null) {
    		((ViewGroup) ((ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0).setEnabled(touchable);
    		((ViewGroup) ((ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getChildAt(1)).getChildAt(0).setEnabled(false);
    		((ViewGroup) ((ViewGroup) ((ViewGroup) view.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0).setEnabled(touchable);
        } else {
        	RPUitl.Log("datePick is null");
        }
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months are 0-based, so one is added to match the 1-based y-M-d text that
		// setTime parses; timedSite sends it to the start or the end.
		setTime(String.valueOf(year)+"-"+(monthOfYear+1)+"-"+dayOfMonth, "", timedSite);
	}
	
	/**
	 * Resets the dialog to a default: the start goes back to the onCreate default and the end to
	 * the day after the start. The fields hold 1-based months, and updateDate takes 0-based ones.
	 */
	public void updateMyDate() {
		if (timedSite == 1) {
			DateDialog.updateDate(year, month-1, day);
		} else if (timedSite == 2) {
			DateDialog.updateDate(year, monthdown2-1, daydown2+1);
		}
	}
	
	@Override
	protected void onResume() {
		// umeng  
		MobclickAgent.onResume(this);
		// 百度
		StatService.onResume(this);
		// Both analytics services are told of each resume and pause, so they can time the screen's
		// sessions.
		super.onResume();
	}

	@Override
	protected void onPause() {
		// umeng 
		MobclickAgent.onPause(this);
		// 百度
		StatService.onPause(this);
		super.onPause();
	}

	////////////////////////处理图片的函数
	private Handler handler2=new Handler(){
		public void handleMessage(Message msg) {
			
			// Closes the progress dialog and deletes the camera file and the cropped temp file
			// before reading the reply, so each upload attempt starts fresh.
			picUploadDialog.dismiss();
			String json=(String) msg.obj;
			File cameraFile=JuSystem.getCameraFile();
			if (cameraFile!=null) {
				cameraFile.delete();
			}
			File tempFile=JuSystem.getTempFile();
			if (tempFile!=null) {
				tempFile.delete();
			}
			if (json!=null) {
				// The reply is the uploaded image URL, decoded with the platform's default
				// charset; a null reply leaves both lists unchanged.
				newImageUrl=URLDecoder.decode(json);
				myImageList.set(selectedImageSite, newImageUrl);
				JuSystem.myImageLoader.displayImage(myImageList.get(selectedImageSite), imageList.get(selectedImageSite));
				rp_pic_url0=myImageList.get(0);
			} else {
				Log.e("TAG", "图片上传失败");
			}
		}
	};
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String json;
			switch (msg.what) {
			case 1:
				json = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(json);
					// Status 1 carries data.surpl_time, the free sign-ups left; "0" switches
					// freeSign to its default image.
					if (result.getInt("status") == 1) {
						String myData = result.getJSONObject("data")
								.getString("surpl_time");
						if (myData.equals("0")) {
							freeSign.setImageResource(R.drawable.signpage_free_default);
						} else {
							freeSign.setImageResource(R.drawable.free_bg);
						}
						freeTimes.setText("剩余"+myData+"次");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 2:
				json = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(json);
					// The commit dialog closes only once the reply parses as JSON; the server's
					// msg shows whatever the status.
					dialog.dismiss();
					int status = result.getInt("status");
					Toast.makeText(JaltarenSign.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
					if (status == 1) 
					{
						Intent intent = new Intent(JaltarenSign.this,
								SignSuccess.class);
						startActivity(intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			case 3:
				json = (String) msg.obj;
				try {
					JSONObject result = new JSONObject(json);
					Toast.makeText(JaltarenSign.this, result.getString("msg"), Toast.LENGTH_SHORT).show();
					// Status 1 closes the screen; progress is dismissed only when the reply
					// parses.
					if (result.getInt("status") == 1) 
					{
						finish();
					}
					progress.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			}
		};
	};
}
