/*
 * Provides the screen for editing an item sign-up that was submitted earlier, and sends the edited
 * fields to the server as one GET request. onCreate calls init to bind views and build the single
 * image slot, sets a default start date through setTime, and then fills the form from the
 * NewJaltarenSignGood passed in the intent. The image state (myImageList, selectedImageSite,
 * rp_pic_url0) is shared by onActivityResult and handler2, and timeFlag is written by setTime and
 * read on commit. The commit reply comes back through handler, which opens SignSuccess when the
 * status is 1.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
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
import com.jaltaren.goodsImpl.NewJaltarenSignGood;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;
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

public class MySignModify extends ChenActivity implements OnClickListener, OnDateSetListener{
	/**
	 * categoryId "0" means no tag has been chosen, and commit rejects it; soldType is one of "0",
	 * "1" or "2", taken from the loaded good, and "2" switches the form to a low/high price range.
	 */
	private String categoryId = "0", soldType = "0", lable_id;
	private String rp_title, rp_store, start_discount, rp_pic_url0, rp_iid;
	private ImageView quJianJia;
	private TextView pageTitle, back, tag, time;
	private LinearLayout price, qujianPrice, imageGroup, showTagLinear;
	private Button commit;
	private EditText title,quJainJiaEdit1, quJainJiaEdit2, inStore, normalPriceEdit, sayedEdit;
	private String qujianPrice1, qujianPrice2, whereIn;
	private ArrayList<String> myImageList;
	private ProgressDialog dialog;
	private RelativeLayout showTimeRelative;
	private ArrayList<ImageView> imageList;
	/**
	 * Zero serves both as the index of the only image slot and as the view id that init gives that
	 * slot, so a tap on the image reaches the R_HEAD case in onClick.
	 */
	private final int R_HEAD = 0x00;
	private View popView;
	private PopupWindow popupWindows;
	private int selectedImageSite;
	private ProgressDialog picUploadDialog;
	/**
	 * Start date as epoch seconds at local midnight, as computed by setTime; commit sends it as
	 * start_discount.
	 */
	private String timeFlag;
	private Calendar calendar;
	/**
	 * Set once in onCreate; month is 1-based and day can run past the end of the month, and both
	 * the date dialog's lower bound and updateMyDate read these values.
	 */
	private int hourInDay, day, month, year;
	private SimpleDateFormat format;
	private CustomerDatePickerDialog DateDialog;
	private String newImageUrl = null;
	private NewJaltarenSignGood signGood;
	/**
	 * Taken from the loaded good and sent back unchanged as the /time/ path segment.
	 */
	private String commitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_sign_modify);
		// init must run first because it creates calendar and binds the time view, and format must
		// be assigned before the first setTime call parses a date.
		init();
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		hourInDay = calendar.get(Calendar.HOUR_OF_DAY);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// The default sign-up date is tomorrow before 17:00 and the day after tomorrow from 17:00
		// on.
		if (hourInDay<17) {
			day = calendar.get(Calendar.DAY_OF_MONTH)+1;
		}else {
			day = calendar.get(Calendar.DAY_OF_MONTH)+2;
		}

		month = calendar.get(Calendar.MONTH)+1;
		year = calendar.get(Calendar.YEAR);

		// Rolls past the month end, e.g. at 18:00 on day 30 of a 30-day month, day is 32, so the
		// date becomes day 2 of the following month.
		if (day>maxDay) {
			// December (month 12) rolls over to January of the next year.
			if (month>=12) {
				setTime(year+1+"-"+"1"+"-"+(day-maxDay), "");
			}else {
				setTime(year+"-"+(month+1)+"-"+(day-maxDay), "");
			}
		}else {
			setTime(year+"-"+month+"-"+day, "");
		}
		// The "goodInfo" extra is cast directly and read field by field by initGetedSignGoodInfo.
		signGood = (NewJaltarenSignGood) getIntent().getSerializableExtra("goodInfo");

		initGetedSignGoodInfo(signGood);
	}

	/**
	 * 初始化编辑商品信息
	 */
	private void initGetedSignGoodInfo(NewJaltarenSignGood good) {
		// Holds one entry, which matches the single image slot that init builds.
		myImageList = new ArrayList<>();
		myImageList.add(good.getImagePath());
		title.setText(good.getTitle());
		inStore.setText(good.getInStore());
		rp_pic_url0 = good.getImagePath();
		rp_iid = good.getJaltaren_iid();
		tag.setText(good.getTag());
		categoryId = good.getTagId();
		imageGroup.setVisibility(View.VISIBLE);
		commitTime = good.getTime();
		whereIn = good.getSignType();
		// The same index is used in both lists, so each entry here needs a matching ImageView in
		// imageList.
		for (int i = 0; i < myImageList.size(); i++) {
			JuSystem.myImageLoader.displayImage(myImageList.get(i), imageList.get(i));
		}

		// Flags "0" and "1" show the single-price row and "2" shows the range row; the price
		// fields are cleared, so the user must enter prices again; any other flag leaves soldType
		// at "0" and the layout unchanged.
		if (good.getIsPaixiajian().equals("1")) {
			quJianJia.setBackgroundResource(R.drawable.guanbi_btn);
			normalPriceEdit.setText("");
			normalPriceEdit.setHint("输入活动价格");
			qujianPrice.setVisibility(View.GONE);
			price.setVisibility(View.VISIBLE);
			soldType = "1";
		}else if(good.getIsPaixiajian().equals("2")){
			quJianJia.setBackgroundResource(R.drawable.dakai_btn);
			quJainJiaEdit1.setText("");
			quJainJiaEdit2.setText("");
			qujianPrice.setVisibility(View.VISIBLE);
			price.setVisibility(View.GONE);
			soldType = "2";
		}else if (good.getIsPaixiajian().equals("0")) {
			quJianJia.setBackgroundResource(R.drawable.guanbi_btn);
			normalPriceEdit.setText("");
			normalPriceEdit.setHint("输入活动价格");
			qujianPrice.setVisibility(View.GONE);
			price.setVisibility(View.VISIBLE);
			soldType = "0";
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		// Returns true only when some view has focus and the soft keyboard was actually hidden.
		return focus != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/**
	 * A non-empty str2 shows "str1 至 str2", but only str1 feeds timeFlag; e.g. "Y-7-2" is parsed
	 * as "Y-7-2 00:00:00" and stored as that midnight in seconds.
	 */
	protected void setTime(String str1, String str2) {
		if (!str2.equals("")) {
			time.setText(str1 + " 至 " + str2);
		}else {
			time.setText(str1);
		}
		String myTime = str1 + " 00:00:00";
		try {
			Date date2 = format.parse(myTime);
			timeFlag = String.valueOf(date2.getTime() / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void init() {
		quJianJia = (ImageView) findViewById(R.id.my_sign_modify_but_qujianjia);
		commit = (Button) findViewById(R.id.my_sign_modify_commit);
		title = (EditText) findViewById(R.id.my_sign_modify_title);
		quJainJiaEdit1 = (EditText) findViewById(R.id.my_sign_modify_qujianjia1);
		quJainJiaEdit2 = (EditText) findViewById(R.id.my_sign_modify_qujianjia2);
		inStore = (EditText) findViewById(R.id.my_sign_modify_store);
		normalPriceEdit = (EditText) findViewById(R.id.my_sign_modify_price);
		// The back button and the page title are looked up inside the included header view.
		back = (TextView) findViewById(R.id.my_sign_modify_head_title).findViewById(R.id.jaltaren_left_but);
		pageTitle = (TextView) findViewById(R.id.my_sign_modify_head_title).findViewById(R.id.jaltaren_title);
		tag = (TextView) findViewById(R.id.my_sign_modify_tag);
		time = (TextView) findViewById(R.id.my_sign_modify_time);
		price = (LinearLayout) findViewById(R.id.my_sign_modify_linear_price);
		qujianPrice = (LinearLayout) findViewById(R.id.my_sign_modify_linear_qujian_price);
		imageGroup = (LinearLayout) findViewById(R.id.my_sign_modify_image_linear);
		showTagLinear = (LinearLayout) findViewById(R.id.signpage_tag_linear);

		showTimeRelative = (RelativeLayout) findViewById(R.id.sign_commit_linear_time);

		sayedEdit = (EditText) findViewById(R.id.my_sign_modify_sayed_content);
		showTagLinear.setOnClickListener(this);
		showTimeRelative.setOnClickListener(this);
		quJianJia.setOnClickListener(this);
		commit.setOnClickListener(this);
		back.setOnClickListener(this);
		tag.setOnClickListener(this);
		time.setOnClickListener(this);

		calendar = Calendar.getInstance();
		imageList = new ArrayList<ImageView>();
		JuSystem.setContext(this);
		dialog = new ProgressDialog(this);
		picUploadDialog = new ProgressDialog(this);
		pageTitle.setText("报名修改");

		// When the high-price field loses focus, empty fields count as 0 and non-numeric text is
		// ignored; a high price that is not above the low price only triggers a warning and does
		// not block commit.
		quJainJiaEdit2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					Double a2,a1;
					try {
					if (!quJainJiaEdit2.getText().toString().equals("")) {
						a2 = Double.parseDouble(quJainJiaEdit2.getText().toString());
					}else {
						a2 = 0.00;
					}
					if (!quJainJiaEdit1.getText().toString().equals("")) {
						a1 = Double.parseDouble(quJainJiaEdit1.getText().toString());;
					}else {
						a1 = 0.00;
					}
					} catch (NumberFormatException e) {
						return;
					}
					if (a2<=a1) {
						Toast.makeText(MySignModify.this, "区间价的最高价必须大于最低价！", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// Each slot is a square whose side equals the image container's declared layout height.
		LayoutParams params2 = imageGroup.getLayoutParams();
		int height = params2.height;
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(height, height);
		params3.setMargins(5, 5, 5, 5);
		// Builds exactly one slot, whose id 0 matches R_HEAD.
		for (int i = 0; i < 1; i++) {
			ImageView image = new ImageView(MySignModify.this);
			image.setLayoutParams(params3);
			image.setOnClickListener(this);
			image.setId(i);
			image.setBackgroundResource(R.drawable.jaltaren_default);
			imageList.add(image);
			imageGroup.addView(imageList.get(i));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R_HEAD://选择商品图片
			selectedImageSite = R_HEAD;
			initPopupWindow(this);
			break;
		case R.id.jaltaren_left_but:
			finish();
			break;
		// The price-type toggle only shows a toast, so soldType keeps the value loaded from the
		// good.
		case R.id.my_sign_modify_but_qujianjia:
			Toast.makeText(this, "驳回状态下不能修改价格类型!", Toast.LENGTH_SHORT).show();
			break;
		// Both the tag row and the tag label open GetTag with request code 4, which
		// onActivityResult handles.
		case R.id.signpage_tag_linear:
			Intent gotoTag1 = new Intent(this, GetTag.class);
			startActivityForResult(gotoTag1, 4);
			break;
		case R.id.my_sign_modify_tag:
			Intent gotoTag = new Intent(this, GetTag.class);
			startActivityForResult(gotoTag, 4);
			break;
		case R.id.sign_commit_linear_time:
			showTimeDialog();
			break;
		case R.id.my_sign_modify_time:
			showTimeDialog();
			break;
		case R.id.my_sign_modify_commit:
			// In range mode both range fields are sent; otherwise the single price becomes the low
			// value and the top is fixed at "0".
			if (soldType.equals("2")) {
				qujianPrice1 = quJainJiaEdit1.getText().toString();
				qujianPrice2 = quJainJiaEdit2.getText().toString();
			}else {
				qujianPrice1 = normalPriceEdit.getText().toString();
				qujianPrice2 = "0";
			}
			rp_title = title.getText().toString();
			rp_store = inStore.getText().toString();
			String say = sayedEdit.getText().toString();
			lable_id = categoryId;
			start_discount = timeFlag;
			// The title and stock must be non-empty and a tag must be chosen before any price
			// check runs.
			if (rp_title.equals("")||rp_store.equals("")||lable_id.equals("0")) {
				Toast.makeText(this, "输入正确的信息！", Toast.LENGTH_SHORT).show();
			}else {
				if (soldType.equals("2")) {
					if (qujianPrice1.equals("")||qujianPrice2.equals("")) {
						Toast.makeText(this, "输入正确的区间价！", Toast.LENGTH_SHORT).show();
					}else {
						// qujianPrice2 goes out as yijia_price_top, qujianPrice1 as rp_price, and
						// whereIn as category.
						String commitPath = getCommitUrl(
								rp_iid, lable_id, whereIn, soldType, qujianPrice2,
								qujianPrice1, rp_store, start_discount, commitTime,
								rp_title, rp_pic_url0, say);
						JuSystem.showLoadBar(dialog, "正在提交", "商品信息提交中，请稍后。。。");
						// Message code 2 routes the server reply to the matching case in handler.
						JuSystem.SendGetAndHandleWhat(commitPath, handler, 2);
					}
				}else {
					if (qujianPrice1.equals("")) {
						Toast.makeText(this, "输入正确的价格！", Toast.LENGTH_SHORT).show();
					}else {
						String commitPath = getCommitUrl(
								rp_iid, lable_id, whereIn, soldType, qujianPrice2,
								qujianPrice1, rp_store, start_discount, commitTime,
								rp_title, rp_pic_url0, say);
						JuSystem.showLoadBar(dialog, "正在提交", "商品信息提交中，请稍后。。。");
						JuSystem.SendGetAndHandleWhat(commitPath, handler, 2);
					}
				}
			}
			break;
		}
	}

	/**
	 * Path segments are appended as they are, so only the title, the picture URL and the reason
	 * text are URL-encoded in the query string, using the platform default charset.
	 */
	private String getCommitUrl(String rp_iid, String lable_id, String category, String is_sold, String yijia_price_top, String rp_price, String rp_quantity, String start_discount, String comimtTime, String rp_title, String rp_pic_url0, String say) {
		StringBuffer sb = new StringBuffer();
		sb.append("https://api.shop.example/event/update_event_b/access_token/")
		.append(JuSystem.get_access_token())
		.append("/rp_iid/").append(rp_iid)
		.append("/lable_id/").append(lable_id)
		.append("/category/").append(category)
		.append("/is_sold/").append(is_sold)
		.append("/yijia_price_top/").append(yijia_price_top)
		.append("/rp_price/").append(rp_price)
		.append("/rp_quantity/").append(rp_quantity)
		.append("/start_discount/").append(start_discount)
		.append("/time/").append(comimtTime)
		.append("/?rp_title=").append(URLEncoder.encode(rp_title))
		.append("&rp_pic_url0=").append(URLEncoder.encode(rp_pic_url0))
		.append("&reasons=").append(URLEncoder.encode(say));

		return sb.toString();
	}

	/**
	 * Builds a URL with the token and item id in the path and the remaining fields as query
	 * parameters; only the title and picture URL are encoded.
	 */
	public String getSaveUrl(String rp_iid, String rp_title, String rp_price, String rp_quantity,
			String category, String is_sold,String yijia_price_top, String rp_pic_url0) {

		StringBuffer sBuffer = new StringBuffer();

		sBuffer.append("http://api.shop.example/item/save_queue_info/access_token/").
		append(JuSystem.get_access_token())
		.append("/rp_iid/").append(rp_iid)
		.append("?rp_title=").append(URLEncoder.encode(rp_title))
		.append("&rp_price=").append(rp_price)
		.append("&rp_quantity=").append(rp_quantity)
		.append("&category=").append(category)
		.append("&is_sold=").append(is_sold)
		.append("&yijia_price_top=").append(yijia_price_top)
		.append("&rp_pic_url0=").append(URLEncoder.encode(rp_pic_url0));
		return sBuffer.toString();

	}

	/**
	 * Case 2 parses the commit reply; the message text is always shown as a toast, and only status
	 * 1 sets result code 1, opens SignSuccess and closes this screen.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			final String json = (String)msg.obj;
			switch (msg.what) {
			case 2:
				try {
					JSONObject obj = new JSONObject(json);
					dialog.dismiss();
					int status = obj.getInt("status");
					Toast.makeText(MySignModify.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					if (status == 1) {
						setResult(1);
						Intent intent = new Intent(MySignModify.this, SignSuccess.class);
						startActivity(intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back closes the image popup when it is showing, otherwise it closes the screen, and
			// the key is consumed either way.
			if (event.getAction()==KeyEvent.ACTION_DOWN) {
				if (popupWindows!=null&&popupWindows.isShowing()) {
					popupWindows.dismiss();
				}else {
					finish();
				}
				return true;
			}
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A tag result counts only with result code 4 and resultCode 1; "position" becomes the new
		// categoryId.
		if (resultCode == 1&&requestCode == 4) {
			tag.setText(data.getStringExtra("selected"));
			categoryId = data.getStringExtra("position");
		}else if (requestCode == 5) {//获取拍照的文件
			// This is the same file path that the camera intent in initPopupWindow is told to
			// write.
			File temp = new File(Environment.getExternalStorageDirectory() + "/jaltarenImage.jpg");
			if (temp.exists()) {
				JuSystem.setPhotoZoom(Uri.fromFile(temp), this);
			}
		}else if (requestCode == 6) {//从相册选取
			if (data != null) {
				JuSystem.setPhotoZoom(data.getData(), this);
			}
		}else if (requestCode == 7) {//需要裁剪后上传的图片
			// Request code 7 carries the crop result; the upload starts only if the temp file
			// exists and is not empty, and its answer arrives in handler2.
			File picFile = JuSystem.getTempFile();
			if (picFile!=null&&picFile.length()>0) {
				JuSystem.showLoadBar(picUploadDialog, "图片上传", "图片正在上传，请稍候。。。");
				JuSystem.uploadFile(picFile, handler2);
			}
		}else if (requestCode == 8) {//管理图片
			if (data!=null) {
				String url = data.getStringExtra("imagePath");
				// Replaces the entry at selectedImageSite, and rp_pic_url0 is always refreshed
				// from index R_HEAD.
				myImageList.set(selectedImageSite, url);
				JuSystem.myImageLoader.displayImage(myImageList.get(selectedImageSite), imageList.get(selectedImageSite));
				rp_pic_url0 = myImageList.get(R_HEAD);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private Handler handler2 = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed and the camera and temp files are deleted whether
			// or not the upload returned a path.
			picUploadDialog.dismiss();
			String imagePath = (String)msg.obj;
			File camFile = JuSystem.getCameraFile();
			if (camFile!=null) {
				camFile.delete();
			}
			File temp = JuSystem.getTempFile();
			if (temp!=null) {
				temp.delete();
			}
			if (imagePath != null) {
				// The returned path is URL-decoded before it is stored and displayed.
				newImageUrl = URLDecoder.decode(imagePath);
				myImageList.set(selectedImageSite, newImageUrl);
				JuSystem.myImageLoader.displayImage(myImageList.get(selectedImageSite), imageList.get(selectedImageSite));
				rp_pic_url0 = myImageList.get(R_HEAD);
			}else {
				Log.e("TAG", "图片上传失败");
			}
		}
	};

	@SuppressLint("InflateParams")
	private void initPopupWindow(Context context) {
		popView = LayoutInflater.from(context).inflate(R.layout.set_image_popup_window, null);
		Button from_camera = (Button)popView.findViewById(R.id.set_image_from_camera);
		Button from_picture = (Button)popView.findViewById(R.id.set_image_from_picture);
		Button from_manage = (Button)popView.findViewById(R.id.set_image_from_picmanage);
		Button but_cancel = (Button)popView.findViewById(R.id.set_image_cancel_but);
		// The PopupWindow is created once and shown again from the same object on later calls,
		// anchored at the bottom, relative to the commit button.
		if (popupWindows == null) {
			popupWindows = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindows.setTouchable(true);
			popupWindows.setOutsideTouchable(true);
			popupWindows.setBackgroundDrawable(new BitmapDrawable());
			popupWindows.showAtLocation(commit, Gravity.BOTTOM, 0, 0);
		}else {
			popupWindows.showAtLocation(commit, Gravity.BOTTOM, 0, 0);
		}
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		from_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera, gallery and image-manager buttons use request codes 5, 6 and 8,
				// which onActivityResult expects, and each one dismisses the popup after
				// launching.
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "jaltarenImage.jpg")));
				startActivityForResult(intent, 5);
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		from_picture.setOnClickListener(new OnClickListener() {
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

		from_manage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MySignModify.this ,Manage_Images.class);
				startActivityForResult(intent,8);
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		but_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
	}

	/**
	 * Opens the picker on the same default day rule as onCreate: tomorrow before 17:00, otherwise
	 * the day after.
	 */
	private void showTimeDialog() {
		Calendar cal = Calendar.getInstance();
		if (cal.get(Calendar.HOUR_OF_DAY)<17) {
			DateDialog = new CustomerDatePickerDialog(this, R.style.MyAlertDialog, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)+1);
		}else {
			DateDialog = new CustomerDatePickerDialog(this, R.style.MyAlertDialog, this, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)+2);
		}
		DateDialog.setTitle("设置报名时间");
		DateDialog.show();
		DatePicker dp = findDatePicker((ViewGroup) DateDialog.getWindow().getDecorView());
		if (dp != null) {
			// Reaches into the picker's first three spinners and hides any whose value is above
			// 2000, which can only be the year spinner, so only month and day stay visible.
			for (int i = 0; i < 3; i++) {
				if (((NumberPicker)((ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0)).getChildAt(i)).getValue()>2000) {
					((ViewGroup)((ViewGroup)dp.getChildAt(0)).getChildAt(0)).getChildAt(i).setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Depth-first search that returns the first DatePicker found under the given group, or null.
	 */
	private DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0, j=group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				}else if (child instanceof ViewGroup) {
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
	 * Walks the same nested layout as showTimeDialog; spinners 0 and 2 follow the touchable flag
	 * while spinner 1 is always disabled; only the first path is checked for null.
	 */
	public void setDateTouchable(DatePicker view, boolean touchable) {
		View datePick = ((ViewGroup)((ViewGroup)((ViewGroup)view.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
		if (datePick != null) {
			((ViewGroup)((ViewGroup)((ViewGroup)view.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0).setEnabled(touchable);
			((ViewGroup)((ViewGroup)((ViewGroup)view.getChildAt(0)).getChildAt(0)).getChildAt(1)).getChildAt(0).setEnabled(false);
			((ViewGroup)((ViewGroup)((ViewGroup)view.getChildAt(0)).getChildAt(0)).getChildAt(2)).getChildAt(0).setEnabled(touchable);
		}else {
			RPUitl.Log("datePick is null");
		}
	}

	@Override
	public void onDateSet(DatePicker view, int year2, int monthOfYear,int dayOfMonth) {
		// monthOfYear is 0-based, so it is shifted to match the 1-based text that setTime parses.
		setTime(year2 + "-" + (monthOfYear + 1) + "-" + dayOfMonth, "");
	}

	/**
	 * A DatePickerDialog that checks every change against an allowed window and snaps the picker
	 * back when a date falls outside it.
	 */
	class CustomerDatePickerDialog extends DatePickerDialog {
		public CustomerDatePickerDialog(Context context, int theme,OnDateSetListener callBack, int year, int monthOfYear,int dayOfMonth) {
			super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			//下个月最后一天的23点59分59秒
			Calendar calendar = Calendar.getInstance();
			// The upper bound is the last day of next month at 23:59:59, counted from now, and a
			// picked date at or past it is rejected.
			calendar.add(Calendar.MONTH, 1);
			int dayMax = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			calendar.set(Calendar.DAY_OF_MONTH, dayMax);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			long offtime = calendar.getTimeInMillis();
			Date time = new Date();//当前时间
			// From 17:00 the lower bound moves to tomorrow at the current time, because day holds
			// today + 2 here.
			if (hourInDay>=17) {
				time.setDate(MySignModify.this.day-1);
			}
			Date nextTime = new Date();//设置的时间

			nextTime.setYear(year - 1900);
			nextTime.setMonth(month);
			nextTime.setDate(day);
			nextTime.setHours(0);
			nextTime.setMinutes(0);
			nextTime.setSeconds(1);

			if (view != null) {
				// At 10:00, picking today gives today 00:00:01, which is before now, so it is
				// rejected while tomorrow passes; at 18:00, picking tomorrow gives tomorrow
				// 00:00:01, which is before the moved bound, so it is rejected.
				if (nextTime.getTime() <= time.getTime()) {//设置的时间不晚于最早可选时间
					setDateTouchable(view, false);
					Toast.makeText(MySignModify.this, "请设置合理的时间！", Toast.LENGTH_SHORT).show();
					updateMyDate();
				}else if (nextTime.getTime() >= offtime) {
					setDateTouchable(view, false);
					Toast.makeText(MySignModify.this, "请设置合理的时间！", Toast.LENGTH_SHORT).show();
					updateMyDate();
				}else {
					setDateTouchable(view, true);
				}
			}
		}
	}

	public void updateMyDate() {
		// Resets the picker to the default date from onCreate, turning the 1-based month back into
		// the picker's 0-based one.
		DateDialog.updateDate(year, month-1, day);
	}

	@Override
	protected void onResume() {
		// The analytics agents are told about resume and pause before the superclass call in each
		// case.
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
}
