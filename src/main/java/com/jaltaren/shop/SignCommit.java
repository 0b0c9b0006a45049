/*
 * An activity that submits a goods entry for an event, or edits one already submitted. onCreate
 * fills the form from the Goods in the launching intent, and init wires the views and sets a
 * default start date of tomorrow. The user can then change the category, date and picture, and the
 * commit click builds a GET URL and passes it to JuSystem.SendGetAndHandle, whose reply reaches
 * handler1. Picture choices pass through onActivityResult and end in newImageUrl, which the next
 * submit puts into the URL. The request paths share timeFlag, categoryId, newImageUrl and the
 * progress dialog.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class SignCommit extends ChenActivity implements View.OnClickListener,
		DatePickerDialog.OnDateSetListener {

	private String _store;// 库存
	private String _title;// 商品名
	private String _price;// 商品价格
	private Calendar calendar;
	/**
	 * Captured once in init. month is 1-based here (Calendar.MONTH + 1), so updateMyDate subtracts
	 * 1 before passing it back to the 0-based picker.
	 */
	private int day, month, year;
	// 初始化控件
	private EditText title, price, store;
	private TextView spinner;
	private Button commit, help;
	/**
	 * where is compared against "come_sign_detial" (edit an existing entry) and "come_free_sign"
	 * or "come_myshop" (new entry).
	 */
	private String id, where, token;// id商品id，where来自于哪个Activity,token访问令牌
	private Goods good;// 商品数据
	private ImageView image;// 商品图片
	private TextView time, back, timeSelector;// 选择日期,返回Activity
	private SimpleDateFormat format;
	private ProgressDialog dialog;// 提交对话框
	private String path;
	private CustomerDatePickerDialog DateDialog;
	/**
	 * Start date as Unix seconds in string form, set by setTime and sent as the start_discount
	 * path segment.
	 */
	private String timeFlag;// 商品活动时间
	private PopupWindow popupWindows;
	/**
	 * Starts as "0" and is replaced by the goods' label id, the JuSystem tag id, or the "position"
	 * extra returned from GetTag.
	 */
	private String categoryId="0";
	private View layout;
	private ProgressDialog picUploadDialog;// 图片上传对话框
	/**
	 * Stays null until an upload succeeds or a managed image is picked. While null, an edit falls
	 * back to the goods' own image URL and a new entry omits rp_pic_url0.
	 */
	private String newImageUrl=null;

	/**
	 * Built when the activity object is constructed, so it carries the token JuSystem holds at
	 * that moment. handler1 requests it again when the user accepts the status-3 dialog.
	 */
	private String url = "http://api.vendor.example/event/get_conditions/access_token/"
		+ JuSystem.get_access_token();
	
	@SuppressLint("HandlerLeak")
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			try {
				JSONObject object = new JSONObject(json);
				if (object.getInt("status") == 3) {
					dialog.dismiss();
					new AlertDialog.Builder(SignCommit.this)
							.setTitle("获取流量")
							.setMessage(object.getString("msg"))
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The reply to this request goes to handler, not
											// handler1.
											JuSystem.SendGetAndHandle(url,
													handler);
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();

				} else if (object.getInt("status") == 1) {
					dialog.dismiss();
					// Result code 2 reports success to the activity that started this one, and the
					// screen closes.
					setResult(2);
					finish();
					Toast.makeText(SignCommit.this, object.getString("msg"),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SignCommit.this, object.getString("msg"),
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			try {
				JSONObject object = new JSONObject(json);
				dialog.dismiss();
				if (object.getInt("status") == 0) {
					Toast.makeText(SignCommit.this, object.getString("msg"),
							Toast.LENGTH_SHORT).show();
				} else if (object.getInt("status") == 1) {
					Intent _moreData = new Intent(SignCommit.this,
							MoreData.class);
					_moreData.putExtra("data", json);
					startActivity(_moreData);

					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	
	// 图片上传处理
		private Handler handler2 = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// msg.obj is the uploaded image's URL, or null when the upload failed. A URL is
				// kept for the next submit.
				String imagePath = (String) msg.obj;
				picUploadDialog.dismiss();
				if(imagePath!= null){
					newImageUrl = imagePath;
					Log.e("TAG", newImageUrl);
				}else{
					Log.e("TAG", "图片上传失败");
				}
			}
		};
		
		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_commit);
		init();
		// The launching intent must carry a bundle named "bundle" holding a Goods under "editGood"
		// and a "from" string. Both are read without checks.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		good = (Goods) bundle.get("editGood");
		where = bundle.getString("from");
		title.setText(good.getTitle());
		token = JuSystem.get_access_token();
		JuSystem.setContext(SignCommit.this);
		ImageLoader.getInstance().displayImage(good.getImageUrl(), image);
		id = good.getRp_iid();
		if (where.equals("come_sign_detial")) {
			// sign_time is in seconds, so appending "000" gives milliseconds (for example
			// "1700000000" becomes "1700000000000"). setTime then replaces the default date chosen
			// in init.
			String times = good.getSign_time() + "000";
			SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String date = myDateFormat.format(new Date(Long.parseLong(times)));

			price.setText(good.getPrice());
			store.setText(good.getInStore());
			setTime(date);
			spinner.setText(good.getLab_name());
			categoryId =String.valueOf(good.getLab_id());

		} else {
			// New entries take their category from the tag JuSystem currently holds instead of
			// from the goods.
			categoryId =String.valueOf(JuSystem.getTagID());
			spinner.setText(JuSystem.getTag());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_commit_return_back:
			finish();
			break;
		case R.id.sign_commit_help:
			Intent _help = new Intent(SignCommit.this, Help.class);
			_help.putExtra("path", "http://api.vendor.example/index/help?id=4");
			_help.putExtra("title", "报名帮助");
			startActivity(_help);
			break;
		case R.id.sign_commit_image:
			initPopupWindow(SignCommit.this);
			break;

		case R.id.sign_commit_spinner:
			Intent _tag = new Intent(SignCommit.this, GetTag.class);
			_tag.putExtra("id", id);
			startActivityForResult(_tag, 4);
			break;
		case R.id.sign_commit_gettime:
			showTimeDialog();
			break;
		case R.id.sign_commit_settime:
			showTimeDialog();
			break;
		case R.id.sign_commit_commit:

			_title = title.getText().toString();
			_price = price.getText().toString();
			_store = store.getText().toString();
			// A submit needs a title of at most 20 characters plus non-blank price and stock.
			// Otherwise the branches below choose a message: the title length first, then the
			// stock when the price is positive, else the price.
			if (_title.length() <= 20 && _price.trim().length() > 0
					&& _store.trim().length() > 0) {
				// An edit calls update_event with the goods' existing rp_iid and time. Price,
				// stock and title are URL-encoded, while timeFlag and categoryId are inserted as
				// they are.
				if (where.equals("come_sign_detial")) {
					path = "http://api.vendor.example/event/update_event/access_token/"
							+ JuSystem.get_access_token()
							+ "/rp_iid/"
							+ good.getRp_iid()
							+ "/lable_id/"
							+ categoryId
							+ "/rp_price/"
							+ URLEncoder.encode(_price)
							+ "/rp_quantity/"
							+ URLEncoder.encode(_store)
							+ "/start_discount/"
							+ timeFlag
							+ "/time/"
							+ good.getTime()
							+ "?rp_title=" + URLEncoder.encode(_title)
							+ "&rp_pic_url0="+URLEncoder.encode(newImageUrl != null ? newImageUrl : good.getImageUrl());
				} else if (where.equals("come_free_sign")
						|| where.equals("come_myshop")) {
					// A new entry, from either source, goes through getUrl, which targets
					// queue_put.
					path = getUrl(token, id, _title, _price, _store,
							categoryId, timeFlag);
				}
				// The request starts first and the loading bar is shown right after. handler1
				// dismisses the same dialog when the reply arrives.
				JuSystem.SendGetAndHandle(path, handler1);
				JuSystem.showLoadBar(dialog, "商品报名",
						"系统正在为您提交商品，请稍等...");
			} else if (_title.length() > 20) {
				Toast.makeText(SignCommit.this, "标题长度不能超过20个字！", Toast.LENGTH_SHORT)
						.show();
			} else if (!_price.equals("") && !(Double.parseDouble(_price) <= 0)) {
				if (!_store.equals("") && Integer.parseInt(_store) > 0) {
					Toast.makeText(SignCommit.this, "发生未知错误请联系客服人员！",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SignCommit.this, "请设置合理的库存！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(SignCommit.this, "请设置合理的价格！", Toast.LENGTH_SHORT)
						.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		spinner = (TextView) findViewById(R.id.sign_commit_spinner);
		title = (EditText) findViewById(R.id.sign_commit_title);
		price = (EditText) findViewById(R.id.sign_commit_price);
		store = (EditText) findViewById(R.id.sign_commit_instore);
		commit = (Button) findViewById(R.id.sign_commit_commit);
		image = (ImageView) findViewById(R.id.sign_commit_image);
		time = (TextView) findViewById(R.id.sign_commit_gettime);
		back = (TextView) findViewById(R.id.sign_commit_return_back);
		help = (Button) findViewById(R.id.sign_commit_help);
		timeSelector = (TextView) findViewById(R.id.sign_commit_settime);
		calendar = Calendar.getInstance();
		// Both progress dialogs are created here because the handlers and the commit path dismiss
		// or show them without null checks.
		picUploadDialog = new ProgressDialog(this);

		help.setOnClickListener(this);
		back.setOnClickListener(this);
		dialog = new ProgressDialog(this);
		timeSelector.setOnClickListener(this);
		spinner.setOnClickListener(this);
		time.setOnClickListener(this);
		commit.setOnClickListener(this);
		image.setOnClickListener(this);
		title.setTextSize(16.0F);
		price.setTextSize(16.0F);
		store.setTextSize(16.0F);
		// format must exist before the setTime calls below, because setTime parses with it.
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		day = calendar.get(Calendar.DAY_OF_MONTH);
		month = calendar.get(Calendar.MONTH) + 1;;
		year = calendar.get(Calendar.YEAR);
		// The default start date is tomorrow. On the last day of a month it becomes the 1st of the
		// following month: with day 30 in a 30-day month the string is year-(month+1)-1.
		if(day>=calendar.getActualMaximum(Calendar.DAY_OF_MONTH)){
			setTime(year+"-"+(month+1)+"-"+1);
		}else{
			setTime(year+"-"+month+"-"+(day+1));
		}
		
		
	}

	/**
	 * 设置时间及自动转时间戳
	 * 
	 * @param str
	 */
	protected void setTime(String str) {

		// The shown text is the date string itself. Single-digit months and days, as built by init
		// and onDateSet, still parse because numeric fields accept fewer digits than the pattern.
		time.setText(str);
		String myTime = str + " 00:00:00";
		Date date;
		try {
			date = format.parse(myTime);
			// format.parse yields milliseconds at local midnight, and dividing by 1000 gives
			// seconds. On a parse failure timeFlag keeps its previous value.
			timeFlag = String.valueOf((date.getTime() / 1000));
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 接受分类选择及图片选择信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Request codes: 4 is the category pick and the only one that also checks resultCode (1).
		// 0 is the camera file, 1 is the gallery pick, 7 takes the cropped temp file and uploads
		// it, and 3 is the image-manager pick.
		if (resultCode == 1 && requestCode == 4) {
			spinner.setText(data.getStringExtra("selected"));
			categoryId =data.getStringExtra("position");
		}else if(requestCode == 0){
			// The camera intent in initPopupWindow writes its photo to this same path, so its
			// existence shows a photo was taken.
			File temp = new File(
					Environment.getExternalStorageDirectory() + "/shopImage.jpg");
			if (temp.exists()) {
				JuSystem.setPhotoZoom(Uri.fromFile(temp), SignCommit.this);
			}
		}else if(requestCode==1){
			if(data!=null){
				JuSystem.setPhotoZoom(data.getData(), SignCommit.this);
			}
		}else if(requestCode==7){
			File file = JuSystem.getTempFile();
			if(file!=null){
				JuSystem.showLoadBar(picUploadDialog, "图片上传", "图片正在上传，请稍候。。。");
				JuSystem.uploadFile(file,handler2);
				
			}
			
		}else if(requestCode==3){
			if(data!=null){
				String url = data.getStringExtra("imagePath");
				JuSystem.myImageLoader.displayImage(url, image);
	    		// A managed image already has a URL, so it is stored directly with no upload.
	    		newImageUrl = url;
	    		
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 设置日期
	 */
	@SuppressLint("NewApi") @TargetApi(11)
	private void showTimeDialog() {
		// The dialog opens on tomorrow's day of month. After show(), the picker is found in the
		// dialog's decor view and the first child of its inner layout is hidden.
		Calendar c = Calendar.getInstance();
		DateDialog = new CustomerDatePickerDialog(this, this, c
				.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE)+1);
		DateDialog.show();
		// 隐藏日期选择器的第一个字段
		DatePicker dp = findDatePicker((ViewGroup) DateDialog.getWindow()
				.getDecorView());
		// The search returns null when no DatePicker exists in the window, and hiding is then
		// skipped.
		if (dp != null) {

			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
					.getChildAt(0).setVisibility(View.GONE);

		}

	}

	/**
	 * 在视图树中查找DatePicker
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		// A depth-first search over the view tree that returns the first DatePicker found, or
		// null.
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
	 * 
	 * 返回请求的商品报名url
	 * 
	 * @param access_token
	 * @param rp_iid
	 * @param rp_title
	 * @param rp_price
	 * @param rp_quantity
	 * @param category
	 * @param start_discount
	 * @return
	 */
	private String getUrl(String access_token, String rp_iid,
			String rp_title, String rp_price, String rp_quantity,
			String category, String start_discount) {

		// Only price, quantity and title are URL-encoded. The token, id, category and start time
		// are appended as they are.
		StringBuffer buffer = new StringBuffer();
		buffer.append("http://api.vendor.example/event/queue_put/access_token/")
				.append(access_token).append("/rp_iid/").append(rp_iid)
				.append("/lable_id/").append(
						category).append("/rp_price/")
				.append(URLEncoder.encode(rp_price)).append("/rp_quantity/")
				.append(URLEncoder.encode(rp_quantity)).append("/start_discount/")
				.append(start_discount).append("?rp_title=").append(
						URLEncoder.encode(rp_title));
		// The picture parameter is added only after an upload or a managed-image pick has set
		// newImageUrl.
		if(newImageUrl!=null){
			buffer.append("&rp_pic_url0=").append(URLEncoder.encode(newImageUrl));
		}
		return buffer.toString();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Any touch that reaches the activity hides the soft keyboard. It returns true only when a
		// view had focus and the keyboard was actually hidden.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		return focus != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// The picker's month is 0-based, so 1 is added to match the "yyyy-MM-dd" string setTime
		// parses.
		setTime(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);

	}

	/*
	 * 时间限制
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {

		/**
		 * Adds no state. It only overrides onDateChanged to enforce a date range.
		 */
		public CustomerDatePickerDialog(Context context,
				OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			// 获取限制时间
			Calendar calendar = Calendar.getInstance();
			// The upper limit is 23:59:59 on the last day of next month. For example, with now in
			// a month followed by a 30-day month, the limit is day 30 of that next month.
			calendar.add(Calendar.MONTH, 1);
			int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			calendar.set(Calendar.DAY_OF_MONTH, maxDay);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			long offtime = calendar.getTimeInMillis();

			// 获取系统时间
			Date time = new Date();
			// The picked date is built at 00:00:01, and Date.setYear takes the year minus 1900. A
			// pick on today or earlier is therefore never after now and counts as too early.
			Date nextTime = new Date();
			nextTime.setYear(year - 1900);
			nextTime.setMonth(month);
			nextTime.setDate(day);
			nextTime.setHours(0);
			nextTime.setMinutes(0);
			nextTime.setSeconds(1);
			if (view != null) {
				// Too early: child 2 of each of the first three columns is disabled, a toast is
				// shown and the date is reset. A valid pick enables those children again.
				if (nextTime.getTime() <= time.getTime()) {
						((ViewGroup) ((ViewGroup) ((ViewGroup) view
								.getChildAt(0)).getChildAt(0)).getChildAt(0))
								.getChildAt(2).setEnabled(false);
						((ViewGroup) ((ViewGroup) ((ViewGroup) view
								.getChildAt(0)).getChildAt(0)).getChildAt(1))
								.getChildAt(2).setEnabled(false);
						((ViewGroup) ((ViewGroup) ((ViewGroup) view
								.getChildAt(0)).getChildAt(0)).getChildAt(2))
								.getChildAt(2).setEnabled(false);
						Toast.makeText(SignCommit.this, "请设置合理的时间！",
								Toast.LENGTH_SHORT).show();
						updateMyDate();

				} else {
						((ViewGroup) ((ViewGroup) ((ViewGroup) view
								.getChildAt(0)).getChildAt(0)).getChildAt(0))
								.getChildAt(2).setEnabled(true);
						((ViewGroup) ((ViewGroup) ((ViewGroup) view
								.getChildAt(0)).getChildAt(0)).getChildAt(1))
								.getChildAt(2).setEnabled(true);
						((ViewGroup) ((ViewGroup) ((ViewGroup) view
								.getChildAt(0)).getChildAt(0)).getChildAt(2))
								.getChildAt(2).setEnabled(true);

				}
				// Past the limit: child 0 of each column is disabled in the same way and the date
				// is reset.
				if (nextTime.getTime() >= offtime) {
							((ViewGroup) ((ViewGroup) ((ViewGroup) view
								.getChildAt(0)).getChildAt(0)).getChildAt(0))
								.getChildAt(0).setEnabled(false);
						((ViewGroup) ((ViewGroup) ((ViewGroup) view
								.getChildAt(0)).getChildAt(0)).getChildAt(1))
								.getChildAt(0).setEnabled(false);
						((ViewGroup) ((ViewGroup) ((ViewGroup) view
								.getChildAt(0)).getChildAt(0)).getChildAt(2))
								.getChildAt(0).setEnabled(false);
						Toast.makeText(SignCommit.this, "请设置合理的时间！",
								Toast.LENGTH_SHORT).show();
						updateMyDate();
				} else {
						((ViewGroup) ((ViewGroup) ((ViewGroup) view
								.getChildAt(0)).getChildAt(0)).getChildAt(0))
								.getChildAt(0).setEnabled(true);
						((ViewGroup) ((ViewGroup) ((ViewGroup) view
								.getChildAt(0)).getChildAt(0)).getChildAt(1))
								.getChildAt(0).setEnabled(true);
						((ViewGroup) ((ViewGroup) ((ViewGroup) view
								.getChildAt(0)).getChildAt(0)).getChildAt(2))
								.getChildAt(0).setEnabled(true);
					
				
				}
			}
		}

	}

	
	/**
	 * 日期重置
	 */
	public void updateMyDate(){
		// Resets to the init-time date plus one day, subtracting 1 to turn the 1-based month back
		// to the picker's 0-based one.
		DateDialog.updateDate(year, month-1, day+1);
	}
	@Override
	protected void onResume() {
		// Forwards lifecycle events to the two analytics libraries before the superclass call.
		// onPause mirrors this.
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
	 * 初始化弹出框
	 * @param context
	 */
	private void initPopupWindow(Context context) {
		// A new layout is inflated on every call, but the PopupWindow is created only on the first
		// call and then reused and shown at the bottom of the screen.
		layout =LayoutInflater.from(context)
				.inflate(R.layout.set_image_popup_window, null);
		Button camera = (Button) layout
				.findViewById(R.id.set_image_from_camera);
		Button picture = (Button) layout
				.findViewById(R.id.set_image_from_picture);
		Button manageImage = (Button) layout
				.findViewById(R.id.set_image_from_picmanage);
		Button cancel = (Button) layout
				.findViewById(R.id.set_image_cancel_but);
		if (popupWindows == null) {
			popupWindows = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindows.setTouchable(true);
			// Outside touches reach the popup and can dismiss it because a background drawable is
			// set.
			popupWindows.setOutsideTouchable(true);
			popupWindows.setBackgroundDrawable(new BitmapDrawable());
			popupWindows.showAtLocation(commit, Gravity.BOTTOM, 0, 0);
		} else {
			popupWindows.showAtLocation(commit, Gravity.BOTTOM, 0, 0);
		}
		
		//弹窗监听
		
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}

				
			}

		});
		camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					// 照相
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The photo goes to shopImage.jpg on external storage, which request code 0 in
				// onActivityResult reads back.
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(),
								"shopImage.jpg")));
				startActivityForResult(intent, 0);
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}

			}

		});
		picture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					// 相册
						Intent intent = new Intent(
								Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						// Request code 1 returns the picked image's Uri in data, which
						// onActivityResult passes to JuSystem.setPhotoZoom.
						startActivityForResult(intent, 1);
						if (popupWindows.isShowing()) {
							popupWindows.dismiss();
						}

					}

		});
		manageImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 图片管理
						Intent intent = new Intent(SignCommit.this,Manage_Images.class);
							// Request code 3 expects an "imagePath" extra holding an already
							// uploaded URL.
							startActivityForResult(intent, 3);
							if (popupWindows.isShowing()) {
								popupWindows.dismiss();
							}

				}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
				
			}
		});
		
	}
	
	/**
	 * 返回键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// When the popup is showing, Back only closes it and the event is consumed. Otherwise the
		// default handling applies.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&event.getAction() == KeyEvent.ACTION_DOWN&& popupWindows!=null&&popupWindows.isShowing()) {
			popupWindows.dismiss();
			flag = false;
		}else{
			flag =  super.onKeyDown(keyCode, event); 
		}
		return flag;
	}
}
