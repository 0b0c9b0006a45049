/*
 * Shows the agent's ranking number and invitation code, taken from the launching intent's extras,
 * and copies the code to the clipboard when the copy icon is tapped. The copy handler picks the
 * clipboard API by SDK level from getSDKVersionNumber.
 */
package com.jaltaren.shop;

import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.swipe.activity.ChenActivity;

public class DailiRenzhengSucces extends ChenActivity {
	private TextView back,daili_number,yaoqingma;
	private ImageView fuzhi;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daili_succes);
		
		back=(TextView) findViewById(R.id.back);
		daili_number=(TextView) findViewById(R.id.daili_number);
		yaoqingma=(TextView) findViewById(R.id.yaoqingma);
		fuzhi=(ImageView) findViewById(R.id.fuzhi);
		
		// Both extras, id_num and code, are read from the intent, so the caller must supply them.
		daili_number.setText("成为乐购第"+getIntent().getExtras().getString("id_num")+"位代理商");
		yaoqingma.setText(getIntent().getExtras().getString("code"));
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		fuzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ClipData clipboard arrived in API level 11, so older devices use the
				// text-only android.text.ClipboardManager.
				if(getSDKVersionNumber() < 11){//如果是低版本的  
					ClipboardManager clipboard3 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					clipboard3.setText(yaoqingma.getText().toString());
			    }else{//如果是高版本的  
					android.content.ClipboardManager clipboard;
				    clipboard = (android.content.ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
				    ClipData clipData = ClipData.newPlainText(null, yaoqingma.getText().toString());
				    clipboard.setPrimaryClip(clipData);
			    } 
				Toast.makeText(DailiRenzhengSucces.this, "复制成功", Toast.LENGTH_SHORT).show();
			}
		});
	}
	//取得SDK版本号的方法  
    public static int getSDKVersionNumber() { 
        int sdkVersion; 
        try { 
            // Build.VERSION.SDK is a string; a value that fails to parse yields 0, which sends the
            // copy handler down the older clipboard path.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK); 
        } catch (NumberFormatException e) { 
            sdkVersion = 0;
        }
        return sdkVersion; 
    } }
