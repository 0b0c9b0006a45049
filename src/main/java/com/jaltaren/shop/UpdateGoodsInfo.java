/*
 * Lets a user edit an existing goods item's title, price, stock and picture, and submit the change
 * to the shop server. onCreate fills the form from the Goods passed in the launching intent. The
 * commit button checks the fields, builds a GET URL in getUrl and hands it to JuSystem, whose JSON
 * reply reaches handler. A new picture comes either from the camera or gallery, passed to
 * JuSystem.setPhotoZoom and uploaded under request code 7 with handler2 keeping the returned URL,
 * or from the managed-images screen. Both routes leave the picture in newImageUrl, which must be
 * set before commit for the picture change to be sent.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateGoodsInfo extends ChenActivity implements OnClickListener {

	private TextView back;
	private EditText title, price, store;
	private Button commit;
	private ImageView image;
	private Goods good;
	private View popView; // "从相册获取图片"界面布局
	private PopupWindow popupWindows;// 添加至相册获取图片按钮点击弹窗
	private String path;// 提交后台的连接地址
	private String token, id;// 封装提交地址

	private ProgressDialog dialog; // 加载条
	private String _title, _price, _store;// 封装变量

	private ProgressDialog picUploadDialog;// 上传至服务器
	/**
	 * Null means the picture stays as it is; otherwise getUrl sends it as rp_pic_url0. It is set
	 * by handler2 after a successful upload or directly by request code 8.
	 */
	private String newImageUrl = null; // 新图片链接

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			JSONObject obj;
			try {
				obj = new JSONObject(json);
				Toast.makeText(UpdateGoodsInfo.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
				if (obj.getInt("status") == 1) {
					setResult(2);
					finish();
				}
				dialog.dismiss();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Runs when the upload started under request code 7 ends. The camera and temporary files are
	 * deleted whether or not it succeeded; a null path means failure and keeps any earlier
	 * newImageUrl.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			picUploadDialog.dismiss();
			String imagePath = (String) msg.obj;
			// 删除相机拍摄的文件
			File camerafile = JuSystem.getCameraFile();
			if (camerafile != null)
				camerafile.delete();
			// 压缩图片删除
			File tempfile = JuSystem.getTempFile();
			if (tempfile != null)
				tempfile.delete();
			if (imagePath != null) {
				newImageUrl = imagePath;
				Log.e("TAG", "newImageUrl  " + newImageUrl);
			} else {
				// 上传失败
				Log.e("TAG", "图片上传失败");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_goodinfo);
		title = (EditText) findViewById(R.id.update_title);
		price = (EditText) findViewById(R.id.update_price);
		store = (EditText) findViewById(R.id.update_instore);
		commit = (Button) findViewById(R.id.update_commit);
		image = (ImageView) findViewById(R.id.updata_image);
		back = (TextView) findViewById(R.id.update_return);

		dialog = new ProgressDialog(this);
		picUploadDialog = new ProgressDialog(this);

		back.setOnClickListener(this);

		// 获取商品对象
		good = (Goods) getIntent().getBundleExtra("bundle").get("editGood");
		title.setTextSize(16);
		price.setTextSize(16);
		store.setTextSize(16);
		ImageLoader.getInstance().displayImage(good.getImageUrl(), image);
		title.setText(good.getTitle());
		price.setText(good.getPrice());
		store.setText(good.getInStore());
		commit.setOnClickListener(this);
		image.setOnClickListener(this);
		// The token and the item's rp_iid are read once here and reused by every commit.
		token = JuSystem.get_access_token();
		id = good.getRp_iid();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_return:
			finish();
			break;
		case R.id.updata_image:
			// 设置图片修改
			initPopupWindow(this);
			break;
		case R.id.update_commit:
			_title = title.getText().toString();
			_price = price.getText().toString();
			_store = store.getText().toString();
			// Only the title has an upper bound: more than 20 characters after trimming is
			// rejected, so "  abc " passes with length 3. Price and stock are only checked for
			// being non-blank; "   " trims to length 0 and is refused.
			if (_title.trim().length() > 20 || _price.trim().length() <= 0 || _store.trim().length() <= 0) {
				Toast.makeText(this, "标题长度不能超过20个字且价格和库存不小于0", Toast.LENGTH_SHORT).show();
			} else {
				// The request goes out before the progress dialog is shown; handler dismisses the
				// dialog when the reply is parsed.
				path = getUrl(token, id, _title, _price, _store);
				JuSystem.SendGetAndHandle(path, handler);
				JuSystem.showLoadBar(dialog, "正在提交", "修改商品信息中，请稍后...");

			}
			break;
		}
	}

	private String getUrl(String access_token, String rp_iid, String rp_title, String rp_price, String rp_quantity) {
		StringBuffer buffer = new StringBuffer();
		// Token and id go into the path unchanged, while price, quantity and title are
		// URL-encoded; for price "12.5", quantity "3" and title "a b" the URL ends
		// /rp_price/12.5/rp_quantity/3/?rp_title=a+b.
		buffer.append("https://api.shop.example/item/update_item/access_token/").append(access_token).append("/rp_iid/").append(rp_iid)
				.append("/rp_price/").append(URLEncoder.encode(rp_price)).append("/rp_quantity/")
				.append(URLEncoder.encode(rp_quantity)).append("/?rp_title=")
				.append(URLEncoder.encode(rp_title));
		if (null != newImageUrl) {
			buffer.append("&rp_pic_url0=").append(URLEncoder.encode(newImageUrl));
		}
		return buffer.toString();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获取InputMethodManager，隐藏软键盘
		InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus == null) {
			return super.onTouchEvent(event);
		}
		// While a view has focus, a touch that reaches the activity closes the soft keyboard, and
		// the result of hiding it is returned in place of the default touch handling.
		return manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/**
	 * onResume and onPause each notify both analytics services before calling super, so every
	 * visible period is opened and closed in pairs.
	 */
	@Override
	protected void onResume() {
		// 友盟统计
		MobclickAgent.onResume(this);
		// 百度统计
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 友盟统计
		MobclickAgent.onPause(this);
		// 百度统计
		StatService.onPause(this);
		super.onPause();
	}

	/**
	 * 传递中要取得的数据不同时，根据requestCode判断
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes 5, 6 and 8 are started by the popup's camera, gallery and managed-images buttons;
		// 7 is not started in this class and its branch uploads JuSystem's temp file. resultCode
		// is not read, so each branch relies only on its file or data check.
		if (requestCode == 5) {
			// 从相机获取图片
			File temp = new File(Environment.getExternalStorageDirectory() + "/jaltarenImage.jpg");
			if (temp.exists()) {
				JuSystem.setPhotoZoom(Uri.fromFile(temp), this);
			}
		} else if (requestCode == 6) {
			// 从相册获取图片
			if (data != null) {
				JuSystem.setPhotoZoom(data.getData(), UpdateGoodsInfo.this);
			}
		} else if (requestCode == 7) {

			File tempFile = JuSystem.getTempFile();
			// A missing or zero-length temp file means there is nothing to upload, so neither the
			// dialog nor the upload starts.
			if (null != tempFile && tempFile.length() > 0) {
				JuSystem.showLoadBar(picUploadDialog, "图片上传", "图片正在上传，请稍候。。。");
				// 上传图片到服务器
				JuSystem.uploadFile(tempFile, handler2);
			}
		} else if (requestCode == 8 && data != null) {
			String url = data.getStringExtra("imagePath");
			JuSystem.myImageLoader.displayImage(url, image);
			// An image from the managed list already has a URL, so it is shown and used without
			// uploading.
			newImageUrl = url;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 选择获取图片方式弹出窗口设置
	 */
	private void initPopupWindow(Context context) {
		popView = LayoutInflater.from(context).inflate(R.layout.set_image_popup_window, null);
		Button camera = (Button) popView.findViewById(R.id.set_image_from_camera);
		Button picture = (Button) popView.findViewById(R.id.set_image_from_picture);
		Button manageImage = (Button) popView.findViewById(R.id.set_image_from_picmanage);
		Button cancel = (Button) popView.findViewById(R.id.set_image_cancel_but);
		// The window is built on the first tap and reused afterwards; the empty BitmapDrawable
		// background is what lets touches outside the window close it.
		if (popupWindows == null) {
			popupWindows = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popupWindows.setTouchable(true);
			popupWindows.setOutsideTouchable(true);
			// 设置弹出窗口的背景
			popupWindows.setBackgroundDrawable(new BitmapDrawable());
			popupWindows.showAtLocation(commit, Gravity.BOTTOM, 0, 0);
		} else {
			popupWindows.showAtLocation(commit, Gravity.BOTTOM, 0, 0);
		}
		// 图片空白处关闭当前popupWindows窗口
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		// 相机图片功能
		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "jaltarenImage.jpg")));
				startActivityForResult(intent, 5);
				if (popupWindows.isShowing()) {
					popupWindows.dismiss();
				}
			}
		});
		// 相册图片功能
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
				Intent intent = new Intent(UpdateGoodsInfo.this, Manage_Images.class);
				// 重写onActivityResult处理请求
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

	/**
	 * 压缩图片
	 */
	public File getFileFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes the bitmap at JPEG quality 100 into memory, then writes the bytes to
		// jaltaren.jpg in external storage, replacing any earlier copy. Write errors are only
		// printed, and the File is returned either way.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		File home = Environment.getExternalStorageDirectory();
		File uplodefile = new File(home, "jaltaren.jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(uplodefile);
			baos.writeTo(fos);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			if (baos != null)
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (fos != null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return uplodefile;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 动作监听，选择图片时按后退回到上一层
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the popup is showing only closes the popup and returns false; otherwise the
		// activity's default back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (popupWindows != null && popupWindows.isShowing()) {
				popupWindows.dismiss();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
