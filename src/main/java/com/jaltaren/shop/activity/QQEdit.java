/*
 * Edits a "qq" account number, submits it to the server for verification and closes with result 1
 * when the server accepts it. onCreate prefills the field from the "qq" intent extra. A tap on the
 * title's right button checks for empty input, sends a GET with the number appended to path and
 * shows a progress dialog. The handler then parses the JSON reply, shows its msg and dismisses the
 * dialog.
 */
package com.jaltaren.shop.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class QQEdit extends ChenActivity implements OnClickListener {
	
	private EditText qqEdit;
	private ImageView editedStatus;
	private TextView back;
	private TextView title;
	private TextView handle;
	private ProgressDialog dialog;
	
	/**
	 * Built once, when the activity is constructed, from the access token held at that moment. It
	 * ends in "/qq/" so the number can simply be appended.
	 */
	private String path = "http://b.m.shop.example/activity/pushin_qqnnums/access_token/" + JuSystem.get_access_token() +"/qq/";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_edit);
		dialog = new ProgressDialog(this);
		qqEdit = (EditText) findViewById(R.id.qq_edit_input);
		editedStatus = (ImageView) findViewById(R.id.qq_edit_image);
		back = (TextView) findViewById(R.id.qq_edit_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.qq_edit_title).findViewById(R.id.jaltaren_title_black);
		handle = (TextView) findViewById(R.id.qq_edit_title).findViewById(R.id.jaltaren_right_but_black);
		
		String getedText = getIntent().getStringExtra("qq");
		// "0" means no number is stored yet. The screen then shows the unsigned icon and starts
		// with an empty field, otherwise the value is shown with the signed icon. For example,
		// "12345" is filled in with the cursor placed at position 5, the end.
		if(getedText.equals("0")){
			editedStatus.setImageResource(R.drawable.qq_sign_normal);
			getedText = "";
		}else{
			editedStatus.setImageResource(R.drawable.qq_signed_active);
		}
		qqEdit.setText(getedText);
		qqEdit.setSelection(getedText.length());
		title.setText("QQ认证");
		handle.setVisibility(View.VISIBLE);
		handle.setText("完成");
		
		back.setOnClickListener(this);
		handle.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.jaltaren_right_but_black:
			sendQQRequest();
			break;
		}
	}
	private void sendQQRequest(){
		String qq = qqEdit.getText().toString();
		if(TextUtils.isEmpty(qq))
		{
			RPUitl.ShowToast	(QQEdit.this, "请输入你的QQ号！");
		}
		else
		{
			// The request goes out before the dialog is shown. The handler's finally block closes
			// the dialog on success, on failure and on a parse error.
			JuSystem.SendGetAndHandle(path+qq, handler);
			JuSystem.showLoadBar(dialog, "认证QQ", "正在认证您的QQ...");
		}
	}
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) 
		{
			
			String json = (String) msg.obj;
			try {
				JSONObject data = new JSONObject(json);
				RPUitl.ShowToast(QQEdit.this, data.getString("msg"));
				// Only status 1 sets result 1 and closes the screen. Any other status leaves it
				// open for another attempt after the msg toast.
				if(data.getInt("status") == 1){
					setResult(1);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				RPUitl.ShowToast(QQEdit.this, "数据解析异常！！");
			}finally{
				dialog.dismiss();
			}
		};
	};
	protected void onResume() {
		// Reports resume and pause to both analytics agents before calling the superclass.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	};
	protected void onPause() {
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	};
}
