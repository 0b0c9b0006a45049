/*
 * Lets the seller edit the shop's notice, QQ and phone and replace its logo and header image, then
 * submit them together. onCreate fetches the current shop info, and handler message 1 fills the
 * views with it. Tapping an image opens a popup that starts the camera or gallery.
 * onActivityResult hands the picture to JuSystem for cropping and stores the cropped file in
 * files. Commit runs getValues to build uploadPath, uploads files to it, and handler message 2
 * closes the screen once the server reports success.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.httpsUtil.RPUitl.DialogOnclick;
import com.jaltaren.shop.R;
import com.jaltaren.shop.JaltarenIdentity;
import com.jaltaren.swipe.activity.ChenActivity;
import com.zrepai.view.LoadingDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺装修—即店铺属性设置
 *
 */
public class ShopFixture extends ChenActivity implements OnClickListener,DialogOnclick{
	private TextView back;//返回按钮
	private TextView title;//标题
	private ImageView shopLogo;//logo按钮
	private ImageView shopHead;//头图按钮
	private TextView shopName;//店铺名称
	private EditText shopNotice;//商铺通知
	private EditText qq;//店铺QQ
	private EditText phone;//店铺电话
	//认证商家、实名认证、vip认证按钮（布局）
	private LinearLayout indentyShop,realNameShop,jaltarenVip;
	private Button commit,cancel;//提交，取消按钮
	private RelativeLayout loadLayout;//加载布局
	/**
	 * Replaced on commit by the dialog from showUpdateDialog; handler message 2 dismisses
	 * whichever instance is current at that time.
	 */
	private LoadingDialog loading;//加载框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temai_shop_fixture);
		init();//控件初始化
		// Runs after init because the reply handler writes straight into the views that init looks
		// up.
		JuSystem.SendGetAndHandleWhat(shopInfoPath, handler, 1);//初始化店铺属性
	}

	/**
	 * 控件初始化函数
	 */
	private void init() {
		back=(TextView) findViewById(R.id.shop_fixture_title).findViewById(R.id.jaltaren_left_but_black);
		title=(TextView) findViewById(R.id.shop_fixture_title).findViewById(R.id.jaltaren_title_black);
		shopLogo=(ImageView) findViewById(R.id.shop_fixture_shops_logo);
		shopHead=(ImageView) findViewById(R.id.shop_fixture_shops_head);
		shopName=(TextView) findViewById(R.id.shop_fixture_shops_name);
		shopNotice=(EditText) findViewById(R.id.shop_fixture_shops_notice);
		qq=(EditText) findViewById(R.id.shop_fixture_qq);
		phone=(EditText) findViewById(R.id.shop_fixture_phone);
		indentyShop=(LinearLayout) findViewById(R.id.shop_fixture_shops_indent);
		realNameShop=(LinearLayout) findViewById(R.id.shop_fixture_real_name);
		jaltarenVip=(LinearLayout) findViewById(R.id.shop_fixture_jaltaren_indent);
		loadLayout=(RelativeLayout) findViewById(R.id.shop_fixture_loading);
		commit=(Button) findViewById(R.id.shop_fixture_commit);
		cancel=(Button) findViewById(R.id.shop_fixture_cancel);

		loading = new LoadingDialog(this);//加载框
		back.setOnClickListener(this);
		qq.setOnClickListener(this);
		phone.setOnClickListener(this);
		indentyShop.setOnClickListener(this);
		realNameShop.setOnClickListener(this);
		jaltarenVip.setOnClickListener(this);
		commit.setOnClickListener(this);
		cancel.setOnClickListener(this);
		shopLogo.setOnClickListener(this);
		shopHead.setOnClickListener(this);
		title.setText("店铺装修");
		//根据布局调整图片大小
		LinearLayout.LayoutParams params=(LayoutParams) shopHead.getLayoutParams();  
		int width=JuSystem.getScreenWidth();
		// The header keeps 10 per side free and an 8:3 shape, matching the 640x240 crop. For
		// example, a width of 1080 gives 1060 wide and 1060*3/8 = 397 high, with integer division.
		params.width=width-10*2;
		params.height=(width-10*2)*3/8;
		shopHead.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.shop_fixture_shops_logo:
			// The logo uses request codes 1 (camera) and 2 (gallery), and the header uses 3 and 4.
			// The name also picks the camera's temp file, logo.jpg or head.jpg.
			initPopupWindow(ShopFixture.this,1,2,"logo");//弹出 popupWindow
			break;
		case R.id.shop_fixture_shops_head:
			initPopupWindow(ShopFixture.this,3,4,"head");//弹出 popupWindow
			break;
		case R.id.shop_fixture_shops_indent://转向店铺指认
			RPUitl.StartNoResult(ShopFixture.this, ShopIndentied.class);
			break;
		case R.id.shop_fixture_real_name://转向实名认证
			Intent identity = new Intent(ShopFixture.this, JaltarenIdentity.class);
			identity.putExtra("flag", "-2");
			startActivity(identity);
			break;
		case R.id.shop_fixture_jaltaren_indent://转向vip认证
			RPUitl.StartNoResult(ShopFixture.this, ShopVip.class);
			break;
		case R.id.shop_fixture_commit://点击确定按钮事件
			if(getValues()){
				// Uploads only when all three text fields are filled; files entries stay null for
				// any image the user did not replace.
				JuSystem.uploadVerdentify(files, handler, 2,uploadPath);//上传数据
				loading = RPUitl.showUpdateDialog(ShopFixture.this);
			}
			break;
		case R.id.shop_fixture_cancel://点击取消按钮事件
			// The final argument 1 is the dialog id; confirming it reaches positiveClick, which
			// closes the screen.
			RPUitl.ShowDialog(ShopFixture.this, "提示", "是否确定退出编辑！", "确定", "取消", 1, true);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取图片后处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera results are judged by whether the capture file exists rather than by resultCode,
		// which is why the popup deletes the file before each capture.
		if (requestCode == 1) {//拍照取图片后处理
			File temp = new File(Environment.getExternalStorageDirectory()+ File.separator + "logo.jpg");//获取图片物理地址
			if (temp.exists()) {
				// Logos are cropped to 240x240 and headers to 640x240.
				JuSystem.setIdImageZoom(JuSystem.getTempUri(temp), this, "logo",240,240);
			}
		} else if (requestCode == 2 && data != null) {//相册取图片后处理
			JuSystem.setIdImageZoom(data.getData(), this, "logo",240,240);
		}else if (requestCode == 3) {//拍照取图片后处理
			File temp = new File(Environment.getExternalStorageDirectory()+ File.separator + "head.jpg");//获取图片物理地址
			if (temp.exists()) {
				JuSystem.setIdImageZoom(JuSystem.getTempUri(temp), this, "head",640,240);
			}
		} else if (requestCode == 4 && data != null) {//相册取图片后处理
			JuSystem.setIdImageZoom(data.getData(), this, "head",640,240);
		} else if (requestCode == 5 && resultCode == RESULT_OK) {//截取后图片上传处理
			File file=JuSystem.getIdImageTempFile("logo");
			files[0]=file;
			shopLogo.setImageURI(JuSystem.getTempUri(file));
		}else if(requestCode==6 && resultCode == RESULT_OK){
			File file=JuSystem.getIdImageTempFile("head");
			files[1]=file;
			shopHead.setImageURI(JuSystem.getTempUri(file));
		}else{
			Toast.makeText(ShopFixture.this, "未选择图片！", Toast.LENGTH_SHORT).show();
		}
	}

	//构造获取元素参数函数，和合法性判断
	private String shopInfoPath="http://b.m.storefront.example/store/get_shop_info/access_token/"+JuSystem.get_access_token();
	private String shopNoticeValue;//当前编辑店铺通知内容
	private String qqValue;//当前编辑店铺QQ
	private String phoneValue;//当前编辑店铺电话
	/**
	 * Index 0 holds the cropped logo and index 1 the cropped header.
	 */
	private File[] files=new File[2];
	private String uploadPath;//上传数据链接
	/**
	 * 合法性验证并获取提交内容
	 */
	public boolean getValues(){
		boolean flag=false;//打标志
		// Rebuilt from scratch on every call so a repeated commit does not stack the path segments
		// twice.
		uploadPath="http://b.m.storefront.example/store/put_shop_info/access_token/"+JuSystem.get_access_token();//初始化控件值
		shopNoticeValue=shopNotice.getText().toString();
		qqValue=qq.getText().toString();
		phoneValue=phone.getText().toString();
		// Fields are checked in the order notice, QQ, phone; the first empty one shows its toast
		// and the method returns false with uploadPath only partly built.
		if(TextUtils.isEmpty(shopNoticeValue)){//合法性分析
			RPUitl.ShowToast(ShopFixture.this, "请输入通知内容");
		}else {
			// Each value is URI-encoded into its own path segment, e.g. a notice "Hi there" adds
			// "/word/Hi%20there".
			uploadPath+="/word/"+Uri.encode(shopNoticeValue);//获取参数
			if(TextUtils.isEmpty(qqValue)){
				RPUitl.ShowToast(ShopFixture.this, "请输入QQ号");
			}else {
				uploadPath+="/qq/"+Uri.encode(qqValue);//获取参数
				if(TextUtils.isEmpty(phoneValue)){
					RPUitl.ShowToast(ShopFixture.this, "请输入电话号码");
				}else {
					uploadPath+="/phone/"+Uri.encode(phoneValue);//获取参数
					flag=true;
				}
			}
		}	
		return flag;
	}

	private Handler handler=new Handler(){
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			String val=(String)msg.obj;
			switch (msg.what) {
			case 1://商铺信息
				try {
					JSONObject json=new JSONObject(val);
					// A status other than 1 leaves the fields empty without a message; optString
					// yields an empty string for missing keys, so absent image URLs are skipped.
					if(json.getInt("status")==1){
						JSONObject data=json.getJSONObject("info");
						shopName.setText(data.optString("rp_nick"));//设置商铺名称
						shopNotice.setText(data.optString("word"));//设置商铺介绍
						qq.setText(data.optString("qq"));//设置商铺QQ
						phone.setText(data.optString("phone"));//设置商铺电话
						String logoImg=data.optString("shop_logo");
						if(!TextUtils.isEmpty(logoImg)){
							JuSystem.myImageLoader.displayImage(logoImg, shopLogo);//设置商铺logo图片
						}
						String headImg=data.optString("shop_sign");
						if(!TextUtils.isEmpty(headImg)){
							JuSystem.myImageLoader.displayImage(headImg, shopHead);//设置商铺头图
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					RPUitl.ShowToast(ShopFixture.this, "数据加载异常！");
				}finally{
					// Hides the loading overlay whether parsing succeeded or failed.
					loadLayout.setVisibility(View.GONE);
				}
				break;
			case 2://上传店铺新性
				boolean flag=false;
				try {
					JSONObject json=new JSONObject(val);
					RPUitl.ShowToast(ShopFixture.this, json.getString("msg"));
					// The server's msg is toasted first, so the user sees its text even when
					// status marks a failure.
					flag=json.getInt("status")==1;
				} catch (JSONException e) {
					flag=false;
					e.printStackTrace();
				}finally{
					loading.dismiss();
					// On failure the screen stays open with its edits, so the user can commit
					// again; on success both camera temp files are removed before closing.
					if(flag){//判断是否上传成功
						//删除本地临时文件
						File file=new File(Environment.getExternalStorageDirectory() + File.separator + "logo.jpg");
						if(file.exists())file.delete();
						File file1=new File(Environment.getExternalStorageDirectory() + File.separator + "/head.jpg");
						if(file1.exists())file1.delete();
						finish();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 弹出PopupWindow
	 */
	
	@SuppressLint("InflateParams")
	private void initPopupWindow(Context context,final int requestCamera,final int requestPick,final String imageName) {
		View popView = LayoutInflater.from(context).inflate(R.layout.set_image_popup_window, null);
		Button camera = (Button) popView.findViewById(R.id.set_image_from_camera);
		Button picture = (Button) popView.findViewById(R.id.set_image_from_picture);
		Button picmanage = (Button) popView.findViewById(R.id.set_image_from_picmanage);
		// Only camera and gallery are offered here.
		picmanage.setVisibility(View.GONE);
		Button cancel = (Button) popView.findViewById(R.id.set_image_cancel_but);
		final PopupWindow popupWindows = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindows.setTouchable(true);
		// 设置点击窗口外边窗口消失
		popupWindows.setOutsideTouchable(true);
		// 设置背景，点击外边才能关闭窗口
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		// Anchored to shopLogo only to reach the window; Gravity.BOTTOM places it at the screen's
		// bottom for both images.
		popupWindows.showAtLocation(shopLogo, Gravity.BOTTOM, 0, 0);// 底部弹出

		popView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 应该判断下点击位置
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();// 关闭
				}
			}
		});

		camera.setOnClickListener(new OnClickListener() {
			@SuppressLint("SdCardPath")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(Environment.getExternalStorageDirectory(),
						imageName+".jpg");
				// 判断文件是否存在
				if (file.exists()) {
					file.delete();
				}
				// 跳转的界面并返回拍摄到的图像
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				// requestCamera is 1 or 3, so onActivityResult knows which temp file to read.
				startActivityForResult(intent, requestCamera);
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();// 关闭
				}
			}
		});
		picture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// requestPick is 2 or 4; the chosen image's Uri comes back in the result's data.
				startActivityForResult(intent, requestPick);
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();// 关闭
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();// 关闭
				}
			}
		});
	}

	@Override
	public void positiveClick(int which) {
		// Confirming the cancel dialog discards unsaved edits by closing the screen.
		finish();
	}

	@Override
	public void negativeClick(int which) {
		
	}
}
