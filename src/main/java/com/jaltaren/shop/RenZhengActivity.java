/*
 * Shows the verification progress of three items and lets the user act on each. onResume calls
 * getdata, and the reply reaches handler with what 1. The handler stores the identify, shop and
 * code values in JuSystem's static fields, and setdata turns them into label text, color and
 * whether each row can be tapped. The code row opens a dialog whose save button calls getcode,
 * which is answered with what 2. Because the statuses live in JuSystem, RenZhengCentreActivity
 * reads the same values.
 */
package com.jaltaren.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.activity.PurchaseOrder;
import com.jaltaren.swipe.activity.ChenActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RenZhengActivity extends ChenActivity {
	
	private RelativeLayout rlshiming,rlshop,rlcode;
	private TextView tvshiming,tvshop,tvcode,tvlook,jaltaren_left_but;
	/**
	 * Holds the text typed in the code dialog from the save tap until getcode builds the URL.
	 */
	private String code;
	private ImageView ivkefu;
	/**
	 * Each dialog method builds a fresh dialog and stores it here, so the close listeners dismiss
	 * whichever instance was created last.
	 */
	private AlertDialog alertDialog,alertDialog1;
	private AlertDialog.Builder builder,builder1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renzheng);
		init();
		// Listeners are attached here, and setdata sets each row's clickability later, once the
		// status reply arrives. setOnClickListener makes a view clickable, so running setdata
		// before this would be undone.
		click();
	}

	private void init()
	{
		jaltaren_left_but=(TextView)findViewById(R.id.jaltaren_left_but);
		rlshiming=(RelativeLayout)findViewById(R.id.rlshiming);
		rlshop=(RelativeLayout)findViewById(R.id.rlshop);
		rlcode=(RelativeLayout)findViewById(R.id.rlcode);
		tvshiming=(TextView)findViewById(R.id.tvshiming);
		tvshop=(TextView)findViewById(R.id.tvshop);
		tvcode=(TextView)findViewById(R.id.tvcode);
		ivkefu=(ImageView)findViewById(R.id.ivkefu);
		tvlook=(TextView)findViewById(R.id.tvlook);
	}
	
	private void click()
	{
		jaltaren_left_but.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Always opens JaltarenIdentity with flag -2, whatever the status. setdata disables this
		// row for any status other than -2 or -1, so taps only arrive in those two cases.
		rlshiming.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RenZhengActivity.this, JaltarenIdentity.class);
				i.putExtra("flag", "-2");
				startActivity(i);
			}
		});
		
		// Same pattern as rlshiming, for JaltarenShopRenZheng and shop_status.
		rlshop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RenZhengActivity.this, JaltarenShopRenZheng.class);
				i.putExtra("flag", "-2");
				startActivity(i);
			}
		});
		
		rlcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setcode();
			}
		});
		
		ivkefu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setdialog();
			}
		});
		
		tvlook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(RenZhengActivity.this, PurchaseOrder.class);
				startActivity(i);
			}
		});
	}
	
	private void setdialog()
	{
		LayoutInflater mInflater = LayoutInflater.from(RenZhengActivity.this);  
        View layout = mInflater.inflate(R.layout.kefu_dialog, null);  
		RelativeLayout rlphone = (RelativeLayout) layout.findViewById(R.id.rlphone);
		RelativeLayout rlqq = (RelativeLayout) layout.findViewById(R.id.rlqq);
		RelativeLayout rlquxiao = (RelativeLayout) layout.findViewById(R.id.rlquxiao);
		rlphone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:4000000000"));
				startActivity(intent);
				
			}
		});
		rlqq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RPUitl.toQQ("100000000", "", RenZhengActivity.this);
			}
		});
		rlquxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		builder = new AlertDialog.Builder(RenZhengActivity.this);
		alertDialog = builder.create();
		// Zero spacing lets the inflated kefu_dialog layout fill the dialog. Touching outside does
		// not close it, so only the rlquxiao row or the back key dismiss it.
		alertDialog.setView(layout, 0, 0, 0, 0);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();

	}
	
	private void setcode()
	{
		LayoutInflater mInflater = LayoutInflater.from(RenZhengActivity.this);  
        View layout = mInflater.inflate(R.layout.yaoqingma_dialog, null);  
		
        LinearLayout llcode = (LinearLayout) layout.findViewById(R.id.llcode);
		TextView baocun = (TextView) layout.findViewById(R.id.baocun);
		final EditText etcode = (EditText) layout.findViewById(R.id.etcode);

		llcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog1.dismiss();
			}
		});
		baocun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is read at tap time, not when the dialog opened. An empty entry is
				// still sent, which gives a URL ending in /code/. The dialog stays open until the
				// server accepts the code.
				code=etcode.getText().toString();
				getcode();
			}
		});
		builder1 = new AlertDialog.Builder(RenZhengActivity.this);
		alertDialog1 = builder1.create();
		alertDialog1.setView(layout, 0, 0, 0, 0);
		alertDialog1.setCanceledOnTouchOutside(false);
		alertDialog1.show();
	}
	
	/**
	 * The handler is created during construction on the main thread, so handleMessage runs there
	 * and may touch views. msg.what 1 matches getdata's tag and 2 matches getcode's; msg.obj is
	 * cast to String and parsed as JSON.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {
			case 1:
				try {
					JSONObject js = new JSONObject(json);
					// Only a status of "1" (ignoring case) updates anything. getInt throws for a
					// missing key after earlier fields are already stored, and setdata is then
					// skipped.
					if (js.getString("status").equalsIgnoreCase("1")) {
						
						JuSystem.identify_status=js.getInt("identify");
						JuSystem.shop_status=js.getInt("shop");
						JuSystem.code_status=js.getInt("code");
						
						setdata();
				}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				try {
					JSONObject js = new JSONObject(json);
					if (js.getString("status").equalsIgnoreCase("1")) {
						Toast.makeText(RenZhengActivity.this, js.getString("msg"), Toast.LENGTH_SHORT).show();
						
						// Mirrors setdata's code_status 1 branch locally instead of refetching,
						// and locks the row so the dialog cannot be reopened. On failure the
						// server's msg is shown and the dialog stays open for another try.
						JuSystem.code_status=1;
						tvcode.setText("已保存");
						tvcode.setTextColor(Color.parseColor("#e36264"));
						rlcode.setClickable(false);
						
						alertDialog1.dismiss();
						
					}else {
						Toast.makeText(RenZhengActivity.this, js.getString("msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	
	//获取状态
	private void getdata()
	{
		JuSystem.SendGetAndHandleWhat("http://api.example/nwd/renzh_statu/access_token/"+JuSystem.get_access_token(), handler,1);
	}
	
	//保存邀请码
	private void getcode()
	{
		JuSystem.SendGetAndHandleWhat("http://api.example/nwd/code_renzh/access_token/"+JuSystem.get_access_token()+"/code/"+code, handler,2);
	}
	
	/**
	 * Maps each status to a label: -2 "未提交", -1 "已拒绝", 0 "审核中", and any other value "已完成". -2 and
	 * -1 keep the row tappable in #e36264, while the rest lock it in #a8a7a7. For example,
	 * identify 0 shows "审核中" and ignores taps.
	 */
	private void setdata()
	{
		if (JuSystem.identify_status==-2) {
			tvshiming.setText("未提交");
			tvshiming.setTextColor(Color.parseColor("#e36264"));
			rlshiming.setClickable(true);
		}else if (JuSystem.identify_status==-1) {
			tvshiming.setText("已拒绝");
			tvshiming.setTextColor(Color.parseColor("#e36264"));
			rlshiming.setClickable(true);
		}else if (JuSystem.identify_status==0) {
			tvshiming.setText("审核中");
			tvshiming.setTextColor(Color.parseColor("#a8a7a7"));
			rlshiming.setClickable(false);
		}else {
			tvshiming.setText("已完成");
			tvshiming.setTextColor(Color.parseColor("#a8a7a7"));
			rlshiming.setClickable(false);
		}
		if (JuSystem.shop_status==-2) {
			tvshop.setText("未提交");
			tvshop.setTextColor(Color.parseColor("#e36264"));
			rlshop.setClickable(true);
		}else if (JuSystem.shop_status==-1) {
			tvshop.setText("已拒绝");
			tvshop.setTextColor(Color.parseColor("#e36264"));
			rlshop.setClickable(true);
		}else if (JuSystem.shop_status==0) {
			tvshop.setText("审核中");
			tvshop.setTextColor(Color.parseColor("#a8a7a7"));
			rlshop.setClickable(false);
		}else {
			tvshop.setText("已完成");
			tvshop.setTextColor(Color.parseColor("#a8a7a7"));
			rlshop.setClickable(false);
		}
		// Only 1 locks the code row. Every other value, such as 0 or -2, shows "可选填" and leaves it
		// tappable.
		if (JuSystem.code_status==1) {
			tvcode.setText("已保存");
			tvcode.setTextColor(Color.parseColor("#e36264"));
			rlcode.setClickable(false);
		}else {
			tvcode.setText("可选填");
			tvcode.setTextColor(Color.parseColor("#e36264"));
			rlcode.setClickable(true);
		}
	}
	
	
	@Override
	protected void onResume() {
		// Runs on each return to the foreground, so a submission made in the launched screens is
		// reflected once the reply comes back.
		getdata();
		super.onResume();
	}
}
