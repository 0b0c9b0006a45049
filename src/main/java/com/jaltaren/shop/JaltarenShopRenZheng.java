/*
 * Lets a shop owner submit two verification photos, front and reverse, and upload them for shop
 * verification. When the launching intent's flag is "0", the photos already on the server are
 * shown read-only. Otherwise tapping either image opens a popup to take a photo or pick one from
 * the gallery. The result comes back through onActivityResult under a request-code chain and ends
 * up in files. Confirming the upload runs positiveClick, which starts JuSystem.uploadVerdentify,
 * and handler later gets the JSON reply and closes the loading dialog.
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

public class JaltarenShopRenZheng extends ChenActivity implements View.OnClickListener, RPUitl.DialogOnclick {
	private TextView lBtn, title, Rbtn;
	private ImageView image1, image2, upIntroduce;
	private LoadingDialog dialog;
	/**
	 * Slot 0 holds the front image (set on request 7) and slot 1 the reverse image (set on request
	 * 8); the upload button needs both slots to be non-null.
	 */
	private File[] files = new File[2];
	/**
	 * Built once when the activity object is created, so it carries whatever access token JuSystem
	 * returns at that moment.
	 */
	String path = "https://api.shop.example/nwd/shop_renzh/access_token/" + JuSystem.get_access_token();
	/**
	 * Receives the upload reply as a JSON string in msg.obj. Status 1 shows the server message,
	 * calls Obersion.referesh() and closes the page; any other status only shows the message. The
	 * finally block always closes the loading dialog opened in positiveClick, even when the JSON
	 * cannot be parsed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			try {
				JSONObject data = new JSONObject(json);
				if (data.getInt("status") == 1) {
					Toast.makeText(JaltarenShopRenZheng.this, data.getString("msg"), Toast.LENGTH_SHORT).show();
					Obersion.referesh();
					JaltarenShopRenZheng.this.finish();
				} else {
					Toast.makeText(JaltarenShopRenZheng.this, data.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				dialog.dismiss();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jaltaren_shop_renzheng);
		init();
	}

	private void init() {
		lBtn = (TextView) findViewById(R.id.jaltaren_identity_title).findViewById(R.id.jaltaren_left_but);
		title = (TextView) findViewById(R.id.jaltaren_identity_title).findViewById(R.id.jaltaren_title);
		Rbtn = (TextView) findViewById(R.id.jaltaren_identity_title).findViewById(R.id.jaltaren_right_but);
		title.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sign_title_image), null);
		upIntroduce = (ImageView) findViewById(R.id.identity_image_introduce);
		image1 = (ImageView) findViewById(R.id.identity_item1);
		image2 = (ImageView) findViewById(R.id.identity_item2);
		dialog = new LoadingDialog(this);
		lBtn.setOnClickListener(this);
		Rbtn.setOnClickListener(this);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		title.setOnClickListener(this);
		// The loading dialog cannot be dismissed by the user, so it stays up until handler's
		// finally block closes it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		title.setText("店铺认证");

		// Any touch on the introduction image hides it and returns true, which consumes the event.
		upIntroduce.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") @Override
			public boolean onTouch(View v, MotionEvent event) {
				upIntroduce.setVisibility(View.GONE);
				return true;
			}
		});
		// Requires the intent to carry extras with a "flag" string; if either is missing, this
		// line throws. pic_4 and pic_5 are image addresses loaded into the two views.
		if (getIntent().getExtras().getString("flag").equalsIgnoreCase("0")) {// 正在审核
			Rbtn.setVisibility(View.GONE);
			JuSystem.myImageLoader.displayImage(getIntent().getExtras().getString("pic_4"), image1);
			JuSystem.myImageLoader.displayImage(getIntent().getExtras().getString("pic_5"), image2);
			image1.setClickable(false);
			image2.setClickable(false);
			Toast.makeText(this, "您的认证正在审核中", Toast.LENGTH_SHORT).show();
		} else {
			Rbtn.setText("上传");
			Rbtn.setVisibility(View.VISIBLE);
			image1.setClickable(true);
			image2.setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the title toggles the introduction image between shown and hidden.
		case R.id.jaltaren_title:
			if (upIntroduce.getVisibility() == View.GONE)
				upIntroduce.setVisibility(View.VISIBLE);
			else
				upIntroduce.setVisibility(View.GONE);
			break;
		case R.id.jaltaren_left_but:
			finish();
			break;
		case R.id.jaltaren_right_but:
			boolean flag = true;
			// Stops at the first empty slot; for example, with only the front chosen, files[1] is
			// null and the user gets a toast instead of the confirm dialog.
			for (int j = 0; j < files.length; j++) {
				if (files[j] == null) {
					flag = false;
					break;
				}
			}
			if (flag) {
				RPUitl.ShowDialog(JaltarenShopRenZheng.this, "身份验证", "是否立刻上传？", "确定", "取消", 1, false);
			} else {
				Toast.makeText(this, "请添加所有的图片！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.identity_item1:
			// Each image passes its own camera and gallery request codes and file name; the names
			// match the external-storage files that onActivityResult reads for codes 1 and 3.
			initPopupWindow(JaltarenShopRenZheng.this, 1, 2, "front");
			break;
		case R.id.identity_item2:
			initPopupWindow(JaltarenShopRenZheng.this, 3, 4, "reverse");
			break;
		}
	}

	/**
	 * Sizes a view inside a LinearLayout to 80% of the screen width, with a height of 60% of that
	 * width and 10% side margins. For example, on a 1080-pixel screen the view gets width 864,
	 * height 518 and margins of 108.
	 */
	public void initView(View view) {

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		int screenWidth = JuSystem.getScreenWidth();
		params.width = (int) (screenWidth * 0.8);
		params.height = (int) (params.width * 0.6);
		params.setMargins(screenWidth / 10, 15, screenWidth / 10, 15);
		view.setLayoutParams(params);
	}

	/**
	 * Resolves a media content Uri to a File by reading the DATA column of the first row. This
	 * relies on the query returning at least one row.
	 */
	public File getFileFromUri(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		String img_path = actualimagecursor.getString(actual_image_column_index);
		File file = new File(img_path);
		return file;
	}

	/**
	 * Decodes the whole file into a bitmap; if the file is missing, it only logs the error and
	 * leaves the image unchanged.
	 */
	public void setImageFromFile(ImageView image, File file) {
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			Bitmap bitmap = BitmapFactory.decodeStream(fis);
			image.setImageBitmap(bitmap);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and 3 come from the camera, which wrote to a fixed file, so that file's
		// existence is checked. Codes 2 and 4 come from the gallery and need the returned data
		// Uri. Both paths hand the image to JuSystem.setIdImageZoom with a 640×360 size.
		if (requestCode == 1) {
			File temp = new File(Environment.getExternalStorageDirectory() + "/front.jpg");
			if (temp.exists()) {
				JuSystem.setIdImageZoom(JuSystem.getTempUri(temp), this, "front", 640, 360);
			}
		} else if (requestCode == 2 && data != null) {
			JuSystem.setIdImageZoom(data.getData(), this, "front", 640, 360);
		} else if (requestCode == 3) {
			File temp = new File(Environment.getExternalStorageDirectory() + "/reverse.jpg");
			if (temp.exists()) {
				JuSystem.setIdImageZoom(JuSystem.getTempUri(temp), this, "reverse", 640, 360);
			}
		} else if (requestCode == 4 && data != null) {
			JuSystem.setIdImageZoom(data.getData(), this, "reverse", 640, 360);
		} else if (requestCode == 5) {
			File temp = new File(Environment.getExternalStorageDirectory() + "/toux.jpg");
			if (temp.exists()) {
				JuSystem.setIdImageZoom(JuSystem.getTempUri(temp), this, "toux", 640, 360);
			}
		} else if (requestCode == 6 && data != null) {
			JuSystem.setIdImageZoom(data.getData(), this, "toux", 640, 360);
		} else if (requestCode == 7 && resultCode == RESULT_OK) {
			File file = JuSystem.getIdImageTempFile("front");
			files[0] = file;
			image1.setImageURI(JuSystem.getTempUri(file));
		} else if (requestCode == 8 && resultCode == RESULT_OK) {
			File file = JuSystem.getIdImageTempFile("reverse");
			files[1] = file;
			image2.setImageURI(JuSystem.getTempUri(file));
		} else if (requestCode != 9) {
			Toast.makeText(this, "未选择图片！", Toast.LENGTH_SHORT).show();
		}

	}

	@SuppressLint("InflateParams")
	private void initPopupWindow(Context context, final int requestCamera, final int requestPick, final String imageName) {
		View popView = LayoutInflater.from(context).inflate(R.layout.set_image_popup_window, null);
		Button camera = (Button) popView.findViewById(R.id.set_image_from_camera);
		Button picture = (Button) popView.findViewById(R.id.set_image_from_picture);
		Button picMange = (Button) popView.findViewById(R.id.set_image_from_picmanage);
		picMange.setVisibility(View.GONE);
		Button cancel = (Button) popView.findViewById(R.id.set_image_cancel_but);
		// The empty background together with outside touching lets a tap outside the popup close
		// it; the popup is shown at the bottom of the window that image2 belongs to.
		final PopupWindow popupWindows = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindows.setTouchable(true);
		popupWindows.setOutsideTouchable(true);
		popupWindows.setBackgroundDrawable(new BitmapDrawable());
		popupWindows.showAtLocation(image2, Gravity.BOTTOM, 0, 0);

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
				File file = new File(Environment.getExternalStorageDirectory(), imageName + ".jpg");
				// Deletes any old capture, so the exists() check in onActivityResult only sees a
				// photo taken this time.
				if (file.exists()){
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
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				// 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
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
		dialog.show();
		JuSystem.uploadVerdentify(files, handler, 1, path);

	}

	@Override
	public void negativeClick(int j) {

	}
}
