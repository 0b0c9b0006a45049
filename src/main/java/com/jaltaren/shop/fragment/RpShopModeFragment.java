/*
 * Runs the shop-mode home screen. When the view is created it binds the tiles and sends a GET for
 * the shop's state; the reply comes back through the handler with what 1 and initViewData writes
 * it into fields, header views and static JuSystem values. The same request is sent again from
 * onResume, dataRefresh and onload. The referral dialog sends a phone number with what 2, and
 * showRecommonDialog reads that reply. mcUpdate signs a set of links with an MD5 token and opens a
 * customer-service conversation. The shared loading dialog is shown before a request and dismissed
 * by whichever handler method reads the reply.
 */
package com.jaltaren.shop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meiqia.core.MQManager;
import com.meiqia.core.bean.MQAgent;
import com.meiqia.core.bean.MQMessage;
import com.meiqia.core.callback.OnClientInfoCallback;
import com.meiqia.core.callback.OnClientOnlineCallback;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.jaltaren.goodsImpl.ShopInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.interfaces.ChenFragment;
import com.jaltaren.interfaces.Obersion;
import com.jaltaren.interfaces.JaltarenCallback;
import com.jaltaren.shop.Messages;
import com.jaltaren.shop.R;
import com.jaltaren.shop.RenZhengCentreActivity;
import com.jaltaren.shop.activity.BundleShopV3;
import com.jaltaren.shop.activity.CustomizedMQConversationActivity;
import com.jaltaren.shop.activity.LeftSlidingContent;
import com.jaltaren.shop.activity.PurchaseOrder;
import com.jaltaren.shop.activity.RpDaogouMode;
import com.jaltaren.shop.activity.RpWalletV3;
import com.jaltaren.shop.activity.WebviewActivity;
import com.jaltaren.shop.dataload.ConnectInternet;
import com.zrepai.view.LoadingDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the click listener for the plain tiles and the JaltarenCallback used for refreshes;
 * the service tile and the menu label use their own inner listeners instead.
 */
public class RpShopModeFragment extends ChenFragment implements OnClickListener, JaltarenCallback {

    private RelativeLayout jaltaren_shop_mode_temai;// 特卖
    private RelativeLayout jaltaren_shop_mode_daogou;// 导购

    private TextView LslidingMenu;

    /**
     * These flag strings are copied from the "rmyshop" field and the "authority" object of the
     * shop reply; each stays null until a reply with status 1 or 2 has been parsed.
     */
    private String shopNameFlag;
    private String noticeFlag;
    private String visaFlag;
    private String identyFlag;
    private String honestFlag;

    private String qqFlag;
    /**
     * Filled from "kefuqq" in each shop reply and read by the service tile. Before the first reply
     * it is null.
     */
    private String kefu_qq;
    private String phone;
    /**
     * Taken once in onViewCreated. mcUpdate does nothing while it is null.
     */
    private String access_token;

    private LinearLayout noticeRela;// 消息
    private LinearLayout walletRela;// 钱包
    private LinearLayout renzhengRela;// 认证
    private LinearLayout shangjiaRela;// 商家
    private ImageView bundleShop;
    private View bundleShopWord;// 绑定店铺的文字，随按钮显示
    private RelativeLayout shopHeadlLayout;// 头
    private RelativeLayout serviceRela;// 客服

    // 客服
    private String timestamp;
    private String token;

    private ImageView shopHeadImage;

    private TextView shopName;

    /**
     * Set in onAttach by casting the host, so a host that is not a LeftSlidingContent fails there
     * with a ClassCastException.
     */
    private LeftSlidingContent activity;
    /**
     * Built when the fragment object is created, so the token read here stays in this URL for the
     * whole life of the instance.
     */
    private String path = "http://b.m.shopmall.example/activity/manage_shops/access_token/" + JuSystem.get_access_token() + "/";
    /**
     * Format template for the referral request: %1$s takes the access token and %2$s the phone
     * number that was typed in.
     */
    private String phoneRecommon = "http://b.m.shopmall.example/notice/share_to_times/access_token/%1$s/rp_phone/%2$s";

    /**
     * Static, so it is shared by every instance and keeps the status of the last shop reply. The
     * daogou tile uses it to choose where to go.
     */
    public static int shopIsBundleFlag;
    private AlertDialog recommonDialog;
    private LoadingDialog loading;
    private ShopInfoImpl shopInfo;

    @Override
    public void onAttach(Activity activity) { super.onAttach(activity); this.activity = (LeftSlidingContent) activity; }

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    /**
     * Clears the Obersion registry before adding this fragment, so the add always follows the
     * clear on each start.
     */
    @Override public void onStart() { super.onStart(); Obersion.clearActivity(); Obersion.addActivity(this); }

    @SuppressLint("InflateParams")
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means any layout params on the layout's root are not
        // applied; the lint warning about this is suppressed.
        View view = inflater.inflate(R.layout.jaltaren_shop_mode, null); return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ConnectInternet.testNetwork(getActivity());
        // Setup runs on a fresh creation, or when shopInfo has not been made yet. A restored
        // instance that already has shopInfo skips the binding and the first request.
        if (savedInstanceState == null || shopInfo == null) {
            access_token = JuSystem.get_access_token();
            init(view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bundleShop.getLayoutParams();
            // The bind button is sized from the screen width. For a width of 1080 it becomes 324
            // wide and (int)(324 × 0.3426) = 111 high.
            int i = (int) (JuSystem.getScreenWidth() * 0.3);
            layoutParams.width = i; layoutParams.height = (int) (i * 0.3426);
            bundleShop.setLayoutParams(layoutParams);
            // A message with what 1 sends the reply to initViewData.
            JuSystem.SendGetAndHandleWhat(path, handler, 1);
            // The loading dialog opened here stays in the field until initViewData dismisses it.
            loading = RPUitl.showUpdateDialog(activity);
        }
    }

    /**
     * Looks up every view and creates shopInfo. initViewData and onClick dereference these fields,
     * so this must run before either of them.
     */
    private void init(View view) {
        LslidingMenu = (TextView) view.findViewById(R.id.rp_shop_sliding_menu);
        jaltaren_shop_mode_temai = (RelativeLayout) view.findViewById(R.id.jaltaren_shop_mode_temai);
        jaltaren_shop_mode_daogou = (RelativeLayout) view.findViewById(R.id.jaltaren_shop_mode_daogou);
        noticeRela = (LinearLayout) view.findViewById(R.id.jaltaren_shop_mode_notice_rela);
        walletRela = (LinearLayout) view.findViewById(R.id.jaltaren_shop_mode_wallet_rela);
        renzhengRela = (LinearLayout) view.findViewById(R.id.jaltaren_shop_mode_renzheng_rela);
        shangjiaRela = (LinearLayout) view.findViewById(R.id.jaltaren_shop_mode_shangjia_rela);
        serviceRela = (RelativeLayout) view.findViewById(R.id.jaltaren_shop_mode_service_rela);
        shopHeadlLayout = (RelativeLayout) view.findViewById(R.id.jaltaren_shop_mode_head_rela);
        shopHeadImage = (ImageView) view.findViewById(R.id.jaltaren_shop_mode_head_image);
        bundleShop = (ImageView) view.findViewById(R.id.rp_shop_unbundled);
        bundleShopWord = view.findViewById(R.id.rp_shop_unbundled_word);
        shopName = (TextView) view.findViewById(R.id.jaltaren_shop_mode_head_name);
        shopInfo = new ShopInfoImpl();

        jaltaren_shop_mode_daogou.setOnClickListener(this);
        jaltaren_shop_mode_temai.setOnClickListener(this);
        noticeRela.setOnClickListener(this);
        walletRela.setOnClickListener(this);
        renzhengRela.setOnClickListener(this);
        shangjiaRela.setOnClickListener(this);
        bundleShop.setOnClickListener(this);
        serviceRela.setOnClickListener(new OnClickListener() { public void onClick(View arg0) {
            // Passes whatever kefu_qq holds right now, which is null if no shop reply has been
            // parsed yet.
            RPUitl.toQQ(kefu_qq, "", getActivity());
        } });

        // Opens or closes the host's sliding menu.
        LslidingMenu.setOnClickListener(new OnClickListener() { public void onClick(View arg0) { activity.toggleMenu(); } });
    }

    /**
     * The getString and getInt calls throw JSONException when a key is missing. Anything already
     * assigned before the throw keeps its new value, and the rest keep their old values. Whatever
     * the outcome, the finally block dismisses the loading dialog.
     */
    protected void initViewData(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // The status is stored before the rest of the parsing, so daogou routing sees the new
            // value even when a later key is missing.
            shopIsBundleFlag = json.getInt("status");
            shopNameFlag = json.getString("rmyshop");
            kefu_qq = json.getString("kefuqq");

            // optString returns an empty string for an absent key, so these three lines never
            // throw.
            shopInfo.setShopId(json.optString("identifi"));
            shopInfo.setShopName(json.optString("rp_nick"));
            shopInfo.setShopowner(json.optString("name"));
            // Statuses 1 and 2 run the same steps: load the avatar, store the uid, image, name and
            // phone in JuSystem, show the header, and hide the bind button and its label.
            if (json.getInt("status") == 1) {
                JSONObject json1 = json.getJSONObject("shop");
                JuSystem.myImageLoader.displayImage(json1.getString("shop_head_pic"), shopHeadImage);
                JuSystem.uid = json1.getString("rp_uid");
                JuSystem.shopimage = json1.getString("shop_head_pic");
                JuSystem.saveShopName(json1.getString("nick"));
                JuSystem.shopname = json1.getString("nick");
                shopHeadlLayout.setVisibility(View.VISIBLE);
                bundleShop.setVisibility(View.GONE);
                bundleShopWord.setVisibility(View.GONE);

                JSONObject json3 = json.getJSONObject("nwd");
                phone = json3.getString("rp_phone");
                JuSystem.shopphone = json3.getString("rp_phone");
                JuSystem.identify_status = json3.getInt("identify");
                JuSystem.shop_status = json3.getInt("shop");
                JuSystem.code_status = json3.getInt("code");
                JuSystem.daili_status = json3.getInt("heto");
                // An empty nick shows the phone number as the name. equalsIgnoreCase("") is true
                // only for the empty string.
                if (json1.getString("nick").equalsIgnoreCase("")) {
                    shopName.setText(json3.getString("rp_phone"));
                } else {
                    shopName.setText(json1.getString("nick"));
                }

                // Each authority value is kept both as a string field and as an int in JuSystem.
                // getInt also accepts a numeric string such as "1", and getString returns the text
                // form of a number.
                JSONObject json2 = json.getJSONObject("authority");
                noticeFlag = json2.getString("news");// 消息
                qqFlag = json2.getString("qq");// qq
                JuSystem.qq_status = json2.getInt("qq");
                identyFlag = json2.getString("business_certifi");
                honestFlag = json2.getString("bzj_ispay");// 信誉
                JuSystem.chengxing_status = json2.getInt("bzj_ispay");
                visaFlag = json2.getString("bank_bond");// 银行
                JuSystem.yinghangka_status = json2.getInt("bank_bond");

            } else if (json.getInt("status") == 2) {
                JSONObject json1 = json.getJSONObject("shop");
                JuSystem.myImageLoader.displayImage(json1.getString("shop_head_pic"), shopHeadImage);
                JuSystem.uid = json1.getString("rp_uid");
                JuSystem.shopimage = json1.getString("shop_head_pic");
                JuSystem.saveShopName(json1.getString("nick"));
                JuSystem.shopname = json1.getString("nick");
                shopHeadlLayout.setVisibility(View.VISIBLE);
                bundleShop.setVisibility(View.GONE);
                bundleShopWord.setVisibility(View.GONE);

                JSONObject json3 = json.getJSONObject("nwd");
                phone = json3.getString("rp_phone");
                JuSystem.shopphone = json3.getString("rp_phone");
                JuSystem.identify_status = json3.getInt("identify");
                JuSystem.shop_status = json3.getInt("shop");
                JuSystem.code_status = json3.getInt("code");
                JuSystem.daili_status = json3.getInt("heto");
                if (json1.getString("nick").equalsIgnoreCase("")) {
                    shopName.setText(json3.getString("rp_phone"));
                } else {
                    shopName.setText(json1.getString("nick"));
                }

                JSONObject json2 = json.getJSONObject("authority");
                noticeFlag = json2.getString("news");// 消息
                qqFlag = json2.getString("qq");// qq
                JuSystem.qq_status = json2.getInt("qq");
                identyFlag = json2.getString("business_certifi");// 资料
                honestFlag = json2.getString("bzj_ispay");// 信誉
                JuSystem.chengxing_status = json2.getInt("bzj_ispay");
                visaFlag = json2.getString("bank_bond");// 银行
                JuSystem.yinghangka_status = json2.getInt("bank_bond");
            } else {
                shopHeadlLayout.setVisibility(View.VISIBLE);
                bundleShop.setVisibility(View.GONE);
                bundleShopWord.setVisibility(View.GONE);
                shopName.setText("");
            }
        } catch (JSONException e) {
            // On a parse error the dialog is dismissed and a toast reports that loading failed.
            // The finally block below then dismisses it again.
            e.printStackTrace();
            loading.dismiss();
            RPUitl.ShowToast(activity, "数据加载异常！");
        } finally {
            loading.dismiss();
        }
    }

    /**
     * Builds and shows a modal referral dialog. A flag of "1" asks for the inviter's phone number.
     * "0" says only new users can take part and hides the input. Any other flag keeps the layout's
     * own text and input.
     */
    @SuppressLint("InflateParams") private void initShareDialog(Context context, final String recommonFlag) {
        recommonDialog = new AlertDialog.Builder(context, R.style.MyAlertDialog).create();
        int dialogWidth = (int) (JuSystem.getScreenWidth() * 0.8);
        View viewMain = LayoutInflater.from(context).inflate(R.layout.share_number_dialog, null);
        LinearLayout alertLayout = (LinearLayout) viewMain.findViewById(R.id.share_number_dialog_layout);
        TextView alertText = (TextView) viewMain.findViewById(R.id.share_number_dialog_text);
        final EditText alertInput = (EditText) viewMain.findViewById(R.id.share_number_dialog_input);
        Button alertSure = (Button) viewMain.findViewById(R.id.share_number_dialog_commit);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) alertLayout.getLayoutParams();
        params.width = dialogWidth;
        // Integer arithmetic: a width of 864 (0.8 × 1080) gives 864 / 6 × 7 = 1008.
        params.height = (dialogWidth / 6) * 7;
        alertLayout.setLayoutParams(params);
        recommonDialog.setView(viewMain);
        // Neither Back nor a touch outside closes the dialog; only the button paths below do.
        recommonDialog.setCanceledOnTouchOutside(false);
        recommonDialog.setCancelable(false);
        recommonDialog.show();
        // The text is set after show(), so the change appears in the dialog that is already
        // visible.
        if ("1".equals(recommonFlag)) {
            alertText.setText("请输入邀请您的小伙伴手机号！");
        } else if ("0".equals(recommonFlag)) {
            alertText.setText("您也是优购的老用户，所以无法参与本次活动！本次活动仅限于新注册的优购用户！");
            alertInput.setVisibility(View.GONE);
        }
        alertSure.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                // With flag "1", a non-empty number sends the referral request with what 2. An
                // empty field only shows a toast and sends nothing.
                if ("1".equals(recommonFlag)) {
                    if (!TextUtils.isEmpty(alertInput.getText().toString())) {
                        JuSystem.SendGetAndHandleWhat(String.format(phoneRecommon, JuSystem.get_access_token(), alertInput.getText().toString()), handler, 2);
                        loading = RPUitl.showUpdateDialog(activity);
                    } else {
                        RPUitl.ShowToast(activity, "请输入推荐人号码！");
                    }
                } else {
                    // For any flag other than "1" the button just closes the dialog and marks the
                    // referral as handled.
                    recommonDialog.dismiss(); JuSystem.setRecommonFlag(true);
                }
            }
        });
    }

    /**
     * Dismisses the loading dialog first. Only a status of 1 closes the referral dialog and sets
     * the flag; otherwise the dialog stays open so another number can be entered. The server's
     * "msg" is shown as a toast, and that toast is empty when the key is missing.
     */
    protected void showRecommonDialog(String result) {
        loading.dismiss();
        boolean recommonRequest = false;
        try {
            JSONObject json = new JSONObject(result);
            recommonRequest = json.optInt("status") == 1 ? true : false;
            RPUitl.ShowToast(activity, json.optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // A parse failure leaves recommonRequest false, so the dialog stays open.
            if (recommonRequest) {
                recommonDialog.dismiss();
                JuSystem.setRecommonFlag(true);
            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rp_shop_unbundled:// 绑店
                RPUitl.StartNoResult(activity, BundleShopV3.class); break;
            case R.id.jaltaren_shop_mode_temai:// 特卖
                Intent intent = new Intent(getActivity(), PurchaseOrder.class);
                startActivity(intent);
                break;
            case R.id.jaltaren_shop_mode_daogou:// 导购
                // Only status 1 opens the daogou screen. Status 2 or any other value sends the
                // user to the shop-binding screen.
                if (shopIsBundleFlag == 1) {
                    RPUitl.StartNoResult(activity, RpDaogouMode.class);
                } else RPUitl.StartNoResult(activity, BundleShopV3.class);
                break;
            case R.id.jaltaren_shop_mode_renzheng_rela:// 认证中心
                RPUitl.StartNoResult(activity, RenZhengCentreActivity.class); break;
            case R.id.jaltaren_shop_mode_notice_rela:// 消息
                // Passes the ShopInfoImpl filled by the last reply. For this putExtra overload to
                // compile, the type must be Serializable or Parcelable.
                startActivity(new Intent(activity, Messages.class).putExtra("value", shopInfo)); break;
            case R.id.jaltaren_shop_mode_shangjia_rela:// 商家
                Intent intent1 = new Intent(activity, WebviewActivity.class);
                intent1.putExtra("url", "http://b.m.shopmall.example/index/help?code=new");
                startActivity(intent1);
                break;
            case R.id.jaltaren_shop_mode_wallet_rela:// 钱包
                RPUitl.StartNoResult(activity, RpWalletV3.class); break;
            default: break;
        }
    }

    /**
     * Sends the same shop request as onViewCreated. This one opens no loading dialog, but
     * initViewData still dismisses the field's dialog when the reply arrives.
     */
    public void dataRefresh() { JuSystem.SendGetAndHandleWhat(path, handler, 1); RPUitl.Log("dataRefresh.SendGetAndHandleWhat"); }

    public void onload() { JuSystem.SendGetAndHandleWhat(path, handler, 1); RPUitl.Log("onload.SendGetAndHandleWhat"); }

    /**
     * onResume runs after onViewCreated, so the first time the screen is shown two shop requests
     * are sent, and each reply runs initViewData again.
     */
    public void onResume() { JuSystem.SendGetAndHandleWhat(path, handler, 1); super.onResume(); }

    /**
     * Created along with the fragment, so it is bound to the looper of the thread that made it.
     * Each message's obj is read as the reply string, and what 1 or 2 picks the parser.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 1:// 数据加载
                    initViewData(result); break;
                case 2:// 推荐人
                    showRecommonDialog(result); break;
                default: break;
            }
        };
    };

    /**
     * Works only when an access token was captured. It builds the signed client-info map, sends it
     * and a custom client id through MQManager with callbacks that only log, then starts the
     * conversation screen with the same map and a preset greeting.
     */
    private void mcUpdate(String uid, String name, String phone, String sex,
                          String city, String message) {
        if (access_token != null) {
            // Integer division drops the milliseconds, so 5,432 ms becomes "5".
            long second = System.currentTimeMillis() / 1000;
            timestamp = String.valueOf(second);

            // The signature is the MD5 of "RP", then the timestamp, the device id and the access
            // token. The same four values are added as query parameters to every link below.
            token = getMd5("RP" + timestamp + getAppoid(getActivity()) + access_token);
            HashMap<String, String> clientInfo = new HashMap<>();
            // key 为 name，value 为该访客的姓名
            clientInfo.put("name", name);
            // key 为 tel，value 为该访客的手机号码
            clientInfo.put("tel", phone);
            // key 为 gender，value 为该访客的性别
            clientInfo.put("gender", sex);
            // key 为 address，value 为该访客的地址
            clientInfo.put("address", city);
            // Each entry maps a label to a page URL that carries the token, signature, timestamp
            // and device id.
            clientInfo.put("TA的热币", "https://m.shopmall.example/weibo/jifen?access_token="
                    + access_token + "&token=" + token + "&timestamp="
                    + timestamp + "&appoid=" + getAppoid(getActivity()));

            clientInfo.put("猜TA喜欢", "http://m.shopmall.example/service/like?access_token="
                    + access_token + "&token=" + token + "&timestamp="
                    + timestamp + "&appoid=" + getAppoid(getActivity()));
            clientInfo.put("TA的足迹",
                    "http://m.shopmall.example/service/footprint?access_token="
                            + access_token + "&token=" + token + "&timestamp="
                            + timestamp + "&appoid=" + getAppoid(getActivity()));

            clientInfo.put("TA的订单", "http://m.shopmall.example/service/order?access_token="
                    + access_token + "&token=" + token + "&timestamp="
                    + timestamp + "&appoid=" + getAppoid(getActivity()));

            clientInfo.put("TA的评价",
                    "http://m.shopmall.example/service/addres?access_token="
                            + access_token + "&token=" + token + "&timestamp="
                            + timestamp + "&appoid=" + getAppoid(getActivity()));

            clientInfo.put("备用地址",
                    "http://m.shopmall.example/service/index?access_token="
                            + access_token + "&token=" + token + "&timestamp="
                            + timestamp + "&appoid=" + getAppoid(getActivity()));

            clientInfo.put("优惠劵",
                    "http://m.shopmall.example/weibo/coupon?access_token="
                            + access_token + "&token=" + token + "&timestamp="
                            + timestamp + "&appoid=" + getAppoid(getActivity()));
            clientInfo.put("会员中心",
                    "http://m.shopmall.example/vip?access_token=" + access_token
                            + "&token=" + token + "&timestamp=" + timestamp
                            + "&appoid=" + getAppoid(getActivity()));

            // Sending the map and setting the client id are two separate calls with their own
            // callbacks. Neither waits for the other, and neither holds back the conversation
            // screen started below.
            MQManager.getInstance(getActivity()).setClientInfo(clientInfo,
                    new OnClientInfoCallback() {

                        @Override
                        public void onFailure(int arg0, String arg1) {
                            Log.i("message", "美洽用户更新失败");

                        }

                        @Override
                        public void onSuccess() {
                            Log.i("message", "美洽用户更新成功");

                        }
                    });
            MQManager.getInstance(getActivity())
                    .setClientOnlineWithCustomizedId("YOUR_CLIENT_ID_PREFIX" + "RP" + uid,
                            new OnClientOnlineCallback() {

                                @Override
                                public void onFailure(int arg0, String arg1) {
                                    Log.i("message", "美洽設置id失敗");
                                }

                                @Override
                                public void onSuccess(MQAgent arg0,
                                                      String arg1, List<MQMessage> arg2) {
                                    Log.i("message", "美洽設置id成功");

                                }
                            });
            // The conversation screen receives the same map that was sent to MQManager.
            Intent intent = new MQIntentBuilder(getActivity(),
                    CustomizedMQConversationActivity.class).setClientInfo(
                    clientInfo).build();
            intent.putExtra("message", "您好，我是优购商家，有些问题需要咨询！");
            startActivity(intent);
        }
    }

    /**
     * Returns the MD5 digest of the string's bytes in the platform's default charset, as 32
     * lowercase hex characters.
     */
    public static String getMd5(String value) {
        StringBuffer buffer = new StringBuffer();
        MessageDigest messageDigest = null;
        try {
            // If MD5 cannot be obtained, the stack trace is printed and messageDigest stays null.
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        messageDigest.update(value.getBytes());
        byte[] data = messageDigest.digest();
        for (int i = 0; i < data.length; i++) {
            // Masking with 255 turns a signed byte into 0–255, so the byte -1 becomes 255 and is
            // written as "ff".
            int number = data[i] & 255;
            // Values below 16 get a leading zero, so 10 is written as "0a" and every byte takes
            // two characters.
            if (number < 16) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(number));
        }
        return buffer.toString();
    }

    /**
     * Uses the telephony device id, which needs the phone-state permission. A null or empty id is
     * replaced with "Error", so the result is never null.
     */
    public static String getAppoid(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String app_oid = telephonyManager.getDeviceId();
        if (app_oid == null || app_oid.length() == 0) {
            app_oid = "Error";
        }
        return app_oid;
    }
}
