/*
 * Edits the shop and goods share texts, cached through JuSystem.getShareSetting and
 * saveShareSetting. init fills the fields from the cache, or, if either entry is empty, requests
 * the last saved texts from the server with what 2. Commit validates both through getValue into
 * the shared value map and sends them with what 1. handler routes the two replies by msg.what,
 * caching fetched text and closing after a successful save.
 */
package com.jaltaren.shop.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.zrepai.view.LoadingDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopShareSetting extends ChenActivity implements View.OnClickListener{
	private TextView back;
	private TextView title;
	private EditText shopDescrib,goodDescrib;
	private Button commit;
	/**
	 * After the token, the first %s takes the shop text (imsg) and the second the goods text
	 * (smsg), both Uri-encoded in onClick.
	 */
	private String savePath="http://api.shop.example/store/store_put_last_share/access_token/%s/imsg/%s/smsg/%s";
	private String getPath="http://api.shop.example/store/store_get_last_share/access_token/%s/";
	private LoadingDialog updata;
	/**
	 * Shared by init, getValue and handler; after a successful save it holds the texts just
	 * submitted, which exit caches.
	 */
	private HashMap<String, String> value;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_share_setting);
		init();
	}
	
	private void init(){
		back=(TextView) findViewById(R.id.shop_share_setting_title).findViewById(R.id.jaltaren_left_but_black);
		title=(TextView) findViewById(R.id.shop_share_setting_title).findViewById(R.id.jaltaren_title_black);
		shopDescrib=(EditText) findViewById(R.id.shop_share_setting_shop_describ);
		goodDescrib=(EditText) findViewById(R.id.shop_share_setting_good_describ);
		commit=(Button)findViewById(R.id.shop_share_setting_commit);
		updata=new LoadingDialog(this);
		
		value=new HashMap<>();
		
		back.setOnClickListener(this);
		commit.setOnClickListener(this);
		
		title.setText("分享设置");
		value=JuSystem.getShareSetting();
		// Either missing entry triggers a fetch; the loading dialog stays up until handler case 2
		// dismisses it.
		if(TextUtils.isEmpty(value.get("shopDescrib")) || TextUtils.isEmpty(value.get("goodDescrib"))){
			JuSystem.SendGetAndHandleWhat(String.format(getPath,JuSystem.get_access_token()), handler, 2);
			updata.show();
		}else{
			shopDescrib.setText(value.get("shopDescrib"));
			goodDescrib.setText(value.get("goodDescrib"));
		}
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String result=(String) msg.obj;
			// 1 is the save reply and 2 the fetch reply, matching the codes passed to
			// SendGetAndHandleWhat.
			switch (msg.what) {
			case 1:
				try {
					JSONObject obj=new JSONObject(result);
					int status=obj.getInt("status");
					if(status==1){
						RPUitl.ShowToast(ShopShareSetting.this, "更新成功!");
						exit(value);
					}else{
						RPUitl.ShowToast(ShopShareSetting.this, "更新失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					updata.dismiss();
				}
				break;
			case 2:
				try {
					JSONObject obj=new JSONObject(result);
					int status=obj.getInt("status");
					// On any other status the fields keep their current text and no toast is
					// shown.
					if(status==1){
						shopDescrib.setText(obj.optString("imsg"));
						goodDescrib.setText(obj.optString("smsg"));
						// imsg maps to shopDescrib and smsg to goodDescrib, the same pairing as
						// the save URL.
						value.put("shopDescrib", obj.optString("imsg"));
						value.put("goodDescrib", obj.optString("smsg"));
						JuSystem.saveShareSetting(value);
						RPUitl.ShowToast(ShopShareSetting.this, "获取数据成功！");
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}finally{
					updata.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	
	//获取文本框内容
	private boolean getValue(){
		// Cleared first so stale texts are never sent; if both fields are empty only the shop-text
		// toast appears.
		value.clear();
		String shopDes=shopDescrib.getText().toString().trim();
		String goodsDes=goodDescrib.getText().toString().trim();
		boolean bool=true;
		if(!TextUtils.isEmpty(shopDes)){
			value.put("shopDescrib", shopDes);
			if(!TextUtils.isEmpty(goodsDes)){
				value.put("goodDescrib", goodsDes);
			}else{
				bool=false;
				RPUitl.ShowToast(this, "请输入商品分享语!");
			}
		}else{
			bool=false;
			RPUitl.ShowToast(this, "请输入店铺分享语!");
		}
		return bool;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.shop_share_setting_commit:
			if(getValue()){				
				JuSystem.SendGetAndHandleWhat(String.format(savePath,JuSystem.get_access_token(),Uri.encode(value.get("shopDescrib")),Uri.encode(value.get("goodDescrib"))), handler, 1);
				updata.show();
			}
			break;
		default:
			break;
		}
	}
	
	private void exit(HashMap<String, String> map){
		finish();
		// finish only schedules closing, so the cache is still written after it.
		JuSystem.saveShareSetting(map);
	}

}
