/*
 * Shows a VIP page with the current shop name from JuSystem.shopname. The back button closes the
 * page, and both subscribe images only show a toast saying the service cannot be opened yet.
 */
package com.jaltaren.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.swipe.activity.ChenActivity;

public class JaltarenVipActivity extends ChenActivity {
	private TextView back,tvname;
	private ImageView kaitong1,kaitong2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jaltaren_vip);
		back=(TextView) findViewById(R.id.back);
		tvname=(TextView) findViewById(R.id.tvname);
		kaitong1=(ImageView) findViewById(R.id.kaitong1);
		kaitong2=(ImageView) findViewById(R.id.kaitong2);
		tvname.setText(JuSystem.shopname);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Neither subscribe image starts any action; each tap only shows the same "unavailable"
		// toast.
		kaitong1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(JaltarenVipActivity.this, "抱歉!暂时无法开通", Toast.LENGTH_SHORT).show();
			}
		});
		kaitong2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(JaltarenVipActivity.this, "抱歉!暂时无法开通", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
