/*
 * Second step of a sign-up form for an item: it collects title, image, price, category, stock and
 * remark, validates them and hands a key/value map to the host activity through
 * OnekeySignStep2Callback. Item details can be prefilled from a Bundle passed in through
 * setBundleValue before the view is created. The single image slot opens a popup offering camera,
 * gallery or an image manager. Camera and gallery results go through a system crop step and an
 * upload whose handler stores the returned address in url, while the manager returns an address
 * directly. setQujian switches between a single price and a low/high range.
 */
package com.jaltaren.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.custom.view.SignFragment;
import com.jaltaren.goodsImpl.NewShopOrderImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.GetTag;
import com.jaltaren.shop.Manage_Images;
import com.jaltaren.shop.R;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class OneKeySignStep2 extends SignFragment implements OnClickListener{

	private Activity activity;
	private Button stepBack,stepNext;
	private OnekeySignStep2Callback callback;	
	private ArrayList<ImageView> imageViewList;
	private LinearLayout signImagesLinear;
	private EditText signTitle,signLowPrice,signHighPrice,normalPrice,signAmount,signRemark;
	private RelativeLayout signTypeRela;
	private TextView signType;
	private View popView;
	private PopupWindow popupWindows;
	/**
	 * Map handed to nextStep2Click; getAllValue fills it, and entries from an earlier attempt are
	 * not cleared.
	 */
	private HashMap<String, String> value;
	private String typeID,rp_iid,url;
	private boolean isQujianFlag=false;
	/**
	 * Index 0 holds the address for the one image slot; the empty placeholder added in
	 * onViewCreated is what lets set(0, ...) succeed later.
	 */
	private ArrayList<String> imagePathList;
	/**
	 * "1" means a single price and "2" a price range; isQujianFlag mirrors it, and both change
	 * only in setQujian.
	 */
	private String priceType="1";
	private Bundle bundle;
	private NewShopOrderImpl goodInfo;
	private ProgressDialog imageUploadDialog;


	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		// The host activity must implement OnekeySignStep2Callback, otherwise this cast throws.
		this.callback=(OnekeySignStep2Callback) activity;
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.taobao_sign_step2, null);
		return view;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		stepBack=(Button) view.findViewById(R.id.taobao_sign_step2_back);
		stepNext=(Button) view.findViewById(R.id.taobao_sign_step2_next);
		signTitle=(EditText) view.findViewById(R.id.tb_sign_title);
		signLowPrice=(EditText) view.findViewById(R.id.tb_sign_low_price);
		signHighPrice=(EditText) view.findViewById(R.id.tb_sign_high_price);
		normalPrice=(EditText) view.findViewById(R.id.tb_sign_normal_price);
		signAmount=(EditText) view.findViewById(R.id.tb_sign_amount);
		signRemark=(EditText) view.findViewById(R.id.tb_sign_remark);
		signType=(TextView) view.findViewById(R.id.tb_sign_type);
		signImagesLinear=(LinearLayout) view.findViewById(R.id.tb_sign_images);
		signTypeRela=(RelativeLayout) view.findViewById(R.id.tb_sign_type_rela);
		
		signTypeRela.setOnClickListener(this);
		stepBack.setOnClickListener(this);
		stepNext.setOnClickListener(this);
		imageViewList=new ArrayList<ImageView>();
		imagePathList=new ArrayList<String>();
		imagePathList.add(0, "");
		value=new HashMap<String, String>();
		// initImage must run before setGoodsInfo, which loads the preset image into
		// imageViewList.get(0).
		initImage();
		imageUploadDialog=new ProgressDialog(activity);	
		setGoodsInfo();		
		initBottomStepBtn();		
	}

	private void initBottomStepBtn(){
		stepBack.setVisibility(View.GONE);
		LinearLayout.LayoutParams buParams=(LinearLayout.LayoutParams) stepNext.getLayoutParams();
		buParams.weight=3.0f;
		stepNext.setLayoutParams(buParams);
	}
	private void setGoodsInfo() {
		// bundle is set only through setBundleValue; if that was not called before the view was
		// created, the form starts empty and url stays null until an image is chosen.
		if(bundle!=null){
			goodInfo=(NewShopOrderImpl) bundle.getSerializable("goods");
			rp_iid=goodInfo.getV2_rp_iid();
			signTitle.setText(goodInfo.getTitle());
			signAmount.setText(goodInfo.getLabName());
			JuSystem.myImageLoader.displayImage(goodInfo.getImageUrl(), imageViewList.get(0));
			// url is what getAllValue sends as the image, so a prefilled item passes the image
			// check without a new upload.
			url=goodInfo.getImageUrl();
		}
	}

	private void initImage() {
		LayoutParams layoutParams=signImagesLinear.getLayoutParams();
		int parentHeight=layoutParams.height;
		// The division is done on ints before the float conversion: a row height of 250 gives
		// scale 2.0, image size 225, top and bottom margins 12 and side margins 6.
		float scale=parentHeight/100;
		int size=(int)(parentHeight*0.9);
		int top=(int)(parentHeight*0.05);
		int left=(int)(3*scale);
		android.widget.LinearLayout.LayoutParams params=new android.widget.LinearLayout.LayoutParams(size,size);
		params.setMargins(left, top, left, top);
		params.gravity=Gravity.CENTER_VERTICAL;
		// One image slot is created; its id is set to 0 so onClick routes a tap on it to the popup
		// through case 0.
		for(int i=0;i<1;i++){
			ImageView image=new ImageView(activity);
			image.setLayoutParams(params);
			image.setScaleType(ScaleType.FIT_XY);
			image.setOnClickListener(this);
			image.setId(i);
			image.setBackgroundResource(R.drawable.jaltaren_default);
			imageViewList.add(image);
			signImagesLinear.addView(image);
		}
	}

	/**
	 * Returns the map as it stands without changing it.
	 */
	public HashMap<String, String> setValues() {
		return value;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 1 category picker, 2 camera, 3 gallery, 4 image manager, 7 crop output.
		if(requestCode==1){	
			if(data!=null){
				signType.setText(data.getStringExtra("selected"));
				typeID=data.getStringExtra("position");	
			}else{
				RPUitl.ShowToast(activity, "未选择类目！");
			}		
		}else if(requestCode==2){
			// The camera was told to write to this fixed file on external storage, so the file's
			// presence, not the returned intent, signals a captured photo.
			File temp=new File(Environment.getExternalStorageDirectory()+"/jaltarenImage.jpg");
			if(temp.exists()) {
				cropImage(Uri.fromFile(temp));
			}
		}else if(requestCode==3){
			if(data!=null){
				Uri uri = data.getData();
				cropImage(uri);	
			}
		}else if(requestCode == 7){//裁剪拍照图片
			File file = JuSystem.getTempFile();
			// A missing or empty crop file means the crop produced nothing, so no upload starts.
			if(file!=null && file.length()> 0){//上传到服务器
				JuSystem.showLoadBar(imageUploadDialog, "图片上传",
						"图片正在上传，请稍候。。。");
				JuSystem.uploadFile(file,handler2);
			}
		} else if (requestCode == 4) {
			if (data != null) {
				url = data.getStringExtra("imagePath");
				// The image manager returns an already hosted address, so it is shown and used
				// without an upload.
				imagePathList.set(0, url);
				JuSystem.myImageLoader.displayImage(imagePathList.get(0), imageViewList.get(0));
			}
		}
	}

	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg2) {
			// The original camera photo and the cropped copy are both deleted, whatever the upload
			// result.
			imageUploadDialog.dismiss();
			String str=(String) msg2.obj;	
			File file2 = JuSystem.getCameraFile();
			if(file2 != null){//删除拍照文件（源图片文件）
				file2.delete();
			}
			File file = JuSystem.getTempFile();
			if(file != null){//删除裁剪文件
				file.delete();
			}
			if(str != null)  {
				try {
					// The upload reply is a URL-encoded address; if decoding throws, url keeps its
					// previous value and that value is stored and displayed.
					url = URLDecoder.decode(str, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				imagePathList.set(0,url);
				JuSystem.myImageLoader.displayImage(url, imageViewList.get(0));
			}else{
				Log.e("TAG", "图片上传失败");
			}
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		// Id 0 is the image view created in initImage.
		case 0:
			initPopupWindow(activity);
			break;
		case R.id.tb_sign_type_rela:
			Intent tagIntent=new Intent(activity, GetTag.class);		
			startActivityForResult(tagIntent, 1);
			break;
		case R.id.taobao_sign_step2_back:
			callback.backStep2Click();
			break;
		case R.id.taobao_sign_step2_next:		
			// The callback fires only when every check in getAllValue passed.
			if(getAllValue()){
				callback.nextStep2Click(value);
			}
			break;
		default:

			break;
		}
	}
	/**
	 * Asks a crop activity for a square 640 by 640 JPEG written to the temp file rather than
	 * returned in the intent; its result comes back as request code 7.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectY", 1);
		intent.putExtra("aspectX", 1);
		intent.putExtra("outputY", 640);
		intent.putExtra("outputX", 640);
		intent.putExtra("return-data",false); 
		intent.putExtra("scale",true); 
		intent.putExtra("scaleUpIfNeeded",true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,JuSystem.getTempUri(JuSystem.getTempFile()));
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 7);
	}

	private boolean getAllValue(){
		// Checks run in order and stop at the first failure with a toast: title, image, price,
		// category, stock. Keys for checks already passed are written into value before a later
		// check fails, and they stay there.
		boolean valid=false;
		String title=signTitle.getText().toString();
		String image=url;
		String lowPrice=signLowPrice.getText().toString();
		String highPrice=signHighPrice.getText().toString();
		String nornalPrice=normalPrice.getText().toString();
		String amount=signAmount.getText().toString();
		String remark=signRemark.getText().toString();
		// A title of 20 characters or more is refused, so 19 is the longest accepted; a blank
		// title is refused after trimming.
		if (title.length() >= 20) {
			RPUitl.ShowToast(activity, "标题长度不能超过必须小于20");
		} else if (title.trim().length() == 0) {
			RPUitl.ShowToast(activity, "标题不能为空！");
		}else{
			value.put("title", title);
			if(TextUtils.isEmpty(image)){
				RPUitl.ShowToast(activity, "未获取到图片地址！");
			}else{
				value.put("image", image);
				// For a single price, lowprice gets the normal price and highprice is sent as "0";
				// for a range both fields must be filled, with no check that low is below high.
				if(priceType.equals("1")){
					if(TextUtils.isEmpty(nornalPrice)){
						RPUitl.ShowToast(activity, "请输入活动价格！");
						return valid;
					}else{
						value.put("lowprice", nornalPrice);
						value.put("highprice", "0");
					}
				}else if(priceType.equals("2")){
					if(TextUtils.isEmpty(lowPrice)||TextUtils.isEmpty(highPrice)){
						RPUitl.ShowToast(activity, "请输入区间价！");
						return valid;
					}else{
						value.put("lowprice", lowPrice);
						value.put("highprice", highPrice);
					}
				}
				if(TextUtils.isEmpty(typeID)){
					RPUitl.ShowToast(activity, "请选择您的商品类目！");
				}else{
					value.put("type", typeID);
					if(TextUtils.isEmpty(amount)){
						RPUitl.ShowToast(activity, "请输入活动商品的库存！");
					}else{
						value.put("amount", amount);
						value.put("pricetype", priceType);
						value.put("rp_iid", rp_iid);
						// The remark is never checked, so it may be empty.
						value.put("remark", remark);
						valid=true;
					}
				}
			}
		}		
		return valid;
	}

	public void setQujian(){
		// Each call flips between single price "1" and range "2"; starting from the defaults, the
		// first call selects the range.
		if(isQujianFlag==false){
			priceType="2";
			isQujianFlag=true;
		}else{
			priceType="1";
			isQujianFlag=false;
		}
	}

	@SuppressLint("InflateParams")
	private void initPopupWindow(Context context) {
		popView=LayoutInflater.from(context).inflate(R.layout.set_image_popup_window, null);
		Button camera=(Button) popView.findViewById(R.id.set_image_from_camera);
		Button picture=(Button) popView.findViewById(R.id.set_image_from_picture);
		Button manageImage=(Button) popView.findViewById(R.id.set_image_from_picmanage);
		Button cancel=(Button) popView.findViewById(R.id.set_image_cancel_but);
		if(popupWindows==null){
			popupWindows=new PopupWindow(popView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			popupWindows.setTouchable(true);
			popupWindows.setOutsideTouchable(true);
			// A background drawable is set so that touches outside the popup are delivered and
			// dismiss it; later calls only show the same window again at the bottom.
			popupWindows.setBackgroundDrawable(new BitmapDrawable());
			popupWindows.showAtLocation(signRemark, Gravity.BOTTOM, 0, 0);
		}else{
			popupWindows.showAtLocation(signRemark, Gravity.BOTTOM, 0, 0);
		}
		popView.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(popupWindows.isShowing()){
					popupWindows.dismiss();
				}			 
			}
		});	  	        

		camera.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The camera writes to the same fixed file that the request code 2 branch later
				// checks for.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				/* 取得相片后返回本画面 */
				intent.putExtra(MediaStore.EXTRA_OUTPUT, 
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"jaltarenImage.jpg")));
				startActivityForResult(intent, 2);
				if(popupWindows.isShowing()){
					popupWindows.dismiss();
				}

			}
		});

		picture.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				/* 开启Pictures画面Type设定为image */
				Intent intent = new Intent(Intent.ACTION_PICK, null); 
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
				startActivityForResult(intent, 3);
				if(popupWindows.isShowing()){
					popupWindows.dismiss();
				}

			}
		});
		manageImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The result returns as request code 4 with an imagePath extra.
				Intent intent = new Intent(activity,Manage_Images.class);
				startActivityForResult(intent, 4);
				if(popupWindows.isShowing()){
					popupWindows.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(popupWindows.isShowing()){
					popupWindows.dismiss();
				}	
			}
		});
	}

	/**
	 * Must be called before the view is created, since setGoodsInfo reads the bundle in
	 * onViewCreated.
	 */
	public void setBundleValue(Bundle bundle) {
		this.bundle=bundle;		
	}

	/**
	 * Implemented by the host activity: nextStep2Click receives the validated map and
	 * backStep2Click handles the back step.
	 */
	public interface OnekeySignStep2Callback{
		public void nextStep2Click(HashMap<String, String> value);
		public void backStep2Click();
	}
}
