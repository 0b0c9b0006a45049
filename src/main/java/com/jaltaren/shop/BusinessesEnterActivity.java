/*
 * Form for applying as a merchant. It loads category labels at start-up, lets the user pick one in
 * a dialog, checks the contact name, phone and category, then submits everything as a GET request
 * and shows the server's reply. loadingData runs getData on a worker thread, which stores results
 * in list or listRe, then posts the request code to handler, or 1001 on any exception. cat, name,
 * phone and message are set on the main thread before a submit and read by the worker thread.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.adapter.BEListAdapter;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.dataload.ConnectInternet;
import com.jaltaren.shop.dataload.DataParsingXj;
import com.jaltaren.shop.dataload.HttpUrl;
import com.jaltaren.shop.dataload.SomeUtil;
import com.jaltaren.swipe.activity.ChenActivity;

import java.net.URLEncoder;
import java.util.List;

public class BusinessesEnterActivity extends ChenActivity {

	private TextView jaltaren_left_but=null;
	private TextView jaltaren_title=null;
	private TextView categoryText=null;
	private TextView submitButton=null;
	private TextView contactServiceButton=null;
	private RelativeLayout jaltaren_title_bg=null;
	private EditText contactNameEdit=null;
	private EditText phoneEdit=null;
	private EditText messageEdit=null;
	private DataParsingXj dataParsingXj=null;
	/**
	 * list holds the category labels from request 1002; listRe holds the parsed reply to the 1011
	 * submit.
	 */
	private List<String> list=null;
	private List<String> listRe=null;
	/**
	 * Stays null until a row is picked in the category dialog, and submitting is refused while it
	 * is empty.
	 */
	private String cat=null;
	private String name=null;
	private String phone=null;
	private String message=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businesses_enter);
		
		init();
		allListener();
		loadingData(1002,1001);
	}
	


	private void allListener() {
		categoryText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// list stays null until the first load completes, so the dialog cannot open
				// earlier; a wait message is shown instead.
				if(list!=null){
					displayDialogListExpressCom();//显示 商务 类目
				}else{
					displayMessage("稍等！数据正在加载……");
				}
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Trimming makes input that is only whitespace count as empty.
				name=contactNameEdit.getText().toString().trim();
				if(name==null||name.length()==0){
					displayMessage("请输入联系人！");
					contactNameEdit.requestFocus();
				}else{
					phone=phoneEdit.getText().toString().trim();
					if(phone==null||phone.length()==0){
						displayMessage("请输入联系方式！");
						phoneEdit.requestFocus();
					}else{
						// Fields are checked in the order name, phone, category, and only the
						// first missing one is reported.
						if(cat==null||cat.length()==0){
							displayMessage("请选择类目！");
						}else{
							// The message text is optional and is sent even when empty.
							message=messageEdit.getText().toString().trim();
							// 1011 selects the submit request in getData and is the success code
							// handled below.
							loadingData(1011,1001);
						}
					}
				}
			}
		});
		
		contactServiceButton.setOnClickListener(new View.OnClickListener() {//联系客服QQ
			public void onClick(View v) {
				RPUitl.toQQ("123456789", "", BusinessesEnterActivity.this);
			}
		});
		
		jaltaren_left_but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	private void init() {
		View view=findViewById(R.id.business_view_title);
		jaltaren_left_but=(TextView) view.findViewById(R.id.jaltaren_left_but);
		jaltaren_title=(TextView) view.findViewById(R.id.jaltaren_title);
		jaltaren_title_bg=(RelativeLayout) view.findViewById(R.id.jaltaren_title_bg);
		
		categoryText=(TextView)findViewById(R.id.rl2_tv1);
		submitButton=(TextView)findViewById(R.id.ll0_rl0_tv0);
		contactServiceButton=(TextView)findViewById(R.id.ll0_rl1_tv0);
		contactNameEdit=(EditText)findViewById(R.id.rl0_et0);
		phoneEdit=(EditText)findViewById(R.id.rl1_et0);
		messageEdit=(EditText)findViewById(R.id.rl3_et0);
		
		
		jaltaren_title.setText("我要入驻");
		dataParsingXj=new DataParsingXj(this);
	}
	
	
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Unlike the message list screen, no loading overlay is shown or hidden here.
			switch (msg.what) {
			case 1001://网络较差
				BusinessesEnterActivity.this.displayPoorNet();
				break;
			case 1002://标签列表
				// list is null after a successful 1002 only when the parser returned null without
				// throwing.
				if(list==null){//如果标签数据为空 则显示没网络
					BusinessesEnterActivity.this.displayNoNet();
				}
				break;
			case 1011:
				// Shows the second entry of the parsed submit reply as a toast-style message.
				BusinessesEnterActivity.this.displayMessage(listRe.get(1));
				break;
			}
		};
	};
	
	private void loadingData(final int flagCodeTrue,final int flagCodeError) {
		ConnectInternet.testNetwork(this);
		Thread t =new Thread(new Runnable(){
			public void run() {
				try {
					getData(flagCodeTrue);
					handler.sendMessage(handler.obtainMessage(flagCodeTrue));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(flagCodeError));
					e.printStackTrace();
				}
			}
		});
		t.start();
	}
	
	private void getData(int flagCodeTrue) throws Exception {
		switch (flagCodeTrue) {
		case 1002:
			String url=HttpUrl.event_lables_path;
			list=dataParsingXj.parseLablesData(url);
			break;
		case 1011:
			// name, cat and message go through SomeUtil.toUtf8String, while phone uses URLEncoder,
			// which percent-encodes and turns spaces into plus signs, so "138 00" is sent as
			// "138+00".
			String url1=HttpUrl.be_inertmsg+"/access_token/"+JuSystem.get_access_token()
					+"?business="+SomeUtil.toUtf8String(name)+"&category="+SomeUtil.toUtf8String(cat)+"&phone="+URLEncoder.encode(phone, "UTF-8")+"&msg="+SomeUtil.toUtf8String(message);
			listRe=dataParsingXj.parseBeInertmsg(url1);
			break;
		}
	}
	
	/**
	 * 展示类目选择列表
	 */
	public void displayDialogListExpressCom(){
		// The window's content view is set after show(), and the title, cancel and list views are
		// then looked up from that window.
		final Dialog listDialog=new Dialog(this,R.style.myDialogStyle);
		listDialog.show();
		listDialog.getWindow().setContentView(R.layout.mydialog_list);
		
		TextView dialogTitle=(TextView)listDialog.getWindow().findViewById(R.id.md_tv0);// 标题
		TextView dialogCancel=(TextView)listDialog.getWindow().findViewById(R.id.md_tv2);// 取消  按钮
		
		ListView categoryList=(ListView)listDialog.getWindow().findViewById(R.id.md_lv);// lv 
		// The adapter is built over the same list, so a row position indexes list directly with no
		// offset.
		final BEListAdapter beListAdapter=new BEListAdapter(this,list);
		categoryList.setAdapter(beListAdapter);
		dialogTitle.setText("类目选择");
		
		dialogCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listDialog.dismiss();
				}
			});
		
		categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen label is kept in cat for the submit check and shown on the category
				// field.
				cat=list.get(position);
				categoryText.setText(cat);
				listDialog.dismiss();
			}
		});
	}
}
