/*
 * Shows the merchant-certification page. onCreate requests certification data, and handler message
 * 1 shows the header image, shop logo, name, and a certified or uncertified badge. It also builds
 * rows of two promo images from btn1 and assembles payPath from vip1's url plus the app key and
 * secret. Both open buttons launch Help with payPath, which stays empty until a successful load.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.Util;
import com.jaltaren.shop.Help;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商铺认证页面，主要是认证商家开通
 *
 */
public class ShopIndentied extends ChenActivity implements OnClickListener{
	private TextView title;//标题
	private TextView back;//退出到购物街编辑页面
	private RelativeLayout loadLayout;//加载布局
	private TextView shopName;//商家名称
	private TextView openindent;//认证商家按钮
	private ImageView shopLogo;//店铺Logo图片
	private ImageView headImage,indentBtn;//头图按钮
	private LinearLayout indentIntroduce;//商家信息展示区
	private String path="http://b.m.storefront.example/store/store_user_identify/access_token/"+JuSystem.get_access_token();
	/**
	 * Reset to empty at the start of each reply, so a tap before a successful load passes an empty
	 * path to Help.
	 */
	private String payPath="";//点击认证商家链接
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temai_shop_indent);
		init();//控件初始化
		JuSystem.SendGetAndHandleWhat(path, handler, 1);//获取并显示商家认证数据
	}
	/**
	 * 控件初始化函数
	 */
	private void init() {
		back=(TextView) findViewById(R.id.temai_indent_title).findViewById(R.id.jaltaren_left_but_black);
		title=(TextView) findViewById(R.id.temai_indent_title).findViewById(R.id.jaltaren_title_black);
		loadLayout=(RelativeLayout) findViewById(R.id.temai_indent_loading);
		shopName=(TextView) findViewById(R.id.temai_indent_shop_name);
		openindent=(TextView) findViewById(R.id.temai_indent_open_btn);
		shopLogo=(ImageView) findViewById(R.id.temai_indent_shop_image);
		headImage=(ImageView) findViewById(R.id.temai_indent_head_image);
		indentBtn=(ImageView) findViewById(R.id.temai_indent_cate2_open);
		indentIntroduce=(LinearLayout) findViewById(R.id.temai_indent_linear);
		title.setText("认证商家");
		back.setOnClickListener(this);//返回
		openindent.setOnClickListener(this);//开通认证商家
		indentBtn.setOnClickListener(this);//开通认证商家按钮
		//图片比例调整
		initLayoutParam(indentBtn);
	}
	//重新设置imageView的宽高，防止拉伸
	private void initLayoutParam(ImageView image){
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) image.getLayoutParams();
		// Width is 40% of the screen and height keeps a 302:66 shape. For example, a width of 1080
		// gives 432 wide and 432*66/302 = 94 high.
		params.width=(int) (JuSystem.getScreenWidth()*0.4);
		params.height=params.width*66/302;
		image.setLayoutParams(params);
	}
	//设置高度
	private void setImageHeight(LinearLayout layout,int height){
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) layout.getLayoutParams();
		// Called with a quarter of the screen width, e.g. 270 for 1080, giving every promo row the
		// same height.
		params.height=height;
		layout.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.temai_indent_open_btn:
			Intent intent=new Intent(ShopIndentied.this,Help.class);
			intent.putExtra("path",payPath);
			intent.putExtra("title","认证商家");
			startActivity(intent);
			break;
		// Same action as the text button, so the image button and the link open the same page.
		case R.id.temai_indent_cate2_open:
			Intent intent1=new Intent(ShopIndentied.this,Help.class);
			intent1.putExtra("path",payPath);
			intent1.putExtra("title","认证商家");
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String val=(String)msg.obj;
			switch (msg.what) {
			case 1://处理服务端返回的数据
				try {
					JSONObject json=new JSONObject(val);
					payPath="";//链接初始化
					if(json.getInt("status")==1){
						JSONObject data=json.getJSONObject("data");
						JuSystem.myImageLoader.displayImage(data.optString("big_pic"), headImage);//头图
						JSONObject UserInfo=data.getJSONObject("user_info");
						if(!TextUtils.isEmpty(UserInfo.optString("shop_logo"))){
							JuSystem.myImageLoader.displayImage(UserInfo.optString("shop_logo"), shopLogo);//logo
						}
						shopName.setText(UserInfo.optString("rp_nick"));//商家名称
						// Any auth_shop value other than "1", including a missing one, shows the
						// uncertified badge.
						if(UserInfo.optString("auth_shop").equals("1")){//判断认证跟认证
							shopName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.indent_renzheng, 0, 0, 0);
						}else{
							shopName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.indent_weirenzheng, 0, 0, 0);
						}
						JSONArray indentArray=data.getJSONArray("btn1");
						// Two images per row, rounded up: 5 entries give 3 rows, and the last row
						// fills only item1; an empty array adds no rows.
						int rows=(indentArray.length()+1)/2;
						for(int i=0,j=0;i<rows;i++){
							LinearLayout  indentItem=(LinearLayout) LayoutInflater.from(ShopIndentied.this).inflate(R.layout.vip_item, null);
							LinearLayout layout=(LinearLayout) indentItem.findViewById(R.id.vip_item_linear);
							ImageView item1=(ImageView) indentItem.findViewById(R.id.vip_item1);
							ImageView item2=(ImageView) indentItem.findViewById(R.id.vip_item2);
							//计算图片高度
							setImageHeight(layout, JuSystem.getScreenWidth()/4);
							// j walks the array independently of i, advancing once or twice per
							// row.
							JSONObject btn1=indentArray.getJSONObject(j++);
							JuSystem.myImageLoader.displayImage(btn1.optString("pic"), item1);
							
							if(j<indentArray.length()){//奇数个时最后一行只有一张图
								btn1=indentArray.getJSONObject(j++);
								JuSystem.myImageLoader.displayImage(btn1.optString("pic"), item2);
							}
							indentIntroduce.addView(indentItem);
						}
						JSONObject btn_indent1=data.optJSONObject("vip1");
						// The app key and secret are appended as path segments after vip1's url.
						payPath=btn_indent1.optString("url")+"appkey/"+Util.appkey+"/appsecret/"+Util.appsecret;
						indentBtn.setImageResource(R.drawable.indent_lijikaitongxia_btn);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Hides the loading overlay even when parsing fails or status is not 1.
					loadLayout.setVisibility(View.GONE);
				}	
				break;
			default:
				break;
			}
		}
	};
}
