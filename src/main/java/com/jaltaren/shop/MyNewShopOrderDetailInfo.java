/*
 * Shows the detail page for one shop activity sign-up passed in the Intent extra "data", then
 * fetches its review detail over HTTP through JuSystem and renders it once the reply reaches the
 * handler as message 1. The reply sets the status header (ended, rejected, or a review step from 1
 * to 3), the price and category, and a timeline with one inflated row per review message. In the
 * rejected state the delete and modify buttons appear. Delete goes through an RPUitl confirm
 * dialog, and positiveClick sends a delete request whose reply comes back as message 2. Modify
 * opens MySignModify with the signGood built from the same reply.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.goodsImpl.NewJaltarenSignGood;
import com.jaltaren.goodsImpl.NewShopOrderImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNewShopOrderDetailInfo extends ChenActivity implements View.OnClickListener, RPUitl.DialogOnclick
{

	private TextView			signNo;	              //报名编号
	private TextView			title;                //标题
	private TextView			price;                //价格
	private TextView			cate;                 //类目
	private LinearLayout		infoGroup;            //审核信息页面
	private LayoutInflater		inflater;
	private TextView			back;
	private TextView			pageTitle;            //标题
	private TextView			rightBtn;             //右上角按钮
	private TextView			upTime;               //活动时间
	private TextView			signType;             //报名方式
	private TextView			line;                 //时间轴
	private TextView			modifyText;
	private TextView			progressText1;        //进度的文字1
	private TextView			progressText2;        //进度的文字2
	private TextView			progressText3;        //进度的文字3
	private ImageView			proImage1;            //进度的图片1
	private ImageView			proImage2;            //进度的图片2
	private ImageView			proImage3;            //进度的图片3
	private ImageView			proLine1;             //进度的线1
	private ImageView			proLine2;             //进度的线2
	private ImageView			image;                //商品图片
	/**
	 * Filled only in handler case 1 from the "e_msgs" array; each map holds the keys checkIn,
	 * color, reason and checkTime, and the rows inflated into infoGroup follow this list's order.
	 */
	private ArrayList<HashMap<String, String>>	myCheckList;//商品审核的menu
	private NewShopOrderImpl	getedInfo;
	private LinearLayout		topNormalLinear;      //上面正常的view
	private ImageView			topRejectImage;       //上面是驳回是的图片
	/**
	 * Stays null unless the reply's now_status is 5; the modify text that passes it on is hidden
	 * in init and only made visible in that same branch.
	 */
	private NewJaltarenSignGood	signGood;             //如果是被驳回，则该对象会传到修改页面，会要用到
	private RelativeLayout		progressLoad;
	/**
	 * The "site" extra plus one, so a missing extra (-1) gives 0, which equals
	 * Activity.RESULT_CANCELED; e.g. site 3 becomes result code 4 after a successful delete.
	 */
	private int					site;
	private ProgressDialog		loading;

	@Override
	protected void onCreate(Bundle savedInstatnceState)
	{
		super.onCreate(savedInstatnceState);
		setContentView(R.layout.my_new_shop_order_detail_info);
		init();
		Intent intent = getIntent();
		// getedInfo must not be null, because getPath and the text setters below dereference it.
		getedInfo = (NewShopOrderImpl) intent.getSerializableExtra("data"); 
		site = intent.getIntExtra("site", -1) +1 ;
		// Handler is created without a Looper argument, so it is bound to this activity's thread
		// and the reply is handled only after onCreate returns; filling the text views after
		// sending the request is therefore safe.
		JuSystem.SendGetAndHandleWhat(getPath(), handler, 1);
		// 为文本框赋值
		signNo.setText("报名编号：" + getedInfo.getSignNo());
		title.setText(getedInfo.getTitle());
		upTime.setText("活动时间：" + getedInfo.getStartTime());
		signType.setText("报名方式：" + getedInfo.getSignType());
		JuSystem.myImageLoader.displayImage(getedInfo.getImageUrl(), image);
	}

	/** 【方法简介】当商品被驳回时，初始化一个NewJaltarenSignGood对象，供修改页面使用*/
	protected void initModifySigngood(JSONObject data)
	{
		// A new object is made before parsing, so if getString throws on a missing key, signGood
		// is still non-null but the remaining fields are left unset.
		signGood = new NewJaltarenSignGood();
		try
		{

			JSONObject signInfo = data.getJSONObject("item");
			signGood.setImagePath(signInfo.getString("rp_pic_url0"));
			signGood.setTitle(signInfo.getString("rp_title"));
			signGood.setIsPaixiajian(signInfo.getString("is_sold"));
			signGood.setSignType(signInfo.getString("category"));
			signGood.setPrice1(signInfo.getString("rp_price"));
			signGood.setPrice2(signInfo.getString("yijia_price_top"));
			signGood.setInStore(signInfo.getString("rp_quantity"));
			signGood.setSignTime(signInfo.getString("start_discount"));
			signGood.setTag(signInfo.getString("lable_name"));
			signGood.setTagId(signInfo.getString("lable_id"));
			signGood.setJaltaren_iid(signInfo.getString("rp_iid"));
			signGood.setTime(signInfo.getString("time"));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on msg.what: 1 is the detail reply, 2 is the delete reply; in both cases msg.obj
	 * is read as the JSON response string.
	 */
	private Handler	handler	= new Handler()
							{
								@SuppressLint("InflateParams")
								@Override
								public void handleMessage(Message msg)
								{
									String json = (String) msg.obj;
									switch (msg.what)
									{
										case 1:
										{
											try
											{
												JSONObject data = new JSONObject(json);
												int status = data.getInt("status");
												if (status == 1) // 如果数据返回成功
												{
													int now_status = data.getInt("now_status");
													// Status 5 (rejected) and 6 (ended) replace the
													// progress row with a single header image; 1 to 3
													// show the progress row; any other value leaves the
													// header as laid out.
													if (now_status == 6 || now_status == 5)// 结束或者驳回
													{
														topRejectImage.setVisibility(View.VISIBLE);
														topNormalLinear.setVisibility(View.GONE);
														if (now_status == 6)
														{
															topRejectImage.setImageResource(R.drawable.jieshu_tubiao);
														} else if (now_status == 5)
														{
															topRejectImage.setImageResource(R.drawable.bohui_detail_title);
															modifyText.setVisibility(View.VISIBLE);
															modifyText.setText("修改");
															initModifySigngood(data);// 这里将signGood初始化了
															// The delete button is only shown here, so only a
															// rejected sign-up can be deleted from this page.
															rightBtn.setVisibility(View.VISIBLE);
														} else
														{
															Toast.makeText(MyNewShopOrderDetailInfo.this, "获取数据有误！", Toast.LENGTH_SHORT).show();
														}
													} else if (now_status == 1 || now_status == 2 || now_status == 3)// 审核中
													{
														topRejectImage.setVisibility(View.GONE);
														topNormalLinear.setVisibility(View.VISIBLE);
														if (now_status == 1)
														{
															setProgressOfCheck(1);
														} else if (now_status == 2)
														{
															setProgressOfCheck(2);
														} else if (now_status == 3)
														{
															setProgressOfCheck(3);

														} else
														{
															Toast.makeText(MyNewShopOrderDetailInfo.this, "获取数据有误！", Toast.LENGTH_SHORT).show();
														}

													}
													// getJSONObject throws JSONException when "item" is
													// absent, which skips the timeline below and jumps
													// to the catch; the finally block still hides the
													// loader.
													JSONObject itemInfo = data.getJSONObject("item");
													if(itemInfo != null){
														price.setText("价格：￥" + itemInfo.getString("rp_price"));
														cate.setText("类目：" + itemInfo.getString("lable_name"));
													}else {
														price.setText("价格：￥异常");
														cate.setText("分类：异常");
													}
													JSONArray infoList = data.getJSONArray("e_msgs");
													for (int i = 0; i < infoList.length(); i++)
													{
														HashMap<String, String> item = new HashMap<String, String>();
														JSONObject jsonData = infoList.getJSONObject(i);
														item.put("checkIn", jsonData.getString("status_msg"));
														item.put("color", jsonData.getString("status_color"));
														item.put("reason", jsonData.getString("reason_test"));
														item.put("checkTime", jsonData.getString("check_time"));
														myCheckList.add(item);
													}
													// Inflates with a null parent, so the row's root
													// layout params from XML are not applied until
													// addView attaches it to infoGroup.
													for (int j = 0; j < myCheckList.size(); j++)
													{
														HashMap<String, String> itemData = myCheckList.get(j);
														LinearLayout infoItem = (LinearLayout) inflater.inflate(R.layout.my_new_shop_order_detail_info_child_layout, null);
														TextView statusText = (TextView) infoItem.findViewById(R.id.my_new_shop_order_detail_info_child_layout_commit_status);
														TextView reasonText = (TextView) infoItem.findViewById(R.id.my_new_shop_order_detail_info_child_layout_reason);
														TextView timeText = (TextView) infoItem.findViewById(R.id.my_new_shop_order_detail_info_child_layout_commit_time);
														ImageView color = (ImageView) infoItem.findViewById(R.id.my_new_shop_order_detail_info_child_layout_image_color);
														// An empty reason hides the reason line entirely
														// rather than leaving a blank gap in the row.
														if (itemData.get("reason").equals(""))
														{
															reasonText.setVisibility(View.GONE);
														} else
														{
															reasonText.setText(itemData.get("reason"));
														}
														statusText.setText(itemData.get("checkIn"));
														timeText.setText(itemData.get("checkTime"));
														// Color codes 0 (in review), 1 (finished) and 2
														// (rejected) pick the circle icon and reason colour;
														// any other code keeps the layout defaults.
														if (itemData.get("color").equals("0"))
														{
															color.setImageResource(R.drawable.circle_shenghezhong_bg);
															reasonText.setTextColor(getResources().getColor(R.color.text_green));
														} else if (itemData.get("color").equals("1"))
														{
															color.setImageResource(R.drawable.circle_finish_bg);
															reasonText.setTextColor(getResources().getColor(R.color.text_green));
														} else if (itemData.get("color").equals("2"))
														{
															color.setImageResource(R.drawable.circle_bohui_bg);
															reasonText.setTextColor(getResources().getColor(R.color.reject_text_color));
														}
														infoGroup.addView(infoItem);
													}
													// Posted so it runs after infoGroup has been laid
													// out with the new rows; reading getHeight
													// immediately would return the height before the
													// rows were added, and the time-line bar would not
													// match the list.
													infoGroup.post(new Runnable() 
													{
														@Override
														public void run()
														{
															line.setHeight(infoGroup.getHeight());
															
														}
													});
												}
											} catch (JSONException e)
											{
												e.printStackTrace();
											} finally
											{
												// Runs on success, on failure and on a status other
												// than 1, so the loading overlay never stays up.
												progressLoad.setVisibility(View.GONE);
											}
											break;
										}
										case 2:
										// 删除商品的handler
										{

											try
											{
												JSONObject ctx = new JSONObject(json);
												// Status 1 ends the page with site as the result
												// code; in every case the server's "msg" is shown as
												// a toast.
												final int str = ctx.getInt("status");
												if (str == 1)// 成功
												{
													setResult(site);
													finish();
												} 
												Toast.makeText(MyNewShopOrderDetailInfo.this, ctx.getString("msg"),

												Toast.LENGTH_SHORT).show();

											} catch (JSONException e)
											{
												e.printStackTrace();
											} finally
											{
												// Closes the dialog opened by positiveClick, whether
												// or not the JSON parsed.
												loading.dismiss();
											}
											break;
										}
									}
								}
							};

	/** 【方法简介】根据进度1-3设置进度的显示 */
	protected void setProgressOfCheck(int site) {
		// Marks step n green and the other two gray, and switches images and lines up to step n to
		// their active drawables; e.g. 2 gives text2 green, image2 and line1 active, image3 and
		// line2 default. proImage1 is never changed, and values outside 1 to 3 change nothing.
		if(site == 1){
			progressText1.setTextColor(getResources().getColor(R.color.text_green));
			progressText2.setTextColor(getResources().getColor(R.color.text_gray));
			progressText3.setTextColor(getResources().getColor(R.color.text_gray));
			proImage2.setImageResource(R.drawable.progress_second_default);
			proImage3.setImageResource(R.drawable.progress_thrid_default);
			proLine1.setImageResource(R.drawable.progress_line_default);
			proLine2.setImageResource(R.drawable.progress_line_default);
			return;
		}
		if(site == 2){
			progressText1.setTextColor(getResources().getColor(R.color.text_gray));
			progressText2.setTextColor(getResources().getColor(R.color.text_green));
			progressText3.setTextColor(getResources().getColor(R.color.text_gray));
			proImage2.setImageResource(R.drawable.progress_second_active);
			proImage3.setImageResource(R.drawable.progress_thrid_default);
			proLine1.setImageResource(R.drawable.progress_line_active);
			proLine2.setImageResource(R.drawable.progress_line_default);
			return;
		}
		if(site == 3){
			progressText1.setTextColor(getResources().getColor(R.color.text_gray));
			progressText2.setTextColor(getResources().getColor(R.color.text_gray));
			progressText3.setTextColor(getResources().getColor(R.color.text_green));
			proImage2.setImageResource(R.drawable.progress_second_active);
			proImage3.setImageResource(R.drawable.progress_thrid_active);
			proLine1.setImageResource(R.drawable.progress_line_active);
			proLine2.setImageResource(R.drawable.progress_line_active);
		}
	}

	private String getPath()
	{
		// Builds the detail URL as path segments: access_token, then rp_iid taken from the sign
		// number, then time taken from the upload time; positiveClick builds the same shape for
		// delete_event.
		StringBuffer path = new StringBuffer("https://api.shop.example/activity/detail_event/access_token/");
		path.append(JuSystem.get_access_token());
		path.append("/rp_iid/").append(getedInfo.getSignNo());
		path.append("/time/").append(getedInfo.getUpTime());
		return path.toString();
	}

	private void init()
	{
		// 审核信息布局
		infoGroup = (LinearLayout) findViewById(R.id.my_new_shop_order_detail_info_checkinfo_viewgroup);
		inflater = LayoutInflater.from(this);
		signNo = (TextView) findViewById(R.id.my_new_shop_order_detail_info_signno);
		title = (TextView) findViewById(R.id.my_new_shop_order_detail_info_title);
		price = (TextView) findViewById(R.id.my_new_shop_order_detail_info_price);
		cate = (TextView) findViewById(R.id.my_new_shop_order_detail_info_cate);
		// The back, right and title views are looked up inside the included header, so their ids
		// are the shared jaltaren_* ids that onClick switches on.
		back = (TextView) findViewById(R.id.my_new_shop_order_detail_info_head_title).findViewById(R.id.jaltaren_left_but);
		rightBtn = (TextView) findViewById(R.id.my_new_shop_order_detail_info_head_title).findViewById(R.id.jaltaren_right_but);
		pageTitle = (TextView) findViewById(R.id.my_new_shop_order_detail_info_head_title).findViewById(R.id.jaltaren_title);
		upTime = (TextView) findViewById(R.id.my_new_shop_order_detail_info_uptime);
		signType = (TextView) findViewById(R.id.my_new_shop_order_detail_info_signtype);
		line = (TextView) findViewById(R.id.my_new_shop_order_detail_info_time_line);
		modifyText = (TextView) findViewById(R.id.my_new_shop_order_detail_info_modify);
		progressText1 = (TextView) findViewById(R.id.progress_text1);
		progressText2 = (TextView) findViewById(R.id.progress_text2);
		progressText3 = (TextView) findViewById(R.id.progress_text3);
		proImage1 = (ImageView) findViewById(R.id.pro_image_first);
		proImage2 = (ImageView) findViewById(R.id.pro_image_second);
		proImage3 = (ImageView) findViewById(R.id.pro_image_third);
		proLine1 = (ImageView) findViewById(R.id.pro_line_first);
		proLine2 = (ImageView) findViewById(R.id.pro_line_second);
		image = (ImageView) findViewById(R.id.my_new_shop_order_detail_info_image);
		topNormalLinear = (LinearLayout) findViewById(R.id.my_new_shop_order_detail_info_top_normal_linear);
		topRejectImage = (ImageView) findViewById(R.id.my_new_shop_order_detail_info_top_reject_image);
		progressLoad = (RelativeLayout) findViewById(R.id.my_new_shop_order_detail_info_loading_relative);
		myCheckList = new ArrayList<HashMap<String, String>>();

		modifyText.setOnClickListener(this);
		back.setOnClickListener(this);
		// Hidden at start so modify cannot be pressed before a rejected reply has built signGood.
		modifyText.setVisibility(View.GONE);
		pageTitle.setText("活动详情");
		rightBtn.setText("删除");
		rightBtn.setOnClickListener(this);
		// One dialog is created here and reused for each delete request.
		loading = new ProgressDialog(this);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.jaltaren_left_but:// 返回按钮
			{
				// Result code -1 equals Activity.RESULT_OK, so the caller gets -1 on back, as
				// opposed to site after a delete.
				finish(-1);
				break;
			}
			case R.id.jaltaren_right_but:// 删除按钮发出确认删除的dialog
			{
				// The code 1 passed here is not checked in positiveClick, because this page has
				// only one dialog.
				RPUitl.ShowDialog(this, "删除商品", "删除成功后，该商品7天内不能再提交，建议换款或修改提交！", "删除", "取消", 1, true);
				break;
			}
			case R.id.my_new_shop_order_detail_info_modify:
			{
				//由此可见在下一个页面进行返回值为1的时候，这个页面需要finish它
				Intent intent = new Intent(this, MySignModify.class);
				// signGood is non-null here because this view is only visible after the now_status
				// 5 branch ran initModifySigngood.
				intent.putExtra("goodInfo", signGood);
				this.startActivityForResult(intent, 1);
				break;
			}
		}
	}
	
	/**带返回值的finish
	 */
	public void finish(int i){
		// Sets the result before super.finish, so the caller's onActivityResult receives i as the
		// result code.
		this.setResult(i);
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//修改页面返回1时，关闭本页面
		if(requestCode==1 && resultCode==1)
		{
			this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Intercepts back so it returns -1 through finish(int), the same as the header back
		// button; returning true stops the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			finish(-1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onResume()
	{
		// Umeng and Baidu page tracking are paired with the onPause calls below, so each visible
		// period is counted.
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		super.onResume();
	}

	protected void onPause()
	{
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		super.onPause();
	}

	@Override
	public void positiveClick(int which)
	{
		// 删除商品的请求
		StringBuffer path = new StringBuffer("https://api.shop.example/activity/delete_event/access_token/");
		path.append(JuSystem.get_access_token());
		path.append("/rp_iid/").append(getedInfo.getSignNo());
		path.append("/time/").append(getedInfo.getUpTime());
		JuSystem.SendGetAndHandleWhat(path.toString(), handler, 2);
		// Shown after sending, and dismissed in the finally of handler case 2.
		JuSystem.showLoadBar(loading, "商品删除", "正在删除该商品，请稍后...");

	}

	@Override
	public void negativeClick(int which)
	{

	}

}
