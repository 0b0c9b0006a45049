/*
 * Shows one order's details: onCreate builds a request URL from the access token and the order id
 * and value passed in the Intent, and sends it with handler as the reply target. handler parses
 * the JSON reply, fills the views, and keeps the order id, key, value and shipping fields. The
 * order button, the title buttons and a drop-down popup later use those fields. The ship and track
 * URLs only hold real values once a status-1 reply has been handled. The integer extra "siteId"
 * picks between shipping mode (1) and tracking mode (2).
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.swipe.activity.ChenActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderInfoDetials extends ChenActivity implements
		View.OnClickListener {

	/**
	 * The access token is read once, when the field is initialised; onCreate appends the order id
	 * and value to it.
	 */
	private String path = "https://b.m.shop.example/seller/get_user_seller_detail/access_token/"
			+ JuSystem.get_access_token();
	/**
	 * Set only by handler through deliverLogisticsPath, so it stays null until a status-1 reply
	 * arrives.
	 */
	private String deliverUrl;// 发货路径
	private String url = "";

	/**
	 * Comes from the "siteId" extra and defaults to 0; 1 wires orderRBtn to shipping, 2 to
	 * tracking, and any other value leaves orderRBtn without a listener or new label.
	 */
	private int siteFlag = 0;
	private RelativeLayout load;
	private ImageView image;
	private TextView userPutTime, userDeliverTime,// 下单时间、发货时间
			orderStatus, orderRBtn, goodTitle, goodPrice, goodAmount,
			goodType, freightPrice, freightDate;
	private TextView lBtn, rBtn, title, userNick, userLeaveMsg, userSite,
			userName, userNo, userPhone;
	private String getOrderId, getValue;
	private String orderid, orderkey, valueid;

	private String shipno, shipcompany;

	/**
	 * Filled from the reply's "copy" field and handed to RPUitl.copyOrder from the popup.
	 */
	private String copyOrder;
	private PopupWindow popupWindow;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_order_detials);
		Intent intent = getIntent();
		siteFlag = intent.getIntExtra("siteId", 0);
		getOrderId = intent.getStringExtra("orderid");
		getValue = intent.getStringExtra("value");
		// Must run after siteFlag is read, because it chooses the order button's behaviour from
		// it, and before the text calls below, which use the views it finds.
		initView();

		// For order id "A1" and value "7" the path ends with "/orderid/A1/value/7"; a missing
		// extra is appended as the text "null".
		path = path + "/orderid/" + getOrderId + "/value/" + getValue;

		// 初始下单时间，发货时间赋值
		userPutTime.setText("");
		userDeliverTime.setText("");

		// handleMessage below casts msg.obj to the JSON reply string.
		JuSystem.SendGetAndHandle(path, handler);

	}

	private void initView() {
		orderStatus = (TextView) findViewById(R.id.user_order_detail_status);
		orderRBtn = (TextView) findViewById(R.id.user_order_detailed_rbtn);
		goodTitle = (TextView) findViewById(R.id.user_order_detailed_title);
		goodPrice = (TextView) findViewById(R.id.user_order_detailed_price);
		goodAmount = (TextView) findViewById(R.id.user_order_detailed_amount);
		goodType = (TextView) findViewById(R.id.user_order_item_state);
		freightPrice = (TextView) findViewById(R.id.user_order_detail_freight);
		freightDate = (TextView) findViewById(R.id.user_order_detailed_time);
		userNick = (TextView) findViewById(R.id.user_order_detail_nick);
		userLeaveMsg = (TextView) findViewById(R.id.user_order_detail_leave_message);
		userSite = (TextView) findViewById(R.id.user_order_detail_site);
		userName = (TextView) findViewById(R.id.user_order_detail_people_name);
		userPhone = (TextView) findViewById(R.id.user_order_detail_phone);
		userNo = (TextView) findViewById(R.id.user_order_detail_no);
		userPutTime = (TextView) findViewById(R.id.user_order_detail_put_time);
		userDeliverTime = (TextView) findViewById(R.id.user_order_detail_deliver_time);
		image = (ImageView) findViewById(R.id.user_order_detailed_image);

		load = (RelativeLayout) findViewById(R.id.user_order_detail_load_layout);
		title = (TextView) findViewById(R.id.user_order_detail_title)
				.findViewById(R.id.jaltaren_title);
		lBtn = (TextView) findViewById(R.id.user_order_detail_title)
				.findViewById(R.id.jaltaren_left_but);
		rBtn = (TextView) findViewById(R.id.user_order_detail_title)
				.findViewById(R.id.jaltaren_right_but);

		title.setText("订单详情");
		rBtn.setVisibility(View.VISIBLE);
		rBtn.setText("更多");

		lBtn.setOnClickListener(this);
		rBtn.setOnClickListener(this);

		if (siteFlag == 1) {
			orderRBtn.setText("发货");
			orderRBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent _logiticsInfo = new Intent(UserOrderInfoDetials.this,
							UserLogiticsInfo.class);
					// deliverUrl is read when the button is tapped, so it reflects the latest
					// handled reply.
					_logiticsInfo.putExtra("path", deliverUrl);
					startActivityForResult(_logiticsInfo, 1);
				}
			});
		} else if (siteFlag == 2) {
			orderRBtn.setText("跟踪物流");
			orderRBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Built from shipno and shipcompany, which handler fills only in tracking
					// mode.
					url = getLogisticsPath();

					if (url != null) {
						Intent logistics = new Intent(UserOrderInfoDetials.this,
								Help.class);
						logistics.putExtra("path", url);
						logistics.putExtra("title", "物流跟踪");
						startActivityForResult(logistics, 2);
					} else {
						Toast.makeText(UserOrderInfoDetials.this, "获取不到数据！",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	// 发货路径
	private String deliverLogisticsPath() {
		StringBuffer sb = new StringBuffer(
				"https://b.m.shop.example/seller/seller_send_goods/access_token/");
		// Appends orderid, valueid and orderkey; handler calls this only after setting all three
		// from the reply.
		sb.append(JuSystem.get_access_token()).append("/orderid/").append(orderid)
				.append("/valueid/").append(valueid).append("/orderkey/")
				.append(orderkey);
		return sb.toString();
	}

	// 跟踪物流路径
	private String getLogisticsPath() {
		StringBuffer sb = new StringBuffer(
				"https://m.shop.example/express/query/ship_no/");
		// StringBuffer appends null fields as the text "null".
		sb.append(shipno).append("/ship_company/").append(shipcompany);
		return sb.toString();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String json = (String) msg.obj;
			// The loading overlay is hidden before parsing, so it also goes away when the status
			// is not 1 or the JSON is invalid.
			load.setVisibility(View.GONE);
			try {
				JSONObject obj = new JSONObject(json);
				int status = obj.getInt("status");
				// Any status other than 1 leaves every view and field unchanged.
				if (status == 1) {
					JSONObject objItem = obj.getJSONObject("list");
					String str = objItem.getString("real_name");
					userName.setText(str);
					userPhone.setText(objItem.getString("phone"));
					userNo.setText(objItem.getString("orderid"));
					userSite.setText(objItem.getString("address"));
					userLeaveMsg.setText(objItem.getString("remark"));
					freightPrice.setText(objItem.getString("total_price"));
					userPutTime.setText(objItem.getString("order_time"));
					userDeliverTime.setText(objItem.getString("send_time"));
					copyOrder = objItem.getString("copy");

					JSONObject objInfo = objItem.getJSONObject("item");
					goodTitle.setText(objInfo.getString("rp_title"));
					goodPrice.setText("￥ " + objInfo.getString("rp_price"));
					goodAmount.setText(objInfo.getString("rp_quantity"));
					userNick.setText(objInfo.getString("nick"));
					goodType.setText("型号：" + objInfo.getString("rp_sku1") + "    "
							+ objInfo.getString("rp_sku2"));

					JuSystem.myImageLoader.displayImage(
							objInfo.getString("rp_pic_url"), image);

					// These keys are read only in tracking mode, so their absence in other modes
					// does not throw and skip the order block below.
					if (siteFlag == 2) {
						shipcompany = objInfo.getString("ship_company");
						shipno = objInfo.getString("ship_no");
					}

					// The order block is parsed last, and deliverUrl is built only after orderid,
					// orderkey and valueid are all set.
					JSONObject orderInfo = objInfo.getJSONObject("order");
					orderStatus.setText(orderInfo.getString("msg"));
					freightDate.setText(orderInfo.getString("orderid"));
					orderid = orderInfo.getString("orderid");
					orderkey = orderInfo.getString("orderkey");
					valueid = orderInfo.getString("value");
					deliverUrl = deliverLogisticsPath();
				}

			} catch (JSONException e) {
				// Views set before the failing key keep their new values; the fields after it keep
				// their old ones.
				e.printStackTrace();
			}

		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// One listener serves the two title buttons and the two popup items, told apart by view
		// id.
		switch (v.getId()) {
		case R.id.jaltaren_left_but:
			finish();
			break;
		case R.id.jaltaren_right_but:
			initPopuWindow(siteFlag);
			break;
		case R.id.top_popu_view1:
			// popupWindow always exists here, because these popup views only appear after
			// initPopuWindow has created it.
			RPUitl.copyOrder(copyOrder, this);
			popupWindow.dismiss();
			break;
		case R.id.top_popu_view2:
			Intent _send = new Intent(this, UserLogiticsInfo.class);
			_send.putExtra("path", deliverUrl);
			// Uses request code 1, the same as the order button's ship action; onActivityResult
			// only passes results to the superclass.
			startActivityForResult(_send, 1);
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	public void initPopuWindow(int flag) {
		float scale = JuSystem.getScreenScale(this);
		View popuView = LayoutInflater.from(this).inflate(
				R.layout.user_order_top_popu, null);
		TextView popu1 = (TextView) popuView.findViewById(R.id.top_popu_view1);
		TextView popu2 = (TextView) popuView.findViewById(R.id.top_popu_view2);
		popu1.setText("复制订单");

		// The second item's label depends on the mode; for other flags it keeps the layout's own
		// text.
		if (flag == 2) {
			popu2.setText("修改发货");
		} else if (flag == 1) {
			popu2.setText("发货");
		}
		popu1.setOnClickListener(this);
		popu2.setOnClickListener(this);

		popupWindow = new PopupWindow(popuView, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// With a background, outside touch and focus set, a tap outside the window or the back key
		// closes it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// The popup sits 60 dp left of the right button and 15 × scale pixels below it; for
		// example, a scale of 2 gives 30 px.
		popupWindow.showAsDropDown(rBtn, -RPUitl.dp2pix(this, 60),
				(int) (15 * scale));
	}
}
