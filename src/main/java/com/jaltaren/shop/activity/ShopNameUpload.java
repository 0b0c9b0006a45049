/*
 * Collects a shop name, the owner's real name and ID number, and submits them as a
 * store-registration GET request. onCreate reads a ShopInfoImpl from the "value" extra; a
 * non-empty field is filled and locked through edtIsNull, while "1" as ID or owner shows the error
 * banner instead. Submission works only after toggleAgreement turns the checkbox on. sendRequest
 * validates the inputs into the shared shopName/userName/userId fields, which onClick formats into
 * the URL. handler parses the reply and, on status 1, refreshes observers, opens RpTemaiMode and
 * closes.
 */
package com.jaltaren.shop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.goodsImpl.ShopInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.interfaces.Obersion;
import com.jaltaren.shop.Help;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopNameUpload extends ChenActivity implements View.OnClickListener,View.OnFocusChangeListener{
	private TextView back,title;
	private ImageView headImage,checkBox;
	private EditText inputedName;
	
	private TextView agreement;//onClick
	private Button commit;//click
	
	private RelativeLayout errorView;
	private ImageView errorImage;
	private ImageView errorClose;//onClick
	
	
	private EditText inputUserName,inputUserId;//onFocusChange
	private ImageView edtInfo1,edtInfo2;
	
	/**
	 * Starts false to match commit.setClickable(false) in init; toggleAgreement flips this flag
	 * and the button state together.
	 */
	private boolean checked=false;//存储CheckBox的选中状态
	
	
	/**
	 * Placeholders are filled in order: access token, URL-encoded shop name, URL-encoded user
	 * name, then the ID number as typed.
	 */
	private String setShopName="https://api.shop.example/store/register_store_new/access_token/%1$s/rp_nick/%2$s/name/%3$s/identifi/%4$s";
	
	/**
	 * Written by sendRequest and read right after in onClick to build the request URL.
	 */
	private String shopName;
	private String userName;
	private String userId;
	
	private ProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jaltaren_shop_name_upload);
		init();
		Intent intent=getIntent();
		ShopInfoImpl se=(ShopInfoImpl) intent.getSerializableExtra("value");
		// If both ID and owner are "1", the owner image is set second, so it is the one the banner
		// shows.
		if("1".equals(se.getShopId())){
			errorImage.setImageResource(R.drawable.shop_user_id_error);
			errorView.setVisibility(View.VISIBLE);
		}else {
			edtIsNull(inputUserId, se.getShopId());
		}
		if("1".equals(se.getShopowner())){
			errorImage.setImageResource(R.drawable.shop_user_name_error);
			errorView.setVisibility(View.VISIBLE);
		}else {
			edtIsNull(inputUserName, se.getShopowner());
		}
		edtIsNull(inputedName, se.getShopName());
		// Locked fields were made unfocusable by edtIsNull, so this listener only restyles fields
		// left editable.
		inputedName.setOnFocusChangeListener(this);
		inputUserId.setOnFocusChangeListener(this);
		inputUserName.setOnFocusChangeListener(this);
	}
	
	private void init(){
		back=(TextView) findViewById(R.id.shop_name_upload_title).findViewById(R.id.jaltaren_left_but_black);
		title=(TextView) findViewById(R.id.shop_name_upload_title).findViewById(R.id.jaltaren_title_black);
		headImage=(ImageView) findViewById(R.id.shop_name_upload_head_image);
		checkBox=(ImageView) findViewById(R.id.shop_name_check_box);
		inputedName=(EditText) findViewById(R.id.shop_name_upload_edt);
		inputUserName=(EditText) findViewById(R.id.shop_name_upload_name);
		inputUserId=(EditText) findViewById(R.id.shop_name_upload_id_number);
		errorView=(RelativeLayout) findViewById(R.id.shop_name_upload_error_relative);
		errorImage=(ImageView) findViewById(R.id.shop_name_upload_error_image);
		errorClose=(ImageView) findViewById(R.id.shop_name_upload_error_close);
		commit=(Button) findViewById(R.id.shop_name_upload_commit);
		agreement=(TextView) findViewById(R.id.shop_name_agreement);
		
		edtInfo1=(ImageView) findViewById(R.id.shop_name_edt_info1);
		edtInfo2=(ImageView) findViewById(R.id.shop_name_edt_info2);
		
		mProgressDialog=new ProgressDialog(this);
		
		commit.setOnClickListener(this);
		back.setOnClickListener(this);
		checkBox.setOnClickListener(this);
		agreement.setOnClickListener(this);
		edtInfo1.setOnClickListener(this);
		edtInfo2.setOnClickListener(this);
		
		errorClose.setOnClickListener(this);
		// Stays unclickable until the agreement checkbox is toggled on.
		commit.setClickable(false);
		
		title.setText("我要开微店");
		commit.setText("我要开微店");
		
		int swidth=JuSystem.getScreenWidth();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headImage.getLayoutParams();
		params.width=swidth;
		// Keeps the header at a 640:412 ratio; a 1080-wide screen gives 1080*412/640 = 695 after
		// integer division, and multiplying first avoids losing precision.
		params.height=swidth*412/640;
		headImage.setLayoutParams(params);
	}
	@Override
	public void onClick(View v) {	
		switch (v.getId()) {	
			case R.id.jaltaren_left_but_black:
				this.finish();
				break;
			case R.id.shop_name_check_box:
				toggleAgreement();
				break;
			case R.id.shop_name_agreement:
				Intent toAgreement=new Intent(this, Help.class);
				toAgreement.putExtra("path", "http://api.shop.example/store/register_store_xieyi");
				toAgreement.putExtra("title", "经营协议");
				startActivity(toAgreement);
				break;
			case R.id.shop_name_upload_commit:
				// Only a true result sends the request; the reply reaches handler, which dismisses
				// the progress dialog shown below.
				if(sendRequest()){
					JuSystem.SendGetAndHandle(String.format(setShopName,JuSystem.get_access_token(),URLEncoder.encode(shopName),URLEncoder.encode(userName),userId), handler);
					JuSystem.showLoadBar(mProgressDialog, "提交请求", "正在提交你的店铺名称...");
				}
				break;
			case R.id.shop_name_upload_error_close:
				errorView.setVisibility(View.GONE);
				break;
			case R.id.shop_name_edt_info1:
				Intent toHelp1=new Intent(this, Help.class);
				toHelp1.putExtra("path", "http://api.shop.example/activity/show_pictrue/id/5");
				toHelp1.putExtra("title", "店名详解");
				startActivity(toHelp1);
				break;
			case R.id.shop_name_edt_info2:
				Intent toHelp2=new Intent(this, Help.class);
				toHelp2.putExtra("path", "http://api.shop.example/activity/show_pictrue/id/5");
				toHelp2.putExtra("title", "店名详解");
				startActivity(toHelp2);
				break;
		}
	}
	
	//为空时标红并可编辑，否则填入内容并锁定输入框
	private void edtIsNull(EditText edt,String info){
		// Only an exact "" takes the red editable branch; any other value, even whitespace, is
		// shown and locked.
		if("".equals(info)){
			edt.setBackgroundResource(R.drawable.shop_name_user_info_bg);
			edt.setTextColor(Color.parseColor("#D03C43"));
			edt.setHintTextColor(Color.parseColor("#D03C43"));
		}else{
			edt.setText(info);
			// Being unfocusable also keeps onFocusChange from restyling this field.
			edt.setFocusable(false);
			edt.setClickable(false);
			edt.setBackgroundResource(R.drawable.shop_name_input_bg);
			edt.setTextColor(Color.parseColor("#CDCDCD"));
			edt.setHintTextColor(Color.parseColor("#CDCDCD"));
		}
	}
	
	//所对应的选择框的显示和实现功能(checkBox)
	private void toggleAgreement(){	
		checked=!checked;
		if(checked){
			checkBox.setImageResource(R.drawable.shop_name_checked);
			commit.setClickable(true);
			commit.setBackgroundResource(R.drawable.shop_name_button_bg1);
		}else{
			checkBox.setImageResource(R.drawable.shop_name_uncheck);
			commit.setClickable(false);
			commit.setBackgroundResource(R.drawable.jaltaren_pay_uncheck_btn_bg);
		}
		// Logs the new checkbox state.
		RPUitl.Log(String.valueOf(checked));
	}
	//处理提交结果
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result=(String) msg.obj;
			// Starts at 0, so a JSONException or any status other than 1 skips the success branch
			// in finally.
			int status=0;
			try {
				JSONObject obj=new JSONObject(result);
				status=obj.getInt("status");
				if(status==1){
					RPUitl.ShowToast(ShopNameUpload.this, obj.optString("msg"));
				}else{
					RPUitl.ShowToast(ShopNameUpload.this, obj.optString("msg"));
					status=0;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				// The dialog is dismissed on every path, including parse failures; only status 1
				// refreshes, navigates and finishes.
				mProgressDialog.dismiss();
				if(status==1){
					Obersion.referesh();
					RPUitl.StartNoResult(ShopNameUpload.this, RpTemaiMode.class);
					finish();
				}
			}
			
		}
	};
	
	//读取并校验输入内容
	private Boolean sendRequest(){
		// Fields are checked in order shop name, user name, ID, and only the first empty one gets
		// a toast.
		shopName=userName=userId="";
		shopName=inputedName.getText().toString().trim();
		userName=inputUserName.getText().toString().trim();
		userId=inputUserId.getText().toString().trim();
		if(TextUtils.isEmpty(shopName)){
			RPUitl.ShowToast(this, "请输入店铺名！");
			return false;
		}else if(TextUtils.isEmpty(userName)){
			RPUitl.ShowToast(this, "请输入您的真实姓名！");
			return false;
		}else if(TextUtils.isEmpty(userId)){
			RPUitl.ShowToast(this, "请输入您的身份证号！");
			return false;
		}else{
			return true;
		}
	}
	
	//根据焦点和内容切换输入框样式
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		EditText edt=(EditText) v;
		// Gaining focus restores the grey style; losing focus with empty trimmed text turns it red
		// again, and losing focus with text keeps the grey style.
		if(hasFocus){
			edt.setBackgroundResource(R.drawable.shop_name_input_bg);
			edt.setTextColor(Color.parseColor("#CDCDCD"));
			edt.setHintTextColor(Color.parseColor("#CDCDCD"));
		}else if("".equals(edt.getText().toString().trim())){
			edt.setBackgroundResource(R.drawable.shop_name_user_info_bg);
			edt.setTextColor(Color.parseColor("#D03C43"));
			edt.setHintTextColor(Color.parseColor("#D03C43"));
		}
	}

}
