/*
 * Drives the second step of a goods form. It collects a title, a cover image, a single or range
 * price, a category, a stock amount and a remark, then validates them into a string map that it
 * hands to the host activity through TaobaoStep2Callback. The host must implement that callback
 * and should pass data through setBundleValue before the view is created, because onViewCreated
 * prefills the form from it. Camera and gallery images go through a crop activity and an upload,
 * while managed images come back as a path; each route ends by storing the address in url and
 * imagePathList[0]. A two-page ViewPager overlay is shown only when the goods' is_edit is "1".
 */
package com.jaltaren.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.custom.view.SignFragment;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.GetTag;
import com.jaltaren.shop.Manage_Images;
import com.jaltaren.shop.R;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

public class TaobaoSignStep2 extends SignFragment implements OnClickListener {
	private Button stepBack;
	private Button stepNext;
	private Activity activity;
	private EditText signLowPrice;
	private EditText signHighPrice;
	private EditText signTitle;
	private EditText signAmount;
	private EditText normalPrice;
	private TextView signType;
	private TextView selectBtn1;
	private TextView selectBtn2;
	private LinearLayout signImagesLinear;
	private ArrayList<String> imagePathList;
	private RelativeLayout priceRelaType1;
	private RelativeLayout priceRelaType2;
	private RelativeLayout signTypeRela;
	private TaobaoStep2Callback callback;
	/**
	 * Price mode: "1" means one activity price taken from normalPrice, "2" means a range taken
	 * from signLowPrice and signHighPrice; setQujian switches it and getAllValue reads it.
	 */
	private String priceType = "1";
	/**
	 * Same map instance is returned by setValues and passed to nextStep2Click; getAllValue fills
	 * it step by step, so keys written before a failing check stay in it.
	 */
	private HashMap<String, String> value;
	private ImageView priceTypeImage;
	private ArrayList<ImageView> imageViewList;
	/**
	 * Current cover image address: the bundle's first image, a managed-image pick or a decoded
	 * upload result; getAllValue refuses to continue while it is empty.
	 */
	private String url;
	private View popView;
	private PopupWindow popupWindows;
	/**
	 * Category id taken from the "position" extra of the category screen; it is required before
	 * the form can go to the next step.
	 */
	private String typeID;
	private ProgressDialog imageUploadDialog;
	private EditText signRemark;
	private Goods goodInfo;
	/**
	 * Read only by setGoodsInfo during onViewCreated, so a bundle set afterwards does not prefill
	 * the current view.
	 */
	private Bundle bundle;
	private String rp_iid;
	private ViewPager mViewPager;
	private ArrayList<View> views;
	private LayoutInflater inflater;
	private String viewPageVisibility;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		// Throws ClassCastException if the host activity does not implement TaobaoStep2Callback.
		callback = (TaobaoStep2Callback) activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the inflater is kept so that onViewCreated can build the
		// pager pages.
		View view = inflater.inflate(R.layout.taobao_sign_step2, null);
		this.inflater = inflater;
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		stepBack = (Button) view.findViewById(R.id.taobao_sign_step2_back);
		stepNext = (Button) view.findViewById(R.id.taobao_sign_step2_next);
		signTitle = (EditText) view.findViewById(R.id.tb_sign_title);
		signLowPrice = (EditText) view.findViewById(R.id.tb_sign_low_price);
		signHighPrice = (EditText) view.findViewById(R.id.tb_sign_high_price);
		normalPrice = (EditText) view.findViewById(R.id.tb_sign_normal_price);
		signAmount = (EditText) view.findViewById(R.id.tb_sign_amount);
		signRemark = (EditText) view.findViewById(R.id.tb_sign_remark);
		signType = (TextView) view.findViewById(R.id.tb_sign_type);
		selectBtn1 = (TextView) view.findViewById(R.id.taobao_step2_price_type1);
		selectBtn2 = (TextView) view.findViewById(R.id.taobao_step2_price_type2);
		priceRelaType1 = (RelativeLayout) view.findViewById(R.id.sign_step2_price1);
		priceRelaType2 = (RelativeLayout) view.findViewById(R.id.sign_step2_price2);
		priceTypeImage = (ImageView) view.findViewById(R.id.taobao_step2_price_type_image);
		signImagesLinear = (LinearLayout) view.findViewById(R.id.tb_sign_images);
		signTypeRela = (RelativeLayout) view.findViewById(R.id.tb_sign_type_rela);
		// Two guide pages share one item layout; the first page's button moves to page 2, and the
		// second page's button hides the whole pager.
		views = new ArrayList<View>();
		mViewPager = (ViewPager) view.findViewById(R.id.tb_sign_viewpage);
		View viewPage1 = inflater.inflate(R.layout.taobao_sign_step2_viewpage_item, null);
		RelativeLayout backImage1 = (RelativeLayout) viewPage1.findViewById(R.id.step2_viewpage_item_rela);
		backImage1.setBackgroundResource(R.drawable.sign_step2_viewpage_image2);
		ImageView btn1 = (ImageView) viewPage1.findViewById(R.id.step2_viewpage_item_image);
		btn1.setImageResource(R.drawable.next_btn);
		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1, true);
			}
		});
		// Overrides the background set above, so the first page ends up with image1 and only the
		// second page keeps image2.
		backImage1.setBackgroundResource(R.drawable.sign_step2_viewpage_image1);
		View viewPage2 = inflater.inflate(R.layout.taobao_sign_step2_viewpage_item, null);
		RelativeLayout backImage2 = (RelativeLayout) viewPage2.findViewById(R.id.step2_viewpage_item_rela);
		backImage2.setBackgroundResource(R.drawable.sign_step2_viewpage_image2);
		ImageView btn2 = (ImageView) viewPage2.findViewById(R.id.step2_viewpage_item_image);
		// This button keeps whatever image the item layout defines.
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setVisibility(View.GONE);
			}
		});
		views.add(viewPage1);
		views.add(viewPage2);
		MyPageAdapter adapter = new MyPageAdapter(views);
		mViewPager.setAdapter(adapter);
		signTypeRela.setOnClickListener(this);
		selectBtn1.setOnClickListener(this);
		selectBtn2.setOnClickListener(this);
		stepBack.setOnClickListener(this);
		stepNext.setOnClickListener(this);
		imageViewList = new ArrayList<ImageView>();
		value = new HashMap<String, String>();
		// Creates one image slot with view id 0, which onClick maps to the image-source popup; it
		// must run before setGoodsInfo, which iterates imageViewList.
		initImage(1);
		// One dialog is reused for every upload and dismissed in handler2.
		imageUploadDialog = new ProgressDialog(activity);
		setGoodsInfo();
	}

	/**
	 * Expects "goods" to be a Goods and "images" to hold at least as many paths as there are image
	 * slots (one), because the loop indexes both lists with the same i.
	 */
	private void setGoodsInfo() {
		if (bundle != null) {
			goodInfo = (Goods) bundle.getSerializable("goods");
			imagePathList = bundle.getStringArrayList("images");
			rp_iid = goodInfo.getRp_iid();
			signTitle.setText(goodInfo.getTitle());
			signAmount.setText(goodInfo.getAmount());
			viewPageVisibility = goodInfo.getIs_edit();
			for (int i = 0; i < imageViewList.size(); i++) {
				JuSystem.myImageLoader.displayImage(imagePathList.get(i), imageViewList.get(i));
			}
			url = imagePathList.get(0);
			if ("1".equals(viewPageVisibility)) {
				mViewPager.setVisibility(View.VISIBLE);
			} else {
				mViewPager.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sizes the slots from the container's layout height, so that height must be a fixed pixel
	 * value. For example, height 150 gives density 150/100 = 1 (integer division happens before
	 * the float conversion), a side of 135, top and bottom margins of 7 and side margins of 3.
	 * Every slot shares one LayoutParams and gets the id i.
	 */
	private void initImage(int length) {
		ViewGroup.LayoutParams layoutParams = signImagesLinear.getLayoutParams();
		System.out.println("dev-LayoutParams::  " + layoutParams.height);
		int height = layoutParams.height;
		float density = height / 100;
		int imageViewWidthAndHeight = (int) (height * 0.9);
		int imageViewMarginTopAndBottom = (int) (height * 0.05);
		int imageViewMarginLeftAndRight = (int) (3 * density);
		LayoutParams linearLayoutParams = new LayoutParams(imageViewWidthAndHeight, imageViewWidthAndHeight);
		linearLayoutParams.setMargins(imageViewMarginLeftAndRight, imageViewMarginTopAndBottom, imageViewMarginLeftAndRight, imageViewMarginTopAndBottom);
		linearLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		for (int i = 0; i < length; i++) {
			ImageView imageView = new ImageView(activity);
			imageView.setLayoutParams(linearLayoutParams);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setOnClickListener(this);
			imageView.setId(i);
			imageView.setBackgroundResource(R.drawable.jaltaren_default);
			imageViewList.add(imageView);
			signImagesLinear.addView(imageView);
		}
	}

	/**
	 * Returns the live map rather than a copy.
	 */
	public HashMap<String, String> setValues() {
		return value;
	}

	/**
	 * Request codes: 1 is the category screen, 2 the camera, 3 the gallery, 4 the managed images
	 * and 7 the crop; 2 and 3 lead to a crop, and 7 leads to an upload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (data != null) {
				signType.setText(data.getStringExtra("selected"));
				typeID = data.getStringExtra("position");
			} else {
				RPUitl.ShowToast(activity, "未选择类目！");
			}
		} else if (requestCode == 2) {
			// Reads the fixed file that the capture intent was told to write, because a capture
			// with EXTRA_OUTPUT does not have to return data.
			File temp = new File(Environment.getExternalStorageDirectory() + "/jaltarenImage.jpg");
			if (temp.exists()) {
				cropImage(Uri.fromFile(temp));
			}
		} else if (requestCode == 3) {
			if (data != null) {
				cropImage(data.getData());
			}
		} else if (requestCode == 7) {
			// The crop wrote to the temp file through EXTRA_OUTPUT; a missing or zero-length file
			// skips the upload.
			File file = JuSystem.getTempFile();
			if (file != null && file.length() > 0) {
				JuSystem.showLoadBar(imageUploadDialog, "图片上传", "图片正在上传，请稍候。。。");
				JuSystem.uploadFile(file, handler2);
			}
		} else if (requestCode == 4) {
			if (data != null) {
				url = data.getStringExtra("imagePath");
				imagePathList.set(0, url);
				JuSystem.myImageLoader.displayImage(imagePathList.get(0), imageViewList.get(0));
			}
		}
	}

	/**
	 * Receives the upload result on the looper of the thread that built the fragment; msg.obj is a
	 * String path or null. The camera and temp files are deleted in both cases.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			imageUploadDialog.dismiss();
			String imagePath = (String) msg.obj;
			File imageFile = JuSystem.getCameraFile();
			if (imageFile != null) {
				imageFile.delete();
			}
			File tempfile = JuSystem.getTempFile();
			if (tempfile != null) {
				tempfile.delete();
			}
			if (imagePath != null) {
				// Decodes the returned address with the single-argument URLDecoder.decode, which
				// uses the platform default charset.
				url = URLDecoder.decode(imagePath);
				// With no bundle, the list does not exist yet and is created here, holding just
				// this address.
				if (imagePathList == null) {
					imagePathList = new ArrayList<String>();
					imagePathList.add(url);
				} else {
					imagePathList.set(0, url);
				}
				JuSystem.myImageLoader.displayImage(url, imageViewList.get(0));
			} else {
				Log.e("TAG", "图片上传失败");
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Case 0 is the image slot id assigned in initImage.
		switch (v.getId()) {
		case 0:
			initPopupWindow(activity);
			break;
		case R.id.taobao_sign_step2_next:
			// The callback runs only when validation passed and the map is filled.
			if (getAllValue()) {
				callback.nextStep2Click(value);
			}
			break;
		case R.id.taobao_sign_step2_back:
			callback.backStep2Click();
			break;
		case R.id.taobao_step2_price_type2:
			setQujian(2);
			break;
		case R.id.taobao_step2_price_type1:
			setQujian(1);
			break;
		case R.id.tb_sign_type_rela:
			Intent typeIntent = new Intent(activity, GetTag.class);
			startActivityForResult(typeIntent, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * Requests a 1:1 crop scaled to 640x640 and written as JPEG to the temp file instead of being
	 * returned inline ("return-data" false); the result arrives as request 7.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("aspectY", 1);
		intent.putExtra("aspectX", 1);
		intent.putExtra("outputY", 640);
		intent.putExtra("outputX", 640);
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", false);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, JuSystem.getTempUri(JuSystem.getTempFile()));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 7);
	}

	/**
	 * Checks run in a fixed order: title, image, price, category, amount. The first failure shows
	 * a toast and returns false. Prices and amount are stored as typed text without being parsed.
	 */
	private boolean getAllValue() {
		boolean goNext = false;
		String title = signTitle.getText().toString();
		String imagePath = url;
		String lowPrice = signLowPrice.getText().toString();
		String highPrice = signHighPrice.getText().toString();
		String normalPriceStr = normalPrice.getText().toString();
		String amount = signAmount.getText().toString();
		String remark = signRemark.getText().toString();
		// Uses the untrimmed length, so a 20-character title is rejected and surrounding spaces
		// count toward the limit.
		if (title.length() >= 20) {
			RPUitl.ShowToast(activity, "标题长度不能超过必须小于20");
		} else if (title.trim().length() == 0) {
			RPUitl.ShowToast(activity, "标题不能为空！");
		} else {
			value.put("title", title);
			if (TextUtils.isEmpty(imagePath)) {
				RPUitl.ShowToast(activity, "未获取到图片地址！");
			} else {
				value.put("image", imagePath);
				if (priceType.equals("1")) {
					if (TextUtils.isEmpty(normalPriceStr)) {
						RPUitl.ShowToast(activity, "请输入活动价格！");
						return goNext;
					} else {
						// In single-price mode the activity price goes under "lowprice", and
						// "highprice" is set to "0".
						value.put("lowprice", normalPriceStr);
						value.put("highprice", "0");
					}
				} else if (priceType.equals("2")) {
					if (TextUtils.isEmpty(lowPrice) || TextUtils.isEmpty(highPrice)) {
						RPUitl.ShowToast(activity, "请输入区间价！");
						return goNext;
					} else {
						value.put("lowprice", lowPrice);
						value.put("highprice", highPrice);
					}
				}
				if (TextUtils.isEmpty(typeID)) {
					RPUitl.ShowToast(activity, "请选择您的商品类目！");
				} else {
					value.put("type", typeID);
					if (TextUtils.isEmpty(amount)) {
						RPUitl.ShowToast(activity, "请输入活动商品的库存！");
					} else {
						value.put("amount", amount);
						value.put("pricetype", priceType);
						value.put("rp_iid", rp_iid);
						value.put("remark", remark);
						goNext = true;
					}
				}
			}
		}
		return goNext;
	}

	/**
	 * Shows the block for the chosen mode, clears the inputs of the hidden mode and focuses its
	 * first field; values other than 1 and 2 change nothing.
	 */
	public void setQujian(int selected) {
		if (selected == 2) {// 选择区间价
			selectBtn1.setTextColor(Color.parseColor("#AAAAAA"));
			selectBtn2.setTextColor(Color.parseColor("#2BBBEC"));
			priceTypeImage.setImageResource(R.drawable.taobao_step2_price_type2_img);
			priceRelaType2.setVisibility(View.VISIBLE);
			priceRelaType1.setVisibility(View.GONE);
			normalPrice.setText("");
			signLowPrice.requestFocus();
			RPUitl.Log("区间价");
			priceType = "2";

		} else if (selected == 1) {
			selectBtn1.setTextColor(Color.parseColor("#2BBBEC"));
			selectBtn2.setTextColor(Color.parseColor("#AAAAAA"));
			priceTypeImage.setImageResource(R.drawable.taobao_step2_price_type1_img);
			priceRelaType1.setVisibility(View.VISIBLE);
			priceRelaType2.setVisibility(View.GONE);
			signLowPrice.setText("");
			signHighPrice.setText("");
			normalPrice.requestFocus();
			RPUitl.Log("活动价");
			priceType = "1";
		}
	}

	@SuppressLint("InflateParams")
	private void initPopupWindow(Context context) {
		popView = LayoutInflater.from(context).inflate(R.layout.set_image_popup_window, null);
		Button setImageFromCamera = (Button) popView.findViewById(R.id.set_image_from_camera);
		Button setImageFromPicture = (Button) popView.findViewById(R.id.set_image_from_picture);
		Button setImageFormManage = (Button) popView.findViewById(R.id.set_image_from_picmanage);
		Button setImageCancel = (Button) popView.findViewById(R.id.set_image_cancel_but);
		if (popupWindows == null) {
			popupWindows = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindows.setTouchable(true);
			popupWindows.setOutsideTouchable(true);
			// On older platform versions a PopupWindow needs a background drawable for outside
			// touches to dismiss it.
			popupWindows.setBackgroundDrawable(new BitmapDrawable());
			popupWindows.showAtLocation(signRemark, Gravity.BOTTOM, 0, 0);
		} else {
			popupWindows.showAtLocation(signRemark, Gravity.BOTTOM, 0, 0);
		}
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		setImageFromCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				// The camera writes the full photo to this fixed external-storage path, which
				// request 2 reads back.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "jaltarenImage.jpg")));
				startActivityForResult(intent, 2);
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		setImageFromPicture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 3);
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		setImageFormManage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, Manage_Images.class);
				startActivityForResult(intent, 4);
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		setImageCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
	}

	/**
	 * Host contract: nextStep2Click receives the validated map, and backStep2Click is called from
	 * the back button.
	 */
	public interface TaobaoStep2Callback {
		public void nextStep2Click(HashMap<String, String> value);

		public void backStep2Click();
	}

	/**
	 * Only stores the bundle; the form is filled at the next onViewCreated.
	 */
	@Override
	public void setBundleValue(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Pages are prebuilt views; instantiateItem returns the view itself as the key, which is why
	 * isViewFromObject compares by identity.
	 */
	class MyPageAdapter extends PagerAdapter {

		private ArrayList<View> viewList;

		public MyPageAdapter(ArrayList<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page from the container but keeps it in the list so that it can be added
			// again later.
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position), 0);
			return viewList.get(position);
		}
	}
}
