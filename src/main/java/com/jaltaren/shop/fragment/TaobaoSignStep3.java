/*
 * A form fragment for the third step of a sign-up flow. It collects a QQ number, a staff member ID
 * returned by PeopleRecomonInfo, a start date and one of three sign types. On commit it checks
 * them and hands the filled map to the host activity through TaoBaoStep3Callback. initView fills
 * in a default date, and setTime turns each chosen date into epoch seconds. A DatePickerDialog
 * subclass checks every date change against a lower and an upper bound and resets the picker when
 * the date falls outside them. shareToWeixin sends a shop web page to the WeChat timeline through
 * the SDK.
 */
package com.jaltaren.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.custom.view.SignFragment;
import com.jaltaren.goodsImpl.PeopleInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.httpsUtil.Util;
import com.jaltaren.shop.Help;
import com.jaltaren.shop.PeopleRecomonInfo;
import com.jaltaren.shop.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class TaobaoSignStep3 extends SignFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, View.OnTouchListener{
	
	private Button backStep;
	private Button commit;
	private ImageView signType1;
	private ImageView signType2;
	private ImageView signType3;
	private TextView jkjDetail;
	private TextView czgDetail;
	private TextView jzkDetail;
	private ImageView introduce;
	private TextView zhuanyuanNick;
	private TextView signUpTime;
	private EditText qqNumber;
	private RelativeLayout zhuangyuanRela;
	private RelativeLayout SignTimeRela;
	/**
	 * The dialog most recently built by showTimeDialog; updateMyDate resets this instance, so it
	 * must exist before any date change is handled.
	 */
	private CustomerDatePickerDialog DateDialog;
	/**
	 * The host activity, cast in onAttach; both navigation buttons report through it.
	 */
	private TaoBaoStep3Callback callbCack;
	private Activity activity;
	/**
	 * Stays empty until one of the three type images is tapped, and getAllValues refuses to
	 * continue while it is empty.
	 */
	private String signType = "";
	/**
	 * Base URL; onClick appends "0", "1" or "2" to it for the three detail pages.
	 */
	private String path = "http://shop.example/activity/show_pictrue/id/";
	private Calendar calendar;
	private SimpleDateFormat format;
	/**
	 * Captured once in initView; onDateChanged reads it again, so the 17:00 rule follows the hour
	 * when the view was created.
	 */
	private int hourInDay;
	/**
	 * Default day of month; it can exceed the month length, for example 31 + 1 = 32, and setUpTime
	 * wraps it into the next month.
	 */
	private int day;
	/**
	 * One-based month, unlike Calendar.MONTH.
	 */
	private int month;
	private int year;
	/**
	 * Read only by the second date mode in showTimeDialog, onDateChanged and updateMyDate; the
	 * month is one-based there.
	 */
	private int daydown2;
	private int monthdown2;
	/**
	 * Date mode written by the CustomerDatePickerDialog constructor and read by onDateChanged,
	 * onDateSet and updateMyDate, so the latest dialog decides the mode.
	 */
	private int timedSite;
	private int maxDay;
	/**
	 * Seconds since the epoch for local midnight of the chosen date, kept as a string.
	 */
	private String submitUpTime;
	/**
	 * Filled key by key in getAllValues; the same instance is returned by setSignInfo and passed
	 * to nextStep3Click.
	 */
	private HashMap<String, String> value;
	private IWXAPI api;
	private String app_id = "YOUR_WECHAT_APP_ID";
	/**
	 * Set only from the result of request code 1.
	 */
	private String zhuangyuanID;
	private TextView usedTime;
	private TextView remindTime;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Throws ClassCastException if the host activity does not implement TaoBaoStep3Callback.
		callbCack = (TaoBaoStep3Callback) activity;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout parameters of the XML root are not resolved
		// against container.
		View view = inflater.inflate(R.layout.taobao_sign_step3, null);
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must run before the two setText calls, because it binds usedTime and remindTime.
		initView(view);
		usedTime.setText("已使用" + JuSystem.usedTime + "次");
		remindTime.setText("（剩余" + JuSystem.remindTime + "次）");
	}

	private void initView(View view) {
		backStep = (Button) view.findViewById(R.id.taobao_sign_step3_back);
		commit = (Button) view.findViewById(R.id.taobao_sign_step3_commit);
		signType1 = (ImageView) view.findViewById(R.id.taobao_step3_sign_type1);
		signType2 = (ImageView) view.findViewById(R.id.taobao_step3_sign_type2);
		signType3 = (ImageView) view.findViewById(R.id.taobao_step3_sign_type3);
		jkjDetail = (TextView) view.findViewById(R.id.tb_sign_step3_jkj_detail);
		czgDetail = (TextView) view.findViewById(R.id.tb_sign_step3_czg_detail);
		jzkDetail = (TextView) view.findViewById(R.id.tb_sign_step3_jzk_detail);
		introduce = (ImageView) view.findViewById(R.id.taobao_sign_step3_introduce);
		zhuanyuanNick = (TextView) view.findViewById(R.id.tb_sign_step3_zhuangyuan_text);
		signUpTime = (TextView) view.findViewById(R.id.tb_sign_step3_time);
		qqNumber = (EditText) view.findViewById(R.id.tb_sign_step3_qq);
		zhuangyuanRela = (RelativeLayout) view.findViewById(R.id.tb_sign_step3_zhuangyuan_rela);
		SignTimeRela = (RelativeLayout) view.findViewById(R.id.tb_sign_step3_time_rela);
		usedTime = (TextView) view.findViewById(R.id.taobao_step3_sign_times_used);
		remindTime = (TextView) view.findViewById(R.id.taobao_step3_sign_times_remine);
		
		// Created here, so setSignInfo returns null before the view exists.
		value = new HashMap<String, String>();
		
		backStep.setOnClickListener(this);
		commit.setOnClickListener(this);
		signType1.setOnClickListener(this);
		signType2.setOnClickListener(this);
		signType3.setOnClickListener(this);
		jkjDetail.setOnClickListener(this);
		czgDetail.setOnClickListener(this);
		jzkDetail.setOnClickListener(this);
		zhuangyuanRela.setOnClickListener(this);
		SignTimeRela.setOnClickListener(this);
		introduce.setOnTouchListener(this);
		
		// Creates the API object only; shareToWeixin registers the app id before each send.
		api = WXAPIFactory.createWXAPI(activity, app_id, false);
		
		calendar = Calendar.getInstance();
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		hourInDay = calendar.get(Calendar.HOUR_OF_DAY);
		maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Before 17:00 the default is tomorrow, otherwise the day after. For example, 20:00 on the
		// 30th of a 30-day month gives day 32, which setUpTime shows as the 2nd of the next month.
		if(hourInDay < 17){
			day = calendar.get(Calendar.DAY_OF_MONTH) + 1;
		} else {
			day = calendar.get(Calendar.DAY_OF_MONTH) + 2;
		}
		// Calendar.MONTH counts from zero, so 1 is added.
		month = calendar.get(Calendar.MONTH) + 1;
		year = calendar.get(Calendar.YEAR);
		
		setUpTime(year, month, day);
	}

	/**
	 * Returns the live map; it is complete only after getAllValues has returned true.
	 */
	public HashMap<String, String> setSignInfo(){
		return value;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		// Matches the startActivityForResult call in onClick; a null intent means the picker
		// closed without a choice.
		case 1:
			if(data != null){
				//仅仅当data不为空的时候进行操作
				PeopleInfoImpl myImpl = (PeopleInfoImpl) data.getSerializableExtra("data");
				zhuanyuanNick.setText(myImpl.getPeopleNick());
				zhuangyuanID = myImpl.getPeopleId();
			} else {
				RPUitl.ShowToast(activity, "未选择专员！");
			}
			break;
		}
	}
	

	/**
	 * Checks the QQ number, staff ID, time and type in that order, and stops at the first missing
	 * one with a toast. Keys stored before the failure stay in the map. Returns true only when all
	 * four are present.
	 */
	public boolean getAllValues(){
		boolean isOk = false;
		String qqNumber_info = qqNumber.getText().toString();
		if(TextUtils.isEmpty(qqNumber_info)){
			RPUitl.ShowToast(activity, "请输入您的QQ号！");
		}else{
			value.put("qq", qqNumber_info);
			if(TextUtils.isEmpty(zhuangyuanID)){
				RPUitl.ShowToast(activity, "请选择您的易购专员！");
			}else{
				value.put("zhuanyuan", zhuangyuanID);
				if(TextUtils.isEmpty(submitUpTime)){
					RPUitl.ShowToast(activity, "请选择您报名活动的时间！");
				}else{
					value.put("time", submitUpTime);
					if(TextUtils.isEmpty(signType)){
						RPUitl.ShowToast(activity, "请选择您报名的活动类型！");
					}else{
						value.put("signtype", signType);
						isOk = true;
					}
				}
			}
		}
		return isOk;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.taobao_sign_step3_back:
			callbCack.backStep3Click();
			break;
		case R.id.taobao_sign_step3_commit:
			if(getAllValues()){
				// Runs only when validation passes.
				callbCack.nextStep3Click(value);
			}
			break;
		case R.id.taobao_step3_sign_type1:
			// Updates the check images and stores the type as the string "1", "2" or "3".
			signTypeSelector(1);
			signType = "1";
			break;
		case R.id.taobao_step3_sign_type2:
			signTypeSelector(2);
			signType = "2";
			break;
		case R.id.taobao_step3_sign_type3:
			signTypeSelector(3);
			signType = "3";
			break;
		// The three detail entries open Help on the same base path with a different suffix.
		case R.id.tb_sign_step3_jkj_detail:
			Intent jkjIntent = new Intent(activity, Help.class);
			jkjIntent.putExtra("path", path + "0");
			jkjIntent.putExtra("title", "报名攻略");
			startActivity(jkjIntent);
			break;
		case R.id.tb_sign_step3_czg_detail:
			Intent czgIntent = new Intent(activity, Help.class);
			czgIntent.putExtra("path", path + "1");
			czgIntent.putExtra("title", "报名攻略");
			startActivity(czgIntent);
			break;
		case R.id.tb_sign_step3_jzk_detail:
			//活动报名攻略
			Intent jzkIntent = new Intent(activity, Help.class);
			jzkIntent.putExtra("path", path + "2");
			jzkIntent.putExtra("title", "报名攻略");
			startActivity(jzkIntent);
			break;
		case R.id.tb_sign_step3_zhuangyuan_rela:
			Intent zhuangyuanIntent = new Intent(activity, PeopleRecomonInfo.class);
			// Request code 1 routes the result to onActivityResult.
			startActivityForResult(zhuangyuanIntent, 1);
			break;
		case R.id.tb_sign_step3_time_rela:
			
			// Mode 1: the default day and the bounds are measured from today.
			showTimeDialog(1);
			
			break;
		}
	}
	
	@Override
	public void setBundleValue(Bundle bundle) {
		
	}
	
	public void shareToWeixin(){
		// Registers the app with the SDK on every share before building the request.
		api.registerApp(app_id);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://shop.example/selling/selling_share/nick/" + JuSystem.getShopName();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "易购商家";
		msg.description = "时下最受欢迎的网购平台,淘宝商家必备";
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
		// The app icon, compressed to bytes, becomes the thumbnail.
		msg.thumbData = Util.bmpToByteArray(bmp, true);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		
		// When sendReq returns false, a toast asks the user to install the client.
		if(api.sendReq(req)){
			Toast.makeText(activity, "正在启动微信！", Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(activity, "请安装微信客户端！", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	/**
	 * Appends the current millisecond count to the type, for example "webpage" followed by the
	 * digits; a null type yields the digits alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
	
	/**
	 * Wraps an overflowing day into the next month, and from December into January of the next
	 * year. Month 12, day 32 and maxDay 31 give (year+1)-1-1. Passes no end date and flag 1, so
	 * setTime stores the value.
	 */
	private void setUpTime(int year, int month, int day) {
		//设置时间
		if(day > maxDay){
			if(month >= 12){
				setTime(year + 1 + "-" + 1 + "-" + (day - maxDay), "", 1);
			}else{
				setTime(year + "-" + (month + 1) + "-" + (day - maxDay), "", 1);
			}
		}else{
			setTime(year + "-" + month + "-" + day, "", 1);
		}
	}
	
	/**
	 * Shows the checked image on the chosen type and the unchecked image on the other two; values
	 * other than 1 to 3 change nothing.
	 */
	public void signTypeSelector(int type){
		if(type == 1){
			signType1.setImageResource(R.drawable.sign_type_gouxuan_btn);
			signType2.setImageResource(R.drawable.sign_type_weigouxuan_btn);
			signType3.setImageResource(R.drawable.sign_type_weigouxuan_btn);
		} else if(type ==2){
			signType1.setImageResource(R.drawable.sign_type_weigouxuan_btn);
			signType2.setImageResource(R.drawable.sign_type_gouxuan_btn);
			signType3.setImageResource(R.drawable.sign_type_weigouxuan_btn);
		} else if(type == 3){
			signType1.setImageResource(R.drawable.sign_type_weigouxuan_btn);
			signType2.setImageResource(R.drawable.sign_type_weigouxuan_btn);
			signType3.setImageResource(R.drawable.sign_type_gouxuan_btn);
		}
	}
	
	/**
	 * 显示日期选择框
	 */
	private void showTimeDialog(int timeType) {
		Calendar cal = Calendar.getInstance();
		if(timeType == 1){
			if(cal.get(Calendar.HOUR_OF_DAY) < 17){
				DateDialog = new CustomerDatePickerDialog(activity, R.style.MyAlertDialog, this,
						cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH),
						cal.get(Calendar.DATE) + 1, timeType);
			}else{
				DateDialog = new CustomerDatePickerDialog(activity, R.style.MyAlertDialog, this,
						cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH),
						cal.get(Calendar.DATE) + 2, timeType);	
			}
		} else if(timeType == 2){
			DateDialog = new CustomerDatePickerDialog(activity, R.style.MyAlertDialog, this,
					cal.get(Calendar.YEAR),
					monthdown2 - 1,
					daydown2 + 3, timeType);
		}
		DateDialog.setTitle("设置报名时间");
		DateDialog.show();
		// The decor view is searched only after show(), once the dialog window exists.
		DatePicker dp = findDatePicker((ViewGroup) DateDialog.getWindow().getDecorView()); 
        if (dp != null) { 
        	//隐藏年份选择列
        	for(int i = 0; i < 3; i++){
        		// Assumes the picker's first child, then its first child, holds three NumberPicker
        		// columns. The year column is found by a value above 2000, so its position does
        		// not matter.
        		int value = ((NumberPicker)((ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0)).getChildAt(i)).getValue();
        		RPUitl.Log("date: " + value);
        		if(value > 2000){
        			((ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0)).getChildAt(i).setVisibility(View.GONE);
        		}
        	}
        }
	}
	
	/**
	 * Depth-first search that returns the first DatePicker found, or null if group is null or
	 * contains none.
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
	 * Inner class, so it writes the outer timedSite and reads the outer date fields.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {
		public CustomerDatePickerDialog(Context context,
				int theme, OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth, int flag) {
			super(context, R.style.MyAlertDialog, callBack, year, monthOfYear, dayOfMonth);
			timedSite = flag;
		}

		/**
		 * Accepts the new date only if its 00:00:01 lies strictly between a lower bound and an
		 * upper bound. Otherwise it disables the columns, shows a toast and resets the picker
		 * through updateMyDate.
		 */
		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			//限制时间选择
			long offtime = 0;
			long myTime = 0;
			Date time = null;
			if(timedSite == 1){
				Calendar offCalendar = Calendar.getInstance();
				// Mode 1 upper bound: 23:59:59 on the last day of next month.
				offCalendar.add(Calendar.MONTH, 1);//先加一个月
				int maxDayofMonth = offCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				offCalendar.set(Calendar.DAY_OF_MONTH, maxDayofMonth);
				offCalendar.set(Calendar.HOUR_OF_DAY, 23);
				offCalendar.set(Calendar.MINUTE, 59);
				offCalendar.set(Calendar.SECOND, 59);
				offtime = offCalendar.getTimeInMillis();
				// Lower bound is now. Before 17:00, today at 00:00:01 is not after now and is
				// rejected, while tomorrow passes. After 17:00 the bound moves to day - 1
				// (tomorrow) at the current clock time, so tomorrow is rejected too.
				time = new Date();
				if(hourInDay >= 17){
					time.setDate(TaobaoSignStep3.this.day - 1);
				}
				Calendar userTimeCalendar = Calendar.getInstance();
				userTimeCalendar.set(Calendar.YEAR, year);
				userTimeCalendar.set(Calendar.MONTH, month);
				userTimeCalendar.set(Calendar.DAY_OF_MONTH, day);
				userTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
				userTimeCalendar.set(Calendar.MINUTE, 0);
				userTimeCalendar.set(Calendar.SECOND, 1);
				myTime = userTimeCalendar.getTimeInMillis();
			}else if(timedSite == 2){
				// Mode 2 bounds: from daydown2 of month monthdown2 at the current time, up to five
				// days past daydown2 at 23:59:59. That date is taken in the next month when
				// monthdown2 is after the current month.
				Calendar offCalendar = Calendar.getInstance();
				offCalendar.set(Calendar.DAY_OF_MONTH, daydown2);
				offCalendar.set(Calendar.HOUR_OF_DAY, 23);
				offCalendar.set(Calendar.MINUTE, 59);
				offCalendar.set(Calendar.SECOND, 59);
				if(monthdown2 > TaobaoSignStep3.this.month){
					offCalendar.add(Calendar.MONTH, 1);
				}
				offCalendar.add(Calendar.DAY_OF_MONTH, 5);
				offtime = offCalendar.getTimeInMillis();
				time = new Date();
				time.setMonth(monthdown2 - 1);
				time.setDate(daydown2);
				
				Calendar userTimeCalendar = Calendar.getInstance();
				userTimeCalendar.set(Calendar.YEAR, year);
				userTimeCalendar.set(Calendar.MONTH, month);
				userTimeCalendar.set(Calendar.DAY_OF_MONTH, day);
				userTimeCalendar.set(Calendar.HOUR_OF_DAY, 0);
				userTimeCalendar.set(Calendar.MINUTE, 0);
				userTimeCalendar.set(Calendar.SECOND, 1);
				myTime = userTimeCalendar.getTimeInMillis();
			}
			// The time comparison runs only with a non-null view, and only modes 1 and 2 set time.
			if(view != null){
				if(myTime <= time.getTime()){
					setDateTouchable(view, false);
					Toast.makeText(activity, "请设置合理的时间！", Toast.LENGTH_SHORT).show();
					updateMyDate();
				} else if(myTime >= offtime){
					setDateTouchable(view, false);
					Toast.makeText(activity, "请设置合理的时间！", Toast.LENGTH_SHORT).show();
					updateMyDate();
				} else{
					setDateTouchable(view, true);
				}
			}
		}
		
	}
	
	/**
	 * Acts only for flag 1. It shows start, or start and end joined when end is not empty, and
	 * parses start at local midnight. SimpleDateFormat accepts single-digit fields such as "-3-5".
	 * On a ParseException submitUpTime keeps its earlier value.
	 */
	protected void setTime(String start, String end, int flag){
		if(flag == 1){
			if(!end.equals("")){
				signUpTime.setText(start + " 至 " + end);
			}else{
				signUpTime.setText(start);
			}
			String myTime = start + " 00:00:00";
			try {
				Date dates = format.parse(myTime);
				submitUpTime = String.valueOf(dates.getTime() / 1000);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Walks the same nested picker layout as showTimeDialog. It sets the first child of the first
	 * and third columns to flag and always disables the one in the middle column.
	 */
	public void setDateTouchable(DatePicker view, boolean flag){
		View datePick = ((ViewGroup)
				((ViewGroup)
					((ViewGroup)view.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
		if(datePick != null){
			((ViewGroup)((ViewGroup)((ViewGroup)view.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0).setEnabled(flag);
			((ViewGroup)((ViewGroup)((ViewGroup)view.getChildAt(0)).getChildAt(0)).getChildAt(1)).getChildAt(0).setEnabled(false);
			((ViewGroup)((ViewGroup)((ViewGroup)view.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0).setEnabled(flag);
		} else {
			RPUitl.Log("datePick is null");
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// monthOfYear counts from zero; passing timedSite means setTime stores the date only in
		// mode 1.
		setTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "", timedSite);
	}
	
	/**
	 * Mode 1 returns to the default from initView, converting month back to zero-based; mode 2
	 * returns to the day after daydown2.
	 */
	public void updateMyDate(){
		if(timedSite == 1){
			DateDialog.updateDate(year, month - 1, day);
		}else if(timedSite == 2){
			DateDialog.updateDate(year, monthdown2 - 1, daydown2 + 1);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touches on other views are not consumed.
		boolean flag = false;
		switch(v.getId()){
		case R.id.taobao_sign_step3_introduce:
			// Any touch on the introduction image hides it and consumes the event.
			introduce.setVisibility(View.GONE);
			flag = true;
			break;
		}
		
		return flag;
	}
	
	/**
	 * Must be implemented by the host activity; nextStep3Click receives the validated map.
	 */
	public interface TaoBaoStep3Callback{
		void backStep3Click();
		void nextStep3Click(HashMap<String, String> values);
	}
}
