/*
 * Screen for shipping an order: the user chooses whether the shipment has a carrier, then fills in
 * a carrier name picked on another screen and a tracking number that is typed or scanned. On
 * submit, both values are appended to a URL path that the launching intent supplies. The request
 * goes through JuSystem together with the handler, which closes the progress dialog and toasts the
 * server's reply. The chosen mode is kept in deliverFlag and is read only at submit time. The
 * picker and scanner screens report back through onActivityResult under request codes 1 and 2.
 */
package com.jaltaren.shop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.goodsImpl.LogisticsInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogiticsInfo extends ChenActivity implements OnClickListener{
	private TextView haveInfo,nonInfo,commit,back;
	private TextView logsticsName,title;
	private EditText logsticsId;
	private LinearLayout infoLayout;
	private ImageView image,saoBtn;
	private ProgressDialog dialog;
	private InputMethodManager imm;
	private int deliverFlag=1;//发货是否有物流标志 1为有物流（默认），2为无物流
	private String path;//发货提交地址
	
	private String name;
	private String id;
	
	/**
	 * The reply is parsed as JSON with an integer "status"; statuses 1 and 0 both toast "msg", any
	 * other value toasts a generic error, and a parse failure only prints the trace after the
	 * dialog is already dismissed.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			dialog.dismiss();
			//发货结果，弹窗显示信息
			try {
				JSONObject obj=new JSONObject(result);
				if(obj.getInt("status")==1){//正确返回
					Toast.makeText(UserLogiticsInfo.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}else if(obj.getInt("status")==0){//错误
					Toast.makeText(UserLogiticsInfo.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(UserLogiticsInfo.this, "未知异常！", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_logistics_info);
		path=getIntent().getStringExtra("path");	
		RPUitl.Log(path);
		init();
		logsticsId.setOnClickListener(this);
		logsticsName.setOnClickListener(this);
		// The handler dismisses this dialog, so it must exist before any submit can reach the
		// network.
		dialog=new ProgressDialog(this);
	}
	//初始化视图
	private void init(){
		haveInfo=(TextView) findViewById(R.id.user_order_manage_hava_logistics);
		nonInfo=(TextView) findViewById(R.id.user_order_manage_non_logistics);
		commit=(TextView) findViewById(R.id.user_order_manage_commit);
		logsticsName=(TextView) findViewById(R.id.user_order_manage_logistics_name);
		logsticsId=(EditText) findViewById(R.id.user_order_manage_logistics_id);
		infoLayout=(LinearLayout) findViewById(R.id.user_order_manage_logistics_layout);
		
		image=(ImageView) findViewById(R.id.user_order_manage_is_have_info);
		saoBtn=(ImageView) findViewById(R.id.user_order_manage_sao_btn);
		// Back and title ids are looked up inside the shared title bar view, not the whole layout.
		back=(TextView) findViewById(R.id.user_order_manage_title).findViewById(R.id.jaltaren_left_but);
		title=(TextView) findViewById(R.id.user_order_manage_title).findViewById(R.id.jaltaren_title);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		haveInfo.setOnClickListener(this);
		nonInfo.setOnClickListener(this);
		commit.setOnClickListener(this);
		back.setOnClickListener(this);
		saoBtn.setOnClickListener(this);
		
		title.setText("发货");
	}
	//选择true为有物流，false为无物流
	private void setHasLogistics(boolean is){
		if(is){//有物流
			image.setImageResource(R.drawable.have_wuliu_btn);
			infoLayout.setVisibility(View.VISIBLE);
			deliverFlag=1;//有物流
		}else{//无物流
			image.setImageResource(R.drawable.no_wuliu_btn);
			infoLayout.setVisibility(View.GONE);
			deliverFlag=2;//无物流
		}
	}
	//提交发货信息
	private void deleverSomething(String path){

		// In mode 1 the values come from the screen; in mode 2 the fields are ignored and a fixed
		// name and number are sent instead.
		if(deliverFlag==1){
			name=logsticsName.getText().toString();
			id=logsticsId.getText().toString();
		}else if(deliverFlag==2){
			name="无需物流";
			id="11111111";
		}		
		
		// Both values must be non-empty; for example, a picked carrier with a blank number shows
		// the incomplete-info toast and sends nothing.
		if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(id)){
			// Each value is URL-encoded as a path segment, giving
			// path/ship_company/<name>/ship_no/<number>; the one-argument encode uses the platform
			// default charset.
			JuSystem.SendGetAndHandle(path+"/ship_company/"+URLEncoder.encode(name)+"/ship_no/"+URLEncoder.encode(id),handler);
			JuSystem.showLoadBar(dialog, "发送物流", "正在检查物流信息...");
		}else{
			Toast.makeText(this, "填写的物流信息不完整！请重新输入", Toast.LENGTH_SHORT).show();
		}

	}
	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.jaltaren_left_but://返回上一个页面
			finish();
			break;
		case R.id.user_order_manage_hava_logistics:
			setHasLogistics(true);
			break;
		case R.id.user_order_manage_non_logistics:
			setHasLogistics(false);
			break;
		case R.id.user_order_manage_logistics_name://选择物流名称
			Intent getLogistics=new Intent(this,LogisticsListItem.class);
			startActivityForResult(getLogistics, 1);
			break;
		case R.id.user_order_manage_logistics_id://获取编号
			// The number field becomes editable on tap, then takes focus, and the soft keyboard is
			// shown explicitly.
			logsticsId.setFocusableInTouchMode(true);
			logsticsId.requestFocus();
			imm.showSoftInput(logsticsId, 0);
			break;
		case R.id.user_order_manage_sao_btn://扫描条形码
			// The "where" extra tells the scanner it was opened for logistics; its result returns
			// under request code 2.
			Intent barCode=new Intent(this,CaptureActivity.class);
			barCode.putExtra("where", "logistics");
			startActivityForResult(barCode, 2);//requestCode为2
			break;
		case R.id.user_order_manage_commit://提交信息，访问网络
			deleverSomething(path);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a non-null data is checked; code 1 expects a serialized LogisticsInfoImpl under
		// "data", whose name fills the carrier field.
		if(requestCode==1){//选择物流后跳转回来
			
			if(data!=null){//返回物流信息成功，设置名称
				LogisticsInfoImpl goodInfo=(LogisticsInfoImpl) data.getSerializableExtra("data");
				logsticsName.setText(goodInfo.getName());
			}else{
				Toast.makeText(this, "未选择物流！", Toast.LENGTH_SHORT).show();
			}
				
		}else if(requestCode==2){//扫描条形码后跳转到这里
			// The scanned text under "code" replaces whatever number was typed.
			if(data!=null){//返回物流单号成功
					logsticsId.setText(data.getStringExtra("code"));
			}else{
				Toast.makeText(this, "未获取到订单号！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
