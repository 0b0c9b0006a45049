/*
 * Collects three identity images (front, reverse and toux) and uploads them together after
 * confirmation. With flag "0", init shows the stored images from pic_1 to pic_3 read-only and
 * hides upload. Otherwise, each image opens a bottom popup whose camera and gallery buttons start
 * code pairs 1/2, 3/4 or 5/6. onActivityResult passes each image to JuSystem.setIdImageZoom under
 * its name, and results 7, 8 and 9 store the matching temp file in files and preview it. Upload
 * checks all three slots, confirms through RPUitl, and positiveClick starts
 * JuSystem.uploadVerdentify, whose reply arrives in handler.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.interfaces.Obersion;
import com.jaltaren.swipe.activity.ChenActivity;
import com.zrepai.view.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份认证页面
 */
public class JaltarenIdentity extends ChenActivity implements View.OnClickListener,RPUitl.DialogOnclick{
	private TextView lBtn;//左键
	private TextView Rbtn;//右键
	private TextView title;//标题
	private ImageView upIntroduce;//顶部图片介绍
	private ImageView image1;//上传图片0
	private ImageView image2;//上传图片1
	private ImageView image3;//上传图片2
	private LoadingDialog dialog;
	/**
	 * Slots 0, 1 and 2 hold the front, reverse and toux files. Each stays null until its result
	 * code 7, 8 or 9 fills it, and upload is refused while any is null.
	 */
	private File[] files = new File[3];
	/**
	 * Built when the instance is constructed, so it keeps the token current at that moment even if
	 * the token changes later.
	 */
	String path = "https://b.m.shop.example/selling/jaltaren_verification/access_token/"+JuSystem.get_access_token();
	
	/**
	 * The reply in msg.obj is a JSON string with an int status and a msg text. Status 1 shows msg,
	 * notifies through Obersion and closes the screen; other statuses only show msg. The finally
	 * block always dismisses the loading dialog, including on a parse failure, because the user
	 * cannot cancel it.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			try {
				JSONObject data = new JSONObject(json);
				if (data.getInt("status") == 1) {
					Toast.makeText(JaltarenIdentity.this, data.getString("msg"), Toast.LENGTH_SHORT).show();
					Obersion.referesh();
					finish();
				}else {
					Toast.makeText(JaltarenIdentity.this, data.getString("msg"),Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				dialog.dismiss();
			}
			
		}
		
	}; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jaltaren_identity_auth);
		init();
	}


	/**
	 * Binds the title bar views inside the jaltaren_identity_title include, routes all clicks to
	 * onClick, then chooses review mode or upload mode.
	 */
	private void init(){
		lBtn = (TextView) findViewById(R.id.jaltaren_identity_title).findViewById(R.id.jaltaren_left_but);
		title = (TextView) findViewById(R.id.jaltaren_identity_title).findViewById(R.id.jaltaren_title);
		Rbtn = (TextView) findViewById(R.id.jaltaren_identity_title).findViewById(R.id.jaltaren_right_but);
		title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sign_title_image), null);
		upIntroduce = (ImageView) findViewById(R.id.identity_image_introduce);
		image1 = (ImageView) findViewById(R.id.identity_item1);
		image2 = (ImageView) findViewById(R.id.identity_item2);
		image3 = (ImageView) findViewById(R.id.identity_item3);
		dialog = new LoadingDialog(this);
		//给按钮设置点击事件
		lBtn.setOnClickListener(this);
		Rbtn.setOnClickListener(this);
		image1.setOnClickListener(this);
		title.setOnClickListener(this);
		// The loading dialog cannot be dismissed by touch or back; only handler closes it.
		dialog.setCanceledOnTouchOutside(false);
		  dialog.setCancelable(false);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		//设置标题
		title.setText("身份认证");
		//设置触摸消失
		upIntroduce.setOnTouchListener(new View.OnTouchListener() {
			// Any touch hides the introduction and consumes the event; tapping the title toggles
			// it back.
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				upIntroduce.setVisibility(View.GONE);
				return true;
			}
		});
		
		// The launching intent must carry a flag extra. "0", in any case, means review: the three
		// stored URLs are shown, the images cannot be tapped and upload is hidden. Any other value
		// enables upload.
		if(getIntent().getExtras().getString("flag").equalsIgnoreCase("0")){
			Rbtn.setVisibility(View.GONE);
			JuSystem.myImageLoader.displayImage(getIntent().getExtras().getString("pic_1"), image1);
			JuSystem.myImageLoader.displayImage(getIntent().getExtras().getString("pic_2"), image2);
			JuSystem.myImageLoader.displayImage(getIntent().getExtras().getString("pic_3"), image3);
			image1.setClickable(false);
			image2.setClickable(false);
			image3.setClickable(false);
			Toast.makeText(this, "您的认证正在审核中", Toast.LENGTH_SHORT).show();
		}else {
			Rbtn.setText("上传");
			Rbtn.setVisibility(View.VISIBLE);
			image1.setClickable(true);
			image2.setClickable(true);
			image3.setClickable(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_title:
			if(upIntroduce.getVisibility() == View.GONE){
				upIntroduce.setVisibility(View.VISIBLE);
			}else {
				upIntroduce.setVisibility(View.GONE);
			}
			break;
		case R.id.jaltaren_left_but:
			this.finish();
			break;
		// All three of front, reverse and toux must have come back through results 7, 8 and 9. If
		// even one is missing, the add-all-images toast is shown instead of the confirmation with
		// dialog id 1.
		case R.id.jaltaren_right_but:
			boolean flag = true;
			for (int j = 0; j < files.length; j++) {
				if(files[j] == null){
					flag = false;
					break;
				}
			}
			if(flag){
				RPUitl.ShowDialog(this, "身份验证", "是否立刻上传？", "确定", "取消" , 1, false);
				 
			}else{
				Toast.makeText(this, "请添加所有的图片！", Toast.LENGTH_SHORT).show();
			}
			break;
		// Each image has its own code pair and file name: item1 uses 1/2 and front, item2 uses 3/4
		// and reverse, item3 uses 5/6 and toux.
		case R.id.identity_item1:
			initPopupWindow(this, 1, 2,"front");
			break;
		case R.id.identity_item2:
			initPopupWindow(this, 3, 4,"reverse");
			break;
		case R.id.identity_item3:
			initPopupWindow(this, 5, 6,"toux");
			break;
		default:
			break;
		}
	}
	/**
	 * 根据屏幕大小修改布局
	 */
	public void initView(View view){
		// Sets the width to 80% of the screen with height at 0.6 of that. For a 720 px screen:
		// width 576, height (int)(576 * 0.6) = 345, side margins 72, top and bottom 15. The cast
		// requires a LinearLayout parent.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
		int screenWidth = JuSystem.getScreenWidth();
		params.width = (int) (screenWidth * 0.8);
		params.height = (int) (params.width * 0.6);
		params.setMargins(screenWidth / 10, 15, screenWidth / 10, 15);
		view.setLayoutParams(params);
	}
	
	/**
	 * 从uri获得文件
	 * @param uri
	 * @return
	 */
	public File getFileFromUri(Uri uri){
		// Takes the DATA column of the first row the uri resolves to as a file path; the query
		// must return at least one row with a path.
		String[] proj = { MediaStore.Audio.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor
				.getString(actual_image_column_index);
		File file = new File(img_path);
		return file;
	}
	
	
	/**
	 * 从文件加载图片
	 * @param image
	 * @param file
	 */
	public void setImageFromFile(ImageView image ,File file){
		// Decodes the file at full size; when the file is missing, the error is only logged and
		// the image keeps its current content.
		try {
			FileInputStream fis = new FileInputStream(file);
			Bitmap	bitmap = BitmapFactory.decodeStream(fis);
			image.setImageBitmap(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera codes succeed when the named output file exists, whatever resultCode says, and do
		// nothing otherwise. Gallery codes need a returned intent, or they reach the final toast.
		if (requestCode == 1) {//拍照
			File temp = new File(Environment.getExternalStorageDirectory() + "/front.jpg");
            if(temp.exists()){
            	 JuSystem.setIdImageZoom(JuSystem.getTempUri(temp),this,"front",640,360);
            }
		} else if (requestCode == 2 && data != null) {//相册选择照片
			JuSystem.setIdImageZoom(data.getData(),this,"front",640,360);
		}else if (requestCode == 3) {//拍照
			File temp = new File(Environment.getExternalStorageDirectory() + "/reverse.jpg");
            if(temp.exists()){
           	 JuSystem.setIdImageZoom(JuSystem.getTempUri(temp),this,"reverse",640,360);
            }
		} else if (requestCode == 4 && data != null) {//相册选择照片
			JuSystem.setIdImageZoom(data.getData(),this,"reverse",640,360);
		}else if (requestCode == 5) {//拍照
			File temp = new File(Environment.getExternalStorageDirectory() + "/toux.jpg");
            if(temp.exists()){
           	 JuSystem.setIdImageZoom(JuSystem.getTempUri(temp),this,"toux",640,360);
            }
		} else if (requestCode == 6 && data != null) {//相册选择照片
			JuSystem.setIdImageZoom(data.getData(),this,"toux",640,360);
		}else if(requestCode == 7 && resultCode == RESULT_OK){
			File file = JuSystem.getIdImageTempFile("front");
			files[0] = file;
			image1.setImageURI(JuSystem.getTempUri(file));
		}else if(requestCode == 8 && resultCode == RESULT_OK){
			File file = JuSystem.getIdImageTempFile("reverse");
			files[1] = file;
			image2.setImageURI(JuSystem.getTempUri(file));
		}else if(requestCode == 9 && resultCode == RESULT_OK){
			File file = JuSystem.getIdImageTempFile("toux");
			files[2] = file;
			image3.setImageURI(JuSystem.getTempUri(file));
		}else{
			Toast.makeText(this, "未选择图片！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@SuppressLint("InflateParams")
	private void initPopupWindow(Context context,final int requestCamera,final int requestPick ,final String imageName) {
		// Builds a bottom sheet with camera, gallery and cancel buttons, with the picture-manager
		// button hidden. The two codes and imageName decide which branch of onActivityResult will
		// handle the outcome.
		View popView = LayoutInflater.from(context).inflate(R.layout.set_image_popup_window, null);
		Button camera = (Button) popView.findViewById(R.id.set_image_from_camera);
		Button picture = (Button) popView.findViewById(R.id.set_image_from_picture);
		Button picManage = (Button) popView.findViewById(R.id.set_image_from_picmanage);
		picManage.setVisibility(View.GONE);
		Button cancel = (Button) popView.findViewById(R.id.set_image_cancel_but);
		final PopupWindow popupWindows = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindows.setTouchable(true);
		popupWindows.setOutsideTouchable(true);
		popupWindows.setBackgroundDrawable(new BitmapDrawable() );
		// image3 only supplies the window token; the popup sits at the bottom of the window
		// whichever image was tapped.
		popupWindows.showAtLocation(image3, Gravity.BOTTOM, 0, 0);
		// Tapping the popup's own background also closes it.
		popView.setOnClickListener(new View.OnClickListener() {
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
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);    
				// A leftover file with this name is deleted first, so the exists check in
				// onActivityResult passes only for a new capture.
				File file = new File(Environment.getExternalStorageDirectory(), imageName + ".jpg");
				if(file.exists()){
					file.delete();
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));   
		         startActivityForResult(intent, requestCamera);  
		         if (popupWindows.isShowing()) {
						popupWindows.dismiss();
					}
			}
		});
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  intent = new Intent(Intent.ACTION_PICK, null);   
				  intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");   
				  startActivityForResult(intent, requestPick);  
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

	@Override
	public void positiveClick(int i) {
		// Shows the blocking dialog before the upload starts; handleMessage dismisses it when the
		// reply comes back through handler.
		dialog.show();
		JuSystem.uploadVerdentify(files,handler,1,path);
		
	}

	/**
	 * Declining keeps all chosen files, so upload can be confirmed later without picking them
	 * again.
	 */
	@Override
	public void negativeClick(int j) {
		
		
	}

}
