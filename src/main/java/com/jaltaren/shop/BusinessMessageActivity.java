/*
 * Shows the user's message centre as a pull-to-refresh list loaded from the server. onCreate binds
 * the views and listeners, then loadingData starts a worker thread that runs getData to fill mb
 * and posts a what-code to handler, which runs on the main thread. handler hides the loading
 * overlay, ends the refresh, copies mb's list into list on success and rebuilds the adapter
 * through setData. mb is written by the worker thread and read by handler. Tapping a row opens QQ
 * for the customer-service entry, or otherwise starts BusMesItemActivity with that row's url and
 * name.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.adapter.BusMesAdapter;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.dataload.ConnectInternet;
import com.jaltaren.shop.dataload.DataParsingXj;
import com.jaltaren.shop.dataload.HttpUrl;
import com.jaltaren.shop.vo.MessageBean;
import com.jaltaren.shop.vo.MessageItemBean;
import com.jaltaren.swipe.activity.ChenActivity;

import java.util.List;

public class BusinessMessageActivity extends ChenActivity {

	private TextView jaltaren_left_but=null;;// 关闭按钮
	private TextView jaltaren_title=null;
	private RelativeLayout jaltaren_title_bg=null;
	private PullListview lv=null;
	private RelativeLayout message_tools_loading_relative=null;//当前页面主界面加载loading
	private ImageView message_tools_empty_image=null;
	private DataParsingXj dataParsingXj=null;//数据解析类
	private MessageBean mb=null;
	private List<MessageItemBean> list=null;
	private BusMesAdapter bsd=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_message);
		init();
		allListener();
		
		// 1002 picks the message-list request in getData and is also the code posted on success;
		// 1001 is posted only if getData throws.
		loadingData(1002,1001);
	}
	
	private void init() {
		lv=((PullListview)findViewById(R.id.lv));
		message_tools_loading_relative=(RelativeLayout) findViewById(R.id.message_tools_loading_relative);
		message_tools_empty_image=(ImageView)findViewById(R.id.message_tools_empty_image);
		
		View view=findViewById(R.id.business_view_title);
		jaltaren_left_but=(TextView) view.findViewById(R.id.jaltaren_left_but);// 关闭按钮
		jaltaren_title=(TextView) view.findViewById(R.id.jaltaren_title);
		jaltaren_title_bg=(RelativeLayout) view.findViewById(R.id.jaltaren_title_bg);
		jaltaren_title.setText("消息中心");
		
		dataParsingXj=new DataParsingXj(this);
	}

	private void allListener() {
		lv.setonRefreshListener(new PullListview.OnRefreshListener() {// 下拉刷新
					public void onRefresh() {
						loadingData(1002,1001);
					}
				});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击列表
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are one ahead of list indexes, so tapping position 3 reads
				// list.get(2).
				if("热拍客服".equals(list.get(position-1).getName())){//当点击的是 「热拍客服」时候 直接打开qq
					RPUitl.toQQ(list.get(position-1).getUrl(), "", BusinessMessageActivity.this);
				}else{
					Intent intent=new Intent(BusinessMessageActivity.this,BusMesItemActivity.class);
					intent.putExtra("url", list.get(position-1).getUrl());
					intent.putExtra("title", list.get(position-1).getName());
					startActivity(intent);
				}
			}
		});
		
		jaltaren_left_but.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			// Both steps run before the switch, so the spinner and pull header stop on success and
			// on failure alike.
			message_tools_loading_relative.setVisibility(View.GONE);
			lv.onRefreshComplete();
			switch (msg.what) {
			case 1001://网络较差
				BusinessMessageActivity.this.displayPoorNet();
				break;
			case 1002://消息列表
				// mb is null here only when the parser returned null without throwing; that case
				// is shown as no network.
				if(mb==null){
					BusinessMessageActivity.this.displayNoNet();
				}else{
					if(mb.getStatus()==1){//如果返回的有消息列表的话  就显示消息列表
						message_tools_empty_image.setVisibility(View.GONE);
						list=mb.getList();
					}else{//列表为空时显示空白提示图
						message_tools_empty_image.setVisibility(View.VISIBLE);
					}
				}
				
				// Runs on every 1002 branch; setData returns early while list is still null.
				setData();
				break;
			}
		};
	};
	
	/**
	 * flagCodeTrue both selects the request and is the handler code on success; flagCodeError is
	 * sent for any exception. The overlay shown here is hidden only by handler.
	 */
	private void loadingData(final int flagCodeTrue,final int flagCodeError) {
		ConnectInternet.testNetwork(this);
		message_tools_loading_relative.setVisibility(View.VISIBLE);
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
			// The access token is added as a path segment, for example centre_msg +
			// "/access_token/" + token.
			String url=HttpUrl.centre_msg+"/access_token/"+JuSystem.get_access_token();
			System.out.println("url==>"+HttpUrl.centre_msg);
			mb=dataParsingXj.parseBusinessesMessageData(url);//走请求接口获取列表
			break;
		}
	}
	
	/**
	 * A new adapter is built on each call, not updated in place.
	 */
	protected void setData() {
		if(list==null){
			return;
		}
		System.out.println("list+++>"+list.size());
		bsd=new BusMesAdapter(BusinessMessageActivity.this, list);//定义适配器 并且设置到listview上
		lv.setAdapter(bsd);
	}

}
