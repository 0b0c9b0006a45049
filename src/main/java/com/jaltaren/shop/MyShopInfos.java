/*
 * Shop profile screen. It receives a ShopInfoImpl through the "shopData" extra, and init fills the
 * name, owner, time and round image from it. It then requests the shop description, and the
 * handler inflates one title/text row per auth_info entry and fills or hides the two extra-info
 * fields. The add button opens CaptureActivity with where set to "myshop" and closes this screen;
 * the commit button opens MoreDataChoice on top of it.
 */
package com.jaltaren.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaltaren.goodsImpl.ShopInfoImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShopInfos extends ChenActivity implements View.OnClickListener {

    private Button add, commit;
    private TextView back;
    private TextView shopName, shopOwener, shopTime;
    private RelativeLayout extraMessage;
    private RelativeLayout progress;
    private TextView messageIsNeed, messageIsPay;
    private TextView messageIsNeedTitle, messageIsPayTitle;
    private ViewGroup shopItemData;
    private ImageView shopimage;
    /**
     * Read from the intent before init runs, because init dereferences it to fill the header.
     */
    private ShopInfoImpl shopInfoData;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String info = (String) msg.obj;
            // Hidden before parsing, so it goes away even when the reply cannot be parsed;
            // INVISIBLE still keeps its space in the layout.
            progress.setVisibility(View.INVISIBLE);
            try {
                JSONObject jsonObject = new JSONObject(info);
                // On any other status nothing is shown besides hiding the loading view.
                if (jsonObject.getInt("status") == 1) {
                    JSONArray addInfo = jsonObject.getJSONArray("auth_info");
                    // One row per entry, in array order: "describe" becomes the title and
                    // "desc_info" the text.
                    for (int i = 0; i < addInfo.length(); i++) {
                        View view = LayoutInflater.from(MyShopInfos.this).inflate(R.layout.shop_info_item, null);
                        TextView text = (TextView) view.findViewById(R.id.shop_info_text);
                        TextView textTitle = (TextView) view.findViewById(R.id.shop_info_text_title);
                        textTitle.setText(addInfo.getJSONObject(i).getString("describe"));
                        text.setText(addInfo.getJSONObject(i).getString("desc_info"));
                        shopItemData.addView(view);
                    }
                    // Exactly entries 0 and 1 are read, the first into the "need" fields and the
                    // second into the "pay" fields; an array shorter than two throws a
                    // JSONException, and the rows added above stay in place.
                    if (jsonObject.getInt("extra_info_status") == 1) {
                        JSONArray extraInfo = jsonObject.getJSONArray("extra_info");
                        messageIsNeed.setText(extraInfo.getJSONObject(0).getString("desc_info"));
                        messageIsNeedTitle.setText(extraInfo.getJSONObject(0).getString("describe"));
                        messageIsPay.setText(extraInfo.getJSONObject(1).getString("desc_info"));
                        messageIsPayTitle.setText(extraInfo.getJSONObject(1).getString("describe"));
                    } else {
                        // Without extra info the whole extra block is removed from the layout.
                        extraMessage.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myshop_info_data);
        // The extra must be a ShopInfoImpl, or the cast fails.
        shopInfoData = (ShopInfoImpl) getIntent().getSerializableExtra("shopData");
        init();
        // Stays visible until the handler receives the reply.
        progress.setVisibility(View.VISIBLE);
        JuSystem.SendGetAndHandle("http://b.m.shop.example/shop/get_shop_desc/access_token/"
                + JuSystem.get_access_token(), handler);

    }

    private void init() {
        add = (Button) findViewById(R.id.shop_info_add);
        commit = (Button) findViewById(R.id.shop_info_commit);
        back = (TextView) findViewById(R.id.shop_info_return);
        messageIsNeed = (TextView) findViewById(R.id.shop_info_isneed);
        messageIsPay = (TextView) findViewById(R.id.shop_info_ispayed);
        messageIsNeedTitle = (TextView) findViewById(R.id.shop_info_isneed_title);
        messageIsPayTitle = (TextView) findViewById(R.id.shop_info_ispayed_title);
        shopName = (TextView) findViewById(R.id.shop_infos_shoptitle);
        shopOwener = (TextView) findViewById(R.id.shop_infos_shopowner);
        shopTime = (TextView) findViewById(R.id.shop_infos_time);
        progress = (RelativeLayout) findViewById(R.id.shop_info_loading_rela);
        shopimage = (ImageView) findViewById(R.id.shop_info_image);
        extraMessage = (RelativeLayout) findViewById(R.id.shop_info_extra_message);
        shopItemData = (ViewGroup) findViewById(R.id.shop_info_datainfo);
        add.setOnClickListener(this);
        back.setOnClickListener(this);
        commit.setOnClickListener(this);
        shopName.setText(shopInfoData.getShopName());
        shopOwener.setText("掌柜：" + shopInfoData.getShopowner());
        shopTime.setText(shopInfoData.getTime());
        // The shop image is loaded through ImageLoader with the round display options from
        // JuSystem.
        ImageLoader.getInstance().displayImage(shopInfoData.getShopImageUrl(), shopimage,
                JuSystem.getRoundImage(200));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.shop_info_return:
            finish();
            break;
        case R.id.shop_info_add:
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra("where", "myshop");
            startActivity(intent);
            // Finishing here means going back from CaptureActivity does not return to this screen.
            finish();
            break;
        case R.id.shop_info_commit:
            Intent _moreChance = new Intent(this, MoreDataChoice.class);
            // Unlike add, this keeps the profile screen on the back stack.
            startActivity(_moreChance);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        StatService.onPause(this);
        super.onPause();
    }
}
