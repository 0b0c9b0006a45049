/*
 * Shows a merchant's VIP purchase screen. Each onStart sends a GET request through JuSystem with
 * the handler and what-code 1. The handler then parses the JSON reply on the main thread. It fills
 * the shop header, builds two grids of introduction images and assembles two payment links. The
 * links are kept in payPath1 and payPath2, which onClick hands to the Help activity, so the
 * buttons carry a usable link only after a reply with status 1 has been parsed. The loading
 * overlay stays visible until the handler has finished, whether parsing succeeded or failed.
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
 * 商家开通vip页面
 */
public class ShopVip extends ChenActivity implements View.OnClickListener 
{
	private TextView back, title;
	private RelativeLayout loadlLayout;
	private ImageView headImage, shopLogo, vip1Btn, vip2Btn;
	private TextView shopName, openVip;
	private LinearLayout vip1Introduce, vip2Introduce;
	/**
	 * The access token is read once, when the activity object is constructed, and appended as the
	 * final path segment; later onStart calls reuse this same string.
	 */
	private String path = "http://shop.example/store/store_vip_buy/access_token/"
			+ JuSystem.get_access_token();
	/**
	 * Both stay null until the first reply arrives; onClick passes whatever they hold at the
	 * moment of the tap.
	 */
	private String payPath1, payPath2;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temai_shop_vip);
		init();
	}

	@Override
	protected void onStart() 
	{
		super.onStart();
		// Runs on every return to the foreground, not only on creation, so the data is fetched
		// each time the screen becomes visible; the reply comes back as message what 1.
		JuSystem.SendGetAndHandleWhat(path, handler, 1);
	}

	/**
	 * 初始化view
	 */
	private void init() 
	{
		back = (TextView) findViewById(R.id.temai_vip_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.temai_vip_title).findViewById(R.id.jaltaren_title_black);
		loadlLayout = (RelativeLayout) findViewById(R.id.temai_vip_loading);
		shopName = (TextView) findViewById(R.id.temai_vip_shop_name);
		openVip = (TextView) findViewById(R.id.temai_vip_open_btn);
		shopLogo = (ImageView) findViewById(R.id.temai_vip_shop_image);
		headImage = (ImageView) findViewById(R.id.temai_vip_head_image);
		vip1Btn = (ImageView) findViewById(R.id.temai_vip_cate1_open);
		vip2Btn = (ImageView) findViewById(R.id.temai_vip_cate2_open);
		vip1Introduce = (LinearLayout) findViewById(R.id.temai_vip_linear1);
		vip2Introduce = (LinearLayout) findViewById(R.id.temai_vip_linear2);
		title.setText("热拍会员");
		back.setOnClickListener(this);
		openVip.setOnClickListener(this);
		vip1Btn.setOnClickListener(this);
		vip2Btn.setOnClickListener(this);
		initLayoutParam(vip1Btn);
		initLayoutParam(vip2Btn);
	}

	private void initLayoutParam(ImageView image) 
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
		// Sizes each buy button to 30% of the screen width with a fixed aspect: on a 1080-pixel
		// screen the width is 324 and the height is 324 * 58 / 228 = 82 after integer division.
		params.width = (int) (JuSystem.getScreenWidth() * 0.3);
		params.height = params.width * 58 / 228;
		image.setLayoutParams(params);
	}
	
	@SuppressLint("InflateParams")
	private Handler handler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			// For what 1, msg.obj is expected to hold the raw reply body as a String.
			String json = (String) msg.obj;
			switch (msg.what) 
			{
				case 1:
					try 
					{
						JSONObject data = new JSONObject(json);
						// getInt throws JSONException when status is missing or not numeric, which
						// lands in the catch and still hides the loader; any status other than 1
						// skips every update.
						if (data.getInt("status") == 1) 
						{
							// Cleared first so that if a later getJSONObject or getJSONArray
							// throws, links from an earlier reply are not left for onClick to use.
							payPath1 = "";
							payPath2 = "";
							JSONObject AllInfo = data.getJSONObject("data");
							JuSystem.myImageLoader.displayImage(AllInfo.optString("big_pic"), headImage);// 设置头部图片

							JSONObject shopInfo = AllInfo.getJSONObject("user_info");
							// Keeps the layout's default logo when the reply carries no logo URL.
							if (!TextUtils.isEmpty(shopInfo.optString("shop_logo"))) 
							{
								JuSystem.myImageLoader.displayImage(shopInfo.optString("shop_logo"), shopLogo);
							}
							shopName.setText(shopInfo.optString("rp_nick"));
							// optString renders a numeric 1 as "1" too, so either form marks the
							// shop as VIP; anything else, including a missing field, shows the
							// grey badge.
							if (shopInfo.optString("rp_vip").equals("1")) 
							{
								shopName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vip_fengshangzhuangtai, 0, 0, 0);
							} 
							else 
							{
								shopName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vip_huise, 0, 0, 0);
							}
							// 每行两张图片
							JSONArray vip1Array = AllInfo.getJSONArray("btn1");
							// Each row holds two images, so the row count rounds up: 5 entries
							// give (5+1)/2 = 3 rows, j reads entries 0 to 4, and the last row
							// leaves item2 empty; an empty array adds no rows. j advances apart
							// from i because a row consumes one or two entries.
							for (int i = 0, j = 0, length = (vip1Array.length() + 1) / 2; i < length; i++) 
							{
								LinearLayout vip1Item = (LinearLayout) LayoutInflater.from(ShopVip.this).inflate(R.layout.vip_item, null);
								LinearLayout layout = (LinearLayout) vip1Item.findViewById(R.id.vip_item_linear);
								ImageView item1 = (ImageView) vip1Item.findViewById(R.id.vip_item1);
								ImageView item2 = (ImageView) vip1Item.findViewById(R.id.vip_item2);
								// Rows of the first grid are a quarter of the screen width tall;
								// the second grid uses a third.
								setImageHeight(layout, JuSystem.getScreenWidth() / 4);
								JSONObject imageObj1 = vip1Array.getJSONObject(j++);
								JuSystem.myImageLoader.displayImage(imageObj1.optString("pic"), item1);
								// Guards the second cell so an odd-length array is never read past
								// its end.
								if (j < vip1Array.length()) 
								{
									JSONObject imageObj2 = vip1Array.getJSONObject(j++);
									JuSystem.myImageLoader.displayImage(imageObj2.optString("pic"), item2);
								}
								vip1Introduce.addView(vip1Item);
							}
							JSONArray vip2Array = AllInfo.getJSONArray("btn2");
							for (int i = 0, j = 0, length = (vip2Array.length() + 1) / 2; i < length; i++) 
							{
								LinearLayout vip2Item = (LinearLayout) LayoutInflater.from(ShopVip.this).inflate(R.layout.vip_item, null);
								LinearLayout layout = (LinearLayout) vip2Item.findViewById(R.id.vip_item_linear);
								ImageView item1 = (ImageView) vip2Item.findViewById(R.id.vip_item1);
								ImageView item2 = (ImageView) vip2Item.findViewById(R.id.vip_item2);
								setImageHeight(layout, JuSystem.getScreenWidth() / 3);
								JSONObject imageObj1 = vip2Array.getJSONObject(j++);
								JuSystem.myImageLoader.displayImage(imageObj1.optString("pic"), item1);
								if (j < vip2Array.length()) 
								{
									JSONObject imageObj2 = vip2Array.getJSONObject(j++);
									JuSystem.myImageLoader.displayImage(imageObj2.optString("pic"), item2);
								}
								vip2Introduce.addView(vip2Item);
							}

							// Each link is the server-supplied base with appkey, appsecret and
							// type 1 appended as path segments; the segments join only if the base
							// ends in a slash, and a missing url1 leaves the link starting at
							// "appkey/".
							payPath1 = AllInfo.optString("url1") 
									+ "appkey/" + Util.appkey 
									+ "/appsecret/" + Util.appsecret 
									+ "/type/1";
							payPath2 = AllInfo.optString("url2") 
									+ "appkey/" + Util.appkey 
									+ "/appsecret/" + Util.appsecret 
									+ "/type/1";
							// Reached only when every earlier step succeeded, so the buttons
							// change look only after a complete parse.
							vip1Btn.setImageResource(R.drawable.vip_fengshangzhanggui_btn);
							vip2Btn.setImageResource(R.drawable.vip_zhizunzhanggui_btn);
						}
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
					} 
					finally 
					{
						// Placed in finally so the overlay is hidden after success, a non-1 status
						// or a JSON error alike.
						loadlLayout.setVisibility(View.GONE);
					}
					break;
			}
		}

	};

	private void setImageHeight(LinearLayout layout, int height) 
	{
		// The cast requires that vip_item_linear sits inside a LinearLayout in vip_item; only the
		// height is changed, and the width stays as inflated.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		params.height = height;
		layout.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) 
	{
		Intent intent;
		switch (v.getId()) 
		{
			case R.id.jaltaren_left_but_black:
				finish();
				break;
			// The header open button and the first grid button both open payPath1 with the same
			// title.
			case R.id.temai_vip_open_btn:
				intent = new Intent(this, Help.class);
				intent.putExtra("path", payPath1);
				intent.putExtra("title", "开通风尚掌柜");
				startActivity(intent);
				break;
			case R.id.temai_vip_cate1_open:
				intent = new Intent(this, Help.class);
				intent.putExtra("path", payPath1);
				intent.putExtra("title", "开通风尚掌柜");
				startActivity(intent);
				break;
			case R.id.temai_vip_cate2_open:
				intent = new Intent(this, Help.class);
				intent.putExtra("path", payPath2);
				intent.putExtra("title", "开通至尊掌柜");
				startActivity(intent);
				break;
		}
	}
}
