/*
 * Looks up traffic (PV) figures for an item id and shows the item's details beside two bar charts,
 * one for the jaltaren series and one for the taobao series. An id can come from the launching
 * intent, the input box's search action, the scan button, or CaptureActivity through
 * onActivityResult, and every path ends in searchInfo. searchInfo sends the request through
 * JuSystem with handler as the callback. handler parses the JSON reply on the main thread and
 * either fills the info views and charts or shows placeholders. init must run before any search,
 * because the handler writes to the views it looks up.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.swipe.activity.ChenActivity;
import com.zrepai.view.BarChartView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlowCheck extends ChenActivity implements View.OnClickListener{

	private ImageView goodImage;
	private EditText inputedId;
	private ImageView saoma;
	private TextView goodTitle;
	private TextView shopName;
	private TextView goodTime;
	private LinearLayout jaltarenPV;
	private LinearLayout taobaoPV;
	private TextView back;
	private TextView title;
	private ProgressDialog myDialog;
	private BarChartView chartView1;
	private BarChartView chartView2;
	private float size;
	private List<String> options1;
	private List<String> options2;

	/**
	 * Three-slot value buffers filled from the two pv arrays and passed to initChart; they are
	 * kept across searches.
	 */
	private double[] first = new double[3];
	private double[] second = new double[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_check);
		init();
		String num_id = getIntent().getStringExtra("num_iid");
		if(num_id!=null){
			searchInfo(num_id);
			inputedId.setText(num_id);
		}
	}
	/**
	 * Rebuilds both charts and replaces whatever each container held; max_rp and max_tb go to the
	 * matching BarChartView constructors, and the height argument is a twelfth of the screen
	 * width, 60 on a 720-pixel screen.
	 */
	protected void initChart(List<String> option1,double[] firstValues,double max_rp,List<String> option2,double[] secondValues,double max_tb) {
		this.chartView1 = new BarChartView(this,max_rp,true,size);
		this.chartView1.initData(firstValues,
				firstValues,
				option1,
				"");
		this.jaltarenPV.setBackgroundColor(Color.WHITE);
		this.jaltarenPV.removeAllViews();
		this.jaltarenPV.addView(this.chartView1.getBarChartView(this.getScreenMertrix()/12));

		this.chartView2 = new BarChartView(this,max_tb,true,size);
		this.chartView2.initData(
				secondValues,
				secondValues,
				option2,
				"");
		this.taobaoPV.setBackgroundColor(Color.WHITE);
		this.taobaoPV.removeAllViews();
		this.taobaoPV.addView(this.chartView2.getBarChartView(this.getScreenMertrix()/12));
	}
	private void init(){
		// Integer division before the float assignment: a 720-pixel-wide screen gives 1.0, a
		// 1080-pixel one gives 2.0, and anything narrower than 480 gives 0.
		size = this.getScreenMertrix()/480;
		back = (TextView) findViewById(R.id.flow_check_title).findViewById(R.id.jaltaren_left_but);
		title = (TextView) findViewById(R.id.flow_check_title).findViewById(R.id.jaltaren_title);
		goodImage = (ImageView) findViewById(R.id.flow_check_good_image);
		goodTitle = (TextView)findViewById(R.id.flow_check_good_title);
		shopName = (TextView)findViewById(R.id.flow_check_good_shop_name);
		goodTime = (TextView)findViewById(R.id.flow_check_good_time);
		inputedId = (EditText) findViewById(R.id.flow_check_good_id);
		saoma = (ImageView) findViewById(R.id.flow_check_saoma);
		jaltarenPV = (LinearLayout) findViewById(R.id.flow_check_jaltaren_pv);
		taobaoPV = (LinearLayout) findViewById(R.id.flow_check_taobao_pv);
		myDialog = new ProgressDialog(this);

		title.setText("流量查询");
		back.setOnClickListener(this);
		saoma.setOnClickListener(this);
		inputedId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {

				// Only the search action starts a lookup and is consumed; other actions return
				// false so the EditText handles them.
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					hideSoftInput();
					inputedId.setCursorVisible(false);
					searchInfo(inputedId.getText().toString());
					Log.e("TAG", "onclicked:" + v.getText().toString());
					return true;
				}	
				return false;
			}
		});
		inputedId.setOnTouchListener(new View.OnTouchListener(){
			@SuppressLint("ClickableViewAccessibility")
			@Override  
			public boolean onTouch(View v, MotionEvent event) {  
				inputedId.setCursorVisible(true);
				// Returning false lets the EditText still process the touch after the cursor is
				// shown again.
				return false;  
			}  
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one used to start CaptureActivity in onClick.
		if(requestCode==1){
			if(data!=null){
				String num_iid = data.getStringExtra("num_iid");
				inputedId.setText(num_iid);
				searchInfo(num_iid);
			}else{
				Toast.makeText(FlowCheck.this, "未获取到商品信息！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.jaltaren_left_but:
			finish();
			break;
		case R.id.flow_check_saoma:
			hideSoftInput();
			// The scan button also searches: with any non-blank text it searches that text,
			// otherwise it opens the scanner with "where" set to "flow".
			if(inputedId.getText().toString().trim().length()>0){
				searchInfo(inputedId.getText().toString());
			}else{
				Intent _saoma = new Intent(this, CaptureActivity.class);
				_saoma.putExtra("where", "flow");
				startActivityForResult(_saoma, 1);
			}
			break;
		}
	}
	/**
	 * 关闭软键盘
	 */
	public void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0); 
	}

	private void searchInfo(String num_iid){
		// The id is URI-encoded into the query, and the access token comes from JuSystem.
		String path = "http://api.mallapp.example/item/get_item_rate/access_token/"+JuSystem.get_access_token()+"?num_iid="+Uri.encode(num_iid);
		JuSystem.SendGetAndHandle(path,handler);
		// handler dismisses this loading dialog once a reply is parsed.
		JuSystem.showLoadBar(myDialog,"流量信息","正在获取PV信息，请稍后...");
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			try {
				JSONObject data = new JSONObject(json);
				// The dialog closes as soon as the reply parses; a reply that is not valid JSON
				// closes it in the catch instead.
				myDialog.dismiss();
				// Status 1 carries data and status 0 carries a msg to show; any other status
				// leaves the screen unchanged.
				if(data.getInt("status")==1){
					double max_rp = Double.parseDouble(data.getString("max_rp"));
					double max_tb = Double.parseDouble(data.getString("max_tb"));
					JSONObject shopInfo = data.getJSONObject("item_info");
					// initshopInfo receives shop_name as nick and the item's nick as time, so
					// those two values fill the shop line and the last line.
					initshopInfo(shopInfo.getString("rp_title"),shopInfo.getString("shop_name"),shopInfo.getString("rp_pic_url0"),shopInfo.getString("nick"));
					JSONObject jaltaren = data.getJSONObject("jaltaren");
					JSONArray jaltaren_time = jaltaren.getJSONArray("time");
					// Each label list starts with an empty string, followed by the time values in
					// order.
					options1 = new ArrayList<String>();
					options1.add("");
					for (int i = 0; i < jaltaren_time.length(); i++) {
						options1.add(jaltaren_time.getString(i));
					}
					JSONArray jaltaren_pv = jaltaren.getJSONArray("pv");
					for (int i = 0; i < jaltaren_pv.length(); i++) {
						first[i]= Double.parseDouble(jaltaren_pv.getString(i));
					}
					JSONObject taobao = data.getJSONObject("taobao");
					JSONArray taobao_time = taobao.getJSONArray("time");
					options2 = new ArrayList<String>();
					options2.add("");
					for (int i = 0; i < taobao_time.length(); i++) {
						options2.add(taobao_time.getString(i));
					}
					JSONArray taobao_pv = taobao.getJSONArray("pv");
					for (int i = 0; i < taobao_pv.length(); i++) {
						second[i]= Double.parseDouble(taobao_pv.getString(i));
					}
					initChart(options1,first,max_rp,options2,second,max_tb);
				}else if(data.getInt("status")==0){
					Toast.makeText(FlowCheck.this, data.getString("msg"), Toast.LENGTH_SHORT).show();
					goodTitle.setText("暂无数据");
					shopName.setText("请输入要查询的商品ID");
					goodImage.setImageResource(R.drawable.jaltaren_default);
					goodTime.setText("请输入要查询的商品ID");

					// Each chart container gets a full-size placeholder image, which removes any
					// chart from an earlier search.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
					ImageView image1=new ImageView(FlowCheck.this);
					image1.setLayoutParams(params);
					image1.setImageResource(R.drawable.pv_no_bg);
					jaltarenPV.removeAllViews();
					jaltarenPV.addView(image1);

					ImageView image2=new ImageView(FlowCheck.this);
					image2.setLayoutParams(params);
					image2.setImageResource(R.drawable.pv_no_bg);
					taobaoPV.removeAllViews();
					taobaoPV.addView(image2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				myDialog.dismiss();
				Toast.makeText(FlowCheck.this, "获取PV信息失败！", Toast.LENGTH_SHORT).show();
			}
		}
	};
	private void initshopInfo(String name,String nick,String image,String time) {
		goodTitle.setText(name);
		shopName.setText("店铺："+nick);
		JuSystem.myImageLoader.displayImage(image,goodImage);
		goodTime.setText("掌柜："+time);
	}
	/**
	 * Returns the screen width in pixels, which sets the chart size factor and the bar height.
	 */
	private int getScreenMertrix(){
		DisplayMetrics metrics = new DisplayMetrics();
		FlowCheck.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}
}
