/*
 * Builds the shop's account page: it inflates a layout, shows the shop image and name from the
 * static JuSystem state, and wires each row to an action. Most rows open WebviewActivity with a
 * page URL that carries the access token, one opens BusinessActivity, and the help row runs
 * mcUpdate. mcUpdate signs links with an MD5 token built from a seconds timestamp, the device
 * identifier from getAppoid and the access token. It then sends a map of client fields and signed
 * links to MQManager, registers a custom client id, and opens the customized conversation screen.
 */
package com.jaltaren.shop.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.BusinessActivity;
import com.jaltaren.shop.R;
import com.jaltaren.shop.activity.CustomizedMQConversationActivity;
import com.jaltaren.shop.activity.WebviewActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

public class MeFragment extends Fragment {
	
	private ImageView shopHeadImage;
	private TextView shopName;
	private RelativeLayout rldizhi, rlhuiyuan, rljinhuo, rlyouhuiquan, rlshoucan, rlkefu,rlgonghuo;
	/**
	 * Captured once in onCreateView and used only by mcUpdate, which does nothing while it is
	 * null.
	 */
	private String access_token ;
	/**
	 * Seconds since the epoch as a decimal string, refreshed on each mcUpdate call and embedded in
	 * every signed link of that call.
	 */
	private String timestamp ;
	/**
	 * MD5 hex built in mcUpdate and shared by all the links of one call.
	 */
	private String token;
	
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied; init looks up
		// every row from this view, so it must be set before init runs.
		view = LayoutInflater.from(getActivity()).inflate(R.layout.me_fragment, null);
		// Read before click wires the rows, so the help row signs with the token that was current
		// when the view was created.
		access_token = JuSystem.get_access_token();
		init();
		click();
		return view;
	}
	/*
	 * 初始化
	 */
	private void init() {
		shopHeadImage = (ImageView) view.findViewById(R.id.jaltaren_shop_mode_head_image);
		shopName = (TextView) view.findViewById(R.id.jaltaren_shop_mode_head_name);
		rldizhi = (RelativeLayout) view.findViewById(R.id.rldizhi);
		rlhuiyuan = (RelativeLayout) view.findViewById(R.id.rlhuiyuan);
		rljinhuo = (RelativeLayout) view.findViewById(R.id.rljinhuo);
		rlyouhuiquan = (RelativeLayout) view.findViewById(R.id.rlyouhuiquan);
		rlshoucan = (RelativeLayout) view.findViewById(R.id.rlshoucan);
		rlkefu = (RelativeLayout) view.findViewById(R.id.rlkefu);
		rlgonghuo = (RelativeLayout) view.findViewById(R.id.rlgonghuo);
		JuSystem.myImageLoader.displayImage(JuSystem.shopimage, shopHeadImage);
		// When the stored shop name is empty, the shop's phone number is shown in its place.
		if (JuSystem.shopname.equalsIgnoreCase("")) {
			shopName.setText(JuSystem.shopphone);
		}else {
			shopName.setText(JuSystem.shopname);
		}
	}
	/*
	 * 点击事件
	 */
	private void click(){
		/*
		 * 我的收获地址
		 */
		rldizhi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(), WebviewActivity.class);
				// The web rows call get_access_token at click time rather than using the field, so
				// a token renewed after the view was built is still used. The address, order,
				// coupon and favourites rows append the same fixed query tail.
				i.putExtra("url", "https://m.shop.example/item/address?access_token="
						+ JuSystem.get_access_token()
						+ "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY&pay=weixin&collect_pay=1");
				startActivity(i);
			}
		});
		/*
		 * 我的会员
		 */
		rlhuiyuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		/*
		 * 我的近期购买
		 */
		rljinhuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(), WebviewActivity.class);
				i.putExtra("url", "https://m.shop.example/weibo/order?access_token="
						+ JuSystem.get_access_token()
						+ "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY&pay=weixin&collect_pay=1");
				startActivity(i);
			}
		});
		/*
		 * 优惠券
		 */
		rlyouhuiquan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(), WebviewActivity.class);
				i.putExtra("url", "https://m.shop.example/weibo/coupon?access_token="
						+ JuSystem.get_access_token()
						+ "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY&pay=weixin&collect_pay=1");
				// Only the coupon row adds this extra flag alongside the URL.
				i.putExtra("add", "add");
				 startActivity(i);
			}
		});
		/*
		 * 商家产品收藏
		 */
		rlshoucan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getActivity(), WebviewActivity.class);
				i.putExtra("url", "https://m.shop.example/vip/collect?access_token="
						+ JuSystem.get_access_token()
						+ "&sche=ceshi&app_id=YOUR_APP_ID&app_version=5.0.1&appkey=YOUR_APP_KEY&pay=weixin&collect_pay=1");
				startActivity(i);
			}
		});
		/*
		 * 客服与帮助
		 */
		rlkefu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Sex, city and message are passed as empty strings, so the gender and address
				// entries sent to MQManager are blank.
				mcUpdate(JuSystem.uid,JuSystem.shopname,JuSystem.shopphone,"","","");
			}
		});
		/*
		 * 切换到供货商
		 */
		rlgonghuo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Started without extras; with no intent flags, this fragment's activity stays
				// below it on the back stack.
				Intent i = new Intent(getActivity(), BusinessActivity.class);
				startActivity(i);
			}
		});
	}
	/*
	 * 美洽用户更新
	 */
	private void mcUpdate(final String uid, final String name, final String phone, final String sex, final String city,final String message) {
		// If the token captured in onCreateView is null, nothing is sent and no conversation
		// screen opens.
		if (access_token != null) {
			// Integer division drops the milliseconds, e.g. 1234567 ms becomes "1234".
			timestamp = String.valueOf(System.currentTimeMillis() / 1000);
			// The signature input is the literal prefix, the timestamp, the device id and the
			// token joined with no separators. The same timestamp, token and device id are then
			// repeated in every link below.
			token = getMd5("RP" + timestamp + getAppoid(getActivity()) + access_token);
			// The first four keys hold the client's own fields; the rest use display labels as
			// keys and signed page URLs as values. The same map is sent with setClientInfo and
			// attached to the conversation intent.
			final HashMap<String, String> cli = new HashMap<String, String>();
			cli.put("name", name);
			cli.put("tel", phone);
			cli.put("gender", sex);
			cli.put("address", city);
			cli.put("TA的热币", "https://m.shop.example/weibo/jifen?access_token=" + access_token + "&token="
					+ token + "&timestamp=" + timestamp + "&appoid=" + getAppoid(getActivity()));
			cli.put("猜TA喜欢", "https://m.shop.example/service/like?access_token=" + access_token + "&token="
					+ token + "&timestamp=" + timestamp + "&appoid=" + getAppoid(getActivity()));
			cli.put("TA的足迹", "https://m.shop.example/service/footprint?access_token="
					+ access_token + "&token=" + token + "&timestamp=" + timestamp + "&appoid="
					+ getAppoid(getActivity()));
			cli.put("TA的订单", "https://m.shop.example/service/order?access_token=" + access_token
					+ "&token=" + token + "&timestamp=" + timestamp + "&appoid="
					+ getAppoid(getActivity()));
			cli.put("TA的评价", "https://m.shop.example/service/addres?access_token=" + access_token + "&token="
					+ token + "&timestamp=" + timestamp + "&appoid=" + getAppoid(getActivity()));
			cli.put("备用地址", "https://m.shop.example/service/index?access_token=" + access_token + "&token="
					+ token + "&timestamp=" + timestamp + "&appoid=" + getAppoid(getActivity()));
			cli.put("优惠劵", "https://m.shop.example/weibo/coupon?access_token=" + access_token + "&token="
					+ token + "&timestamp=" + timestamp + "&appoid=" + getAppoid(getActivity()));
			cli.put("会员中心", "https://m.shop.example/vip?access_token=" + access_token + "&token="
					+ token + "&timestamp=" + timestamp + "&appoid=" + getAppoid(getActivity()));
			//美洽更新
			MQManager.getInstance(getActivity()).setClientInfo(cli,
					new OnClientInfoCallback() {
						@Override
						public void onSuccess() {
							Log.i("message", "美洽用户更新成功");
						}
						@Override
						public void onFailure(int code, String failMessage) {
							Log.i("message", "美洽用户更新失败");
						}
					});
			//美洽设置id
			MQManager.getInstance(getActivity()).setClientOnlineWithCustomizedId("YOUR_APP_ID" + "RP" + uid,
					new OnClientOnlineCallback() {
						@Override
						public void onSuccess(MQAgent agent, String conversationId,
								List<MQMessage> messages) {
							Log.i("message", "美洽設置id成功");
						}

						@Override
						public void onFailure(int code, String failMessage) {
							Log.i("message", "美洽設置id失敗");
						}
					});

			//打开美洽
			Intent i3 = new MQIntentBuilder(getActivity(), CustomizedMQConversationActivity.class).setClientInfo(cli).build();
			i3.putExtra("message", "您好，我是热拍商家，有些问题需要咨询！");
			startActivity(i3);
		}
	}
	
	/*
	 * md5加密
	 */
	public static String getMd5(String plainText) {
		// Returns the 32-character lowercase hex form of the 16-byte digest.
		StringBuffer buf = new StringBuffer("");
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// getBytes without a charset uses the platform default encoding, so the hash of non-ASCII
		// text depends on that encoding.
		md5.update(plainText.getBytes());
		byte b[] = md5.digest();
		int i;

		for (int offset = 0; offset < b.length; offset++) {
			// Java bytes are signed, so adding 256 maps e.g. -1 to 255, giving "ff". Values below
			// 16 get a leading zero, so 10 becomes "0a" and every byte takes exactly two
			// characters.
			i = b[offset];
			if (i < 0)
				i += 256;
			if (i < 16)
				buf.append("0");
			buf.append(Integer.toHexString(i));
		}
		return buf.toString();
	}

	/*
	 * 用户唯一识别码
	 */
	public static String getAppoid(Context context) {
		// Reads the device identifier from TelephonyManager and returns the literal "Error"
		// instead of a null or empty value.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String app_oid = tm.getDeviceId();
		if (app_oid == null || app_oid.length() == 0) {
			app_oid = "Error";
		}
		return app_oid;
	}

}
