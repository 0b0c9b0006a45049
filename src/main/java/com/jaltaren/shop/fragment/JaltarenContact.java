/*
 * Feedback screen shown inside a sliding-menu activity: the user types a message, confirms it in a
 * dialog, and the text is URL-encoded onto the end of a fixed endpoint path and sent as a GET
 * request. The reply arrives on the handler, which parses it as a JSON object. When status is 1 it
 * shows the server's message and clears the input. It dismisses the progress dialog in every
 * outcome. The left header button only toggles the host's menu.
 */
package com.jaltaren.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.shop.activity.LeftSlidingContent;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JaltarenContact extends Fragment implements OnClickListener {
	
	private TextView leftBtn,title,rightBtn;
	private EditText suggestion,number;
	private LeftSlidingContent activity;
	/**
	 * The access token is read once, when the fragment object is constructed, and the message text
	 * is later appended directly after the trailing slash.
	 */
	private String path="https://b.m.shop.example/notice/messageboard_customer_put/access_token/"+JuSystem.get_access_token()+"/msg/";
	private ProgressDialog upDialog;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a LeftSlidingContent; any other activity makes this cast throw, and the
		// left button relies on it to toggle the menu.
		this.activity=(LeftSlidingContent) activity;
	}
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.jaltaren_contact, null);
		return view;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		leftBtn=(TextView) view.findViewById(R.id.jaltaren_contact_title).findViewById(R.id.jaltaren_fragment_left_but);
		title=(TextView) view.findViewById(R.id.jaltaren_contact_title).findViewById(R.id.jaltaren_fragment_title);
		rightBtn=(TextView) view.findViewById(R.id.jaltaren_contact_title).findViewById(R.id.jaltaren_fragment_right_but);
		suggestion=(EditText) view.findViewById(R.id.jaltaren_contact_suggestion);
		number=(EditText) view.findViewById(R.id.jaltaren_contact_number);
		upDialog=new ProgressDialog(activity);
		title.setText("意见反馈");
		rightBtn.setText("提交");
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(this);
		leftBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.jaltaren_fragment_left_but:
			activity.toggleMenu();
			break;
		case R.id.jaltaren_fragment_right_but:
			String msg=suggestion.getText().toString();
			// Only a zero-length message is rejected here; text made only of spaces passes and is
			// sent.
			if(TextUtils.isEmpty(msg)){
				RPUitl.ShowToast(activity, "请输入您反馈的内容！");
			}else{
				showDialog();				
			}
			break;
		default:
			
			break;
		}
	}
	private void showDialog(){
		new AlertDialog.Builder(activity,R.style.MyAlertDialog).setTitle("提示")
		.setMessage("是否立即提交您的意见？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String msg=suggestion.getText().toString();
				// URL encoding keeps spaces, slashes and non-ASCII characters from breaking the
				// path segment; for example a space becomes a plus sign.
				String upLoadPath=path+URLEncoder.encode(msg);
				JuSystem.SendGetAndHandle(upLoadPath, handler);
				// The progress dialog is shown after the request is queued; only the handler
				// dismisses it.
				JuSystem.showLoadBar(upDialog, "提交建议", "正在提交您的宝贵意见...");
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
			}
		}).show();
	}
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// msg.obj is expected to carry the response body as a String.
			String json=(String) msg.obj;
			try {
				JSONObject data=new JSONObject(json);
				if(data.getInt("status")==1){
					RPUitl.ShowToast(activity, data.getString("msg"));
					suggestion.setText("");
				}else{
					RPUitl.ShowToast(activity, "未获取到返回结果！");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				RPUitl.ShowToast(activity, "提交失败！");
			}finally{
				// Dismissal sits in finally so the dialog closes whether the status was 1, was
				// something else, or the JSON failed to parse.
				upDialog.dismiss();
			}			
		}

	};
}
