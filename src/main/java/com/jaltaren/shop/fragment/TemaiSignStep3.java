/*
 * Collects the third step of a sign-up form (QQ number, a chosen staff member, an activity date
 * and an activity type) and hands the filled map to the host activity through TemaiStep3Callback
 * once commit passes validation. When the view is created, initView works out the earliest allowed
 * date (tomorrow before 17:00, otherwise the day after) and shows it through setUpTime and
 * setTime, which also store the date as a Unix-seconds string. The time row opens
 * CustomerDatePickerDialog; its onDateChanged rejects dates outside a window and resets the picker
 * with updateMyDate. The host activity must implement TemaiStep3Callback. The fragment can also
 * share a webpage to the WeChat timeline.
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

/**
 *     第3步报名
 */
public class TemaiSignStep3 extends SignFragment implements View.OnClickListener,DatePickerDialog.OnDateSetListener,View.OnTouchListener{

	
	private Activity activity;
	private RelativeLayout zhuangyuanRela;
	private RelativeLayout SignTimeRela;
	private Button backStep;
	private Button commit;
	private TextView temaiDetail;
	private TextView zhuanyuanNick;
	private TextView signUpTime;
	private TextView usedTime;//已使用
	private TextView remindTime;//剩余
	
	private ImageView signType1;
	private IWXAPI api;
	private String app_id = "YOUR_WECHAT_APP_ID"; //第三方应用程序注册到微信中的唯一ID，由微信分配
		
	private String path = "http://b.m.shopapp.example/activity/show_pictrue/id/";
	private ImageView introduce;
	
	/**
	 * Selects which date window applies (1 or 2). It is written by the CustomerDatePickerDialog
	 * constructor and read by onDateSet, onDateChanged and updateMyDate.
	 */
	private int timedSite;//设置时间位置
	
	private EditText qqNumber;
	private String zhuangyuanID;
	
	private Calendar calendar;
	private SimpleDateFormat format;
	
	private CustomerDatePickerDialog DateDialog;

	private TemaiStep3Callback callback;
	
	/**
	 * 1-based month and day that serve as the base date when the dialog is opened with site 2.
	 */
	private int monthdown2;
	private int daydown2;
	/**
	 * Days in the current month. setUpTime uses it to roll an overflowing day into the next month.
	 */
	private int maxDay;//某个月最大天数
    private int hourInDay;//这一天的某个时刻
    /**
     * May exceed maxDay; for example, 18:00 on the 31st of a 31-day month gives 33.
     */
    private int day;//某一天
    private int month;//某个月
    private int year;//某年
    
    /**
     * Stays empty until the type image is tapped. getAllValues refuses to submit while it is
     * empty.
     */
    private String signType = "";
    
    /**
     * The chosen date at local midnight, in epoch seconds, as a string. setTime writes it.
     */
    private String submitUpTime;//报名时间
    
    
    /**
     * Implemented by the host activity. nextStep3Click receives the same map that setSignInfo
     * returns.
     */
    public interface TemaiStep3Callback{
		public abstract void backStep3Click();
		public abstract void nextStep3Click(HashMap<String, String> value);
	}
    /**
     * Created in initView and filled by getAllValues. Entries from checks that passed stay in it
     * even when a later check fails.
     */
    private HashMap<String, String> value;
    
	
	
	
    @Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Throws ClassCastException if the host activity does not implement TemaiStep3Callback.
		callback = (TemaiStep3Callback) activity;
	}



	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.temai_sign_step3, null);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		// Must run after initView, because the counter views are looked up there.
		usedTime.setText("已使用"+JuSystem.usedTime+"次");
    	remindTime.setText("（剩余"+JuSystem.remindTime+"次）");
	}
	
	private void initView(View view) {
		backStep = (Button) view.findViewById(R.id.temai_sign_step3_back);
		commit = (Button) view.findViewById(R.id.temai_sign_step3_commit);
		signType1 = (ImageView) view.findViewById(R.id.temai_step3_sign_type1);
		introduce = (ImageView) view.findViewById(R.id.temai_sign_step3_introduce);
		
		temaiDetail = (TextView) view.findViewById(R.id.tm_sign_step3_jkj_detail);
		zhuanyuanNick = (TextView) view.findViewById(R.id.tm_sign_step3_zhuangyuan_text);
		signUpTime = (TextView) view.findViewById(R.id.tm_sign_step3_time);
		qqNumber = (EditText) view.findViewById(R.id.tm_sign_step3_qq);
		
		zhuangyuanRela = (RelativeLayout) view.findViewById(R.id.tm_sign_step3_zhuangyuan_rela);
		SignTimeRela = (RelativeLayout) view.findViewById(R.id.tm_sign_step3_time_rela);
		
		usedTime = (TextView) view.findViewById(R.id.tm_sign_step3_times_used);
		remindTime = (TextView) view.findViewById(R.id.tm_sign_step3_times_remind);
		value = new HashMap<String, String>();
		
		backStep.setOnClickListener(this);
		commit.setOnClickListener(this);
		signType1.setOnClickListener(this);
		
		temaiDetail.setOnClickListener(this);
		zhuangyuanRela.setOnClickListener(this);
		SignTimeRela.setOnClickListener(this);
		introduce.setOnTouchListener(this);
		
		api =  WXAPIFactory.createWXAPI(activity, app_id, false);
		calendar = Calendar.getInstance();
		// The pattern matches the " 00:00:00" suffix that setTime appends to the picked date.
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		hourInDay = calendar.get(Calendar.HOUR_OF_DAY);
		maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		// After 17:00, tomorrow is skipped and the earliest date becomes the day after.
		if (hourInDay < 17) {
			day = calendar.get(Calendar.DAY_OF_MONTH)+1;
		}else {
			day = calendar.get(Calendar.DAY_OF_MONTH)+2;
		}
		month = calendar.get(Calendar.MONTH)+1;
		year = calendar.get(Calendar.YEAR);
		
		
		//每次进来显示最近可以报名的时间
		setUpTime( year,month, day);
	}
	
	/**
	 * 获取第三步所有报名数据
	 */
	public HashMap<String, String> setSignInfo(){
		return value;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 matches the startActivityForResult call for the staff picker in onClick.
		if (requestCode == 1) {
			if (data != null) {
				PeopleInfoImpl peopleData = (PeopleInfoImpl) data.getSerializableExtra("data");
				zhuanyuanNick.setText(peopleData.getPeopleNick());
				zhuangyuanID = peopleData.getPeopleId();
			}else {
				RPUitl.ShowToast(activity, "未选择专员！");
			}
			
		}
	}

	/**
	 * 是否所有的信息都填写了
	 * @return 全部填写时为true
	 */
	public boolean getAllValues() {
		boolean hasValue = false;
		String QQ = qqNumber.getText().toString();
		if (TextUtils.isEmpty(QQ)) {
			RPUitl.ShowToast(activity, "请输入您的QQ号！");
		}else {
			value.put("qq", QQ);
			if (TextUtils.isEmpty(zhuangyuanID)) {
				RPUitl.ShowToast(activity, "请选择您的热拍专员！");
			}else {
				value.put("zhuanyuan", zhuangyuanID);
				if (TextUtils.isEmpty(submitUpTime)) {
					RPUitl.ShowToast(activity, "请选择您报名活动的时间！");
				}else {
					value.put("time", submitUpTime);
					if (TextUtils.isEmpty(signType)) {
						RPUitl.ShowToast(activity, "请选择您报名的活动类型！");
					}else {
						value.put("signtype", signType);
						hasValue = true;
					}
				}
			}
		}
		
		return hasValue;
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.tm_sign_step3_zhuangyuan_rela://选择专员

			Intent intent2 = new Intent(activity, PeopleRecomonInfo.class);
			// The result comes back in onActivityResult with request code 1.
			startActivityForResult(intent2, 1);
			break;
		case R.id.tm_sign_step3_time_rela://选择报名的时间
			showTimeDialog(1);
			break;
		case R.id.temai_step3_sign_type1://选择活动的类型
			signTypeSelector(1);
			// "4" is the only type this screen can set. Tapping the image again keeps it selected.
			signType = "4";
			break;
		case R.id.tm_sign_step3_jkj_detail://报名攻略
			
			Intent intent = new Intent(activity, Help.class);
			intent.putExtra("path", path+"3");
			intent.putExtra("title", "报名攻略");
			startActivity(intent);
			
			break;
		case R.id.temai_sign_step3_back:
			callback.backStep3Click();
			break;
		case R.id.temai_sign_step3_commit://提交
			// The map is forwarded only when every field is present.
			if (getAllValues()) {
				callback.nextStep3Click(value);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void setBundleValue(Bundle bundle) {
		
	}

	/**
     * 分享到微信
     */
	public void shareToWeixin(){
		// The app is registered before each send. The message is a timeline post linking to a page
		// for the current shop name, with the app icon as its thumbnail.
		api.registerApp(app_id);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://b.m.shopapp.example/selling/selling_share/nick/"+JuSystem.getShopName();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "热拍商家";
		msg.description = "时下最受欢迎的网购平台,淘宝商家必备";
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
		msg.thumbData = Util.bmpToByteArray(bmp, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene =SendMessageToWX.Req.WXSceneTimeline;
		// sendReq returns false when the request can't be handed to WeChat, so the install hint is
		// shown.
		if (api.sendReq(req)) {
			Toast.makeText(activity, "正在启动微信！", Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(activity, "请安装微信客户端！", Toast.LENGTH_SHORT).show();
		}
		
	}
	private String buildTransaction(final String type) {
		// Appends the current millisecond count to the type, such as "webpage" followed by the
		// time, so each request gets a distinct transaction id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	
	/**
	 * Rolls a day past the month's end into the next month, and into January of the next year from
	 * December. For example, month 12, day 33 with maxDay 31 gives (year+1)-1-2. The result is
	 * always passed to setTime with site 1.
	 */
	private void setUpTime(int myYear,int myMonth,int myDay) {
		if (myDay > maxDay) {
			if (myMonth >= 12) {
				
				setTime(myYear+1+"-"+1+"-" + (myDay - maxDay), "", 1);
			}else {
				
				setTime(myYear+"-"+(myMonth+1)+"-" + (myDay - maxDay), "", 1);
			}
		}else {
			setTime(myYear+"-"+myMonth+"-" + myDay, "", 1);
		}
	}
	
	/**
	 * 设置签到类型选择方框
	 * @param type 1为选中，2为未选中
	 */
	public void signTypeSelector(int type){
		if (type == 1) {
			signType1.setImageResource(R.drawable.sign_type_gouxuan_btn);
		}else if (type == 2) {
			signType1.setImageResource(R.drawable.sign_type_weigouxuan_btn);
		}
	}
	
	/**
	 * 显示时间选择对话框
	 */
	private void showTimeDialog(final int site) {
		// For site 1 the dialog starts on tomorrow, or on the day after if it is 17:00 or later.
		// For site 2 it starts three days after daydown2. The dialog constructor records site in
		// timedSite.
		Calendar cal = Calendar.getInstance();
		
		if (site == 1) {
			if (cal.get(Calendar.HOUR_OF_DAY) < 17) {
				DateDialog = new CustomerDatePickerDialog(activity, R.style.MyAlertDialog, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)+1,site);
			}else {
				DateDialog = new CustomerDatePickerDialog(activity, R.style.MyAlertDialog, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)+2,site);
			}
		}else if(site == 2){
			DateDialog = new CustomerDatePickerDialog(activity, R.style.MyAlertDialog, this, cal.get(Calendar.YEAR), monthdown2-1, daydown2+3,site);
		}
		DateDialog.setTitle("设置报名时间");
		DateDialog.show();
		
		// The picker can only be found after show(), once the dialog's view hierarchy exists.
		DatePicker dp=findDatePicker((ViewGroup) DateDialog.getWindow().getDecorView());     
		         
		 if(dp!=null){
			 //隐藏年份选择器
			 for (int i = 0; i < 3; i++) {
				 // Expects the spinner layout, where the first child's first child holds the three
				 // NumberPickers. Only the year column holds a value above 2000, so only that
				 // column gets hidden.
				 int date = ((NumberPicker)((ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0)).getChildAt(i)).getValue();
				 RPUitl.Log("date: "+date);
				 if (date > 2000) {
					((NumberPicker)((ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0)).getChildAt(i)).setVisibility(View.GONE); 
				 }
			}
			
		 }
	}
	
    /**
     * Depth-first search that returns the first DatePicker under the group, or null when none is
     * found.
     */
    private DatePicker findDatePicker(ViewGroup group) {      
        if (group != null) {      
            for (int i = 0, j = group.getChildCount(); i < j; i++) {      
                View child = group.getChildAt(i);      
                if (child instanceof DatePicker) {      
                    return (DatePicker) child;      
                }      
                else if (child instanceof ViewGroup) {      
                    DatePicker result = findDatePicker((ViewGroup) child);      
                    if (result != null)       
                        return result;      
                }      
            }      
        }      
        return null;      
    }  
	
    /**
     * 设置签到时间数据
     * @param str1 开始时间
     * @param str2 结束时间，可为空
     * @param site 时间位置
     */
	protected void setTime(String str1,String str2,int site) {//签到时间
		if (site == 1) {
			if (!str2.equals("")) {
				signUpTime.setText(str1+" 至 "+str2);
			}else {
				signUpTime.setText(str1);
			}
			
			// For example, "Y-M-D" becomes "Y-M-D 00:00:00", which is parsed in the default time
			// zone. Dividing the millis by 1000 gives seconds.
			String myTime = str1+" 00:00:00";
			try {
				Date date = format.parse(myTime);
				submitUpTime = date.getTime()/1000+"";
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 设置日期的是否可点击
	 */
	public void setDateTouchable(DatePicker view,boolean isButtenEnable){
		View datePick = ((ViewGroup)((ViewGroup)((ViewGroup)view.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
		if (datePick != null) {
			((ViewGroup)((ViewGroup)((ViewGroup)view.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0).setEnabled(isButtenEnable);//年
			((ViewGroup)((ViewGroup)((ViewGroup)view.getChildAt(0)).getChildAt(0)).getChildAt(1)).getChildAt(0).setEnabled(false);//月
			((ViewGroup)((ViewGroup)((ViewGroup)view.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0).setEnabled(isButtenEnable);//日
		}else {
			RPUitl.Log("datePick is null");
		}
		
	}


	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		// monthOfYear is 0-based, so 1 is added to get the calendar month.
		setTime(year+"-"+(monthOfYear+1)+"-" + dayOfMonth, "", timedSite);
	}
	
	/**
	 * 自定义DatePickerDialog
	 *
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {

		public CustomerDatePickerDialog(Context context, int theme,
				OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth,int site) {
			super(context, R.style.MyAlertDialog, callBack, year, monthOfYear, dayOfMonth);
			timedSite = site;
		}

		@Override
		public void onDateChanged(DatePicker view, int myyear, int monthOfYear,
				int dayOfMonth) {
			// Site 1 allows dates after now and up to 23:59:59 on the last day of next month. At
			// 17:00 or later the lower bound moves to tomorrow, so tomorrow at 00:00:01 is
			// rejected. Site 2 allows dates after monthdown2/daydown2 and up to 5 days past
			// daydown2 in the current month, moved one month on when monthdown2 is later than
			// month. A date outside the window disables the picker, shows a toast and resets it
			// through updateMyDate.
			long offtime = 0l;
			long myTime = 0l;
			Date time = null;
			Calendar calendar1 = Calendar.getInstance();
			if (timedSite == 1) {
				// Field 2 is Calendar.MONTH and field 5 is Calendar.DAY_OF_MONTH.
				calendar1.add(2, 1);
				int maxDay = calendar1.getActualMaximum(Calendar.DAY_OF_MONTH);//获取下个月的最大天数
				calendar1.set(5, maxDay);
				calendar1.set(Calendar.HOUR_OF_DAY, 23);
				calendar1.set(Calendar.MINUTE, 59);
				calendar1.set(Calendar.SECOND, 59);
				offtime = calendar1.getTimeInMillis();
				
				time = new Date();
				if (hourInDay >= 17) {
					time.setDate(day-1);
				}
				
				Calendar calendar2 = Calendar.getInstance();
				calendar2.set(Calendar.YEAR, myyear);
				calendar2.set(Calendar.MONTH, monthOfYear);
				calendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				calendar2.set(Calendar.HOUR_OF_DAY, 0);
				calendar2.set(Calendar.MINUTE, 00);
				calendar2.set(Calendar.SECOND, 01);
				myTime = calendar2.getTimeInMillis();
			}else if(timedSite == 2){
				calendar1.set(5, daydown2);
				calendar1.set(Calendar.HOUR_OF_DAY, 23);
				calendar1.set(Calendar.MINUTE, 59);
				calendar1.set(Calendar.SECOND, 59);
				if (monthdown2 > month) {
					calendar1.add(2, 1);
				}
				calendar1.add(5, 5);
				offtime = calendar1.getTimeInMillis();
				
				time = new Date();
				time.setMonth(monthdown2-1);
				time.setDate(daydown2);
				
				Calendar calendar2 = Calendar.getInstance();
				calendar2.set(Calendar.YEAR, myyear);
				calendar2.set(Calendar.MONTH, monthOfYear);
				calendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				calendar2.set(Calendar.HOUR_OF_DAY, 0);
				calendar2.set(Calendar.MINUTE, 00);
				calendar2.set(Calendar.SECOND, 01);
				myTime = calendar2.getTimeInMillis();
			}
			
			
			if (view != null) {
				if (myTime <= time.getTime()) {
					setDateTouchable(view, false);
					Toast.makeText(activity, "请设置合理的时间！", Toast.LENGTH_SHORT).show();
					updateMyDate();
				}else if (myTime >= offtime) {
					setDateTouchable(view, false);
					Toast.makeText(activity, "请设置合理的时间！", Toast.LENGTH_SHORT).show();
					updateMyDate();
				}else {
					setDateTouchable(view, true);
				}
			}
			
			
		}
	}

	/**
	 * 更新时间
	 */
	public void updateMyDate(){
		if (timedSite == 1) {
			DateDialog.updateDate(year, month-1, day);
		}else if (timedSite == 2) {
			DateDialog.updateDate(year, monthdown2-1, daydown2+1);
		}
	}



	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The introduction overlay is hidden on the first touch. Returning false leaves the event
		// unconsumed.
		introduce.setVisibility(View.GONE);
		return false;
	}

}
