/*
 * Shows a two-pane product browser with a cart summary bar. onCreateView binds views, sets
 * listeners and requests the menu; the Handler takes every reply by what code: 1 for the category
 * menu plus cart, 2 for one category's goods, 3 for the cart alone. Code 1 fills the parallel
 * title and urls lists, then requests the goods at index flag; a tap on the left list changes flag
 * and repeats that request. urls must be filled by code 1 before getInfor runs, and onResume
 * refreshes the cart with code 3.
 */
package com.jaltaren.shop.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.adapter.LeibieAdapter;
import com.jaltaren.adapter.LeibieInfoAdapter;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;
import com.jaltaren.shop.activity.CarActivity;
import com.jaltaren.shop.activity.WebviewActivity;
import com.jaltaren.shop.vo.JinhuoBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsFragment extends Fragment {
    private View view;
    private ListView lv1,lv2;
    private TextView jiesuan,title1,title2;
    private RelativeLayout lltouming,rlchongshi;
    private ProgressBar progressBar;
    private View chongshi;
    /**
     * Parallel heading arrays: entry i of s1 and of s2 form the pair shown above the goods when
     * left-list row i is chosen, and entry 0 is shown at start.
     */
    private String[] s1 = {"爆品","办公","厨卫","户外","客厅","卧室","校园","运动","其他"};
    private String[] s2 ={"卖的好才是真的好","摆脱怠工的新装备","装扮精致厨卫环境","拎包外出就是舒心+装逼",
            "装扮宽敞舒心的客厅","打造我的专属小窝","打造寝室基情岁月","智能运动走在时代先锋","帮你的东西找对地方"};
    private int tag;
    public static ImageView ivcat;
    private FrameLayout flcar;
    /**
     * The access token is read only once, when the fragment object is built, so every later menu
     * and cart request reuses that value.
     */
    private String path = "https://m.shop.example/bapi/menu/access_token/"+ JuSystem.get_access_token();
    private LeibieAdapter adapter1;
    private LeibieInfoAdapter adapter2;
    public static TextView tvnumber,tvwuliu,tvprice;
    /**
     * title and urls hold the menu from reply code 1 in the same order, so index i in both names
     * and locates the same category.
     */
    private ArrayList<String> title = new ArrayList<>();
    private ArrayList<String> urls = new ArrayList<>();
    private ArrayList<JinhuoBean> jinhio = new ArrayList<>();
    /**
     * Index of the selected category; it picks the highlighted left row, the urls entry to load
     * and the category a retry reloads.
     */
    private int flag = 0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: init must bind the views before click attaches listeners, and getData
        // goes last because its reply writes to those views.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.goods_fragment,null);
        init();
        click();
        getData();

        return view;
    }

    private void init() {
        lv1 = (ListView) view.findViewById(R.id.lv1);
        lv2 = (ListView) view.findViewById(R.id.lv2);
        title1 = (TextView) view.findViewById(R.id.title1);
        title2 = (TextView) view.findViewById(R.id.title2);
        lltouming = (RelativeLayout) view.findViewById(R.id.rltouming);
        // An alpha of 200 out of 255 makes the bar background about 78% opaque.
        lltouming.getBackground().setAlpha(200);
        flcar = (FrameLayout) view.findViewById(R.id.flcar);
        ivcat = (ImageView) view.findViewById(R.id.ivcat);
        tvnumber = (TextView) view.findViewById(R.id.tvnumber);
        tvprice = (TextView) view.findViewById(R.id.tvprice);
        tvwuliu = (TextView) view.findViewById(R.id.tvwuliu);
        jiesuan = (TextView) view.findViewById(R.id.jiesuan);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        rlchongshi = (RelativeLayout) view.findViewById(R.id.rlchongshi);
        chongshi = (View) view.findViewById(R.id.chongshi);
        title1.setText(s1[0]);
        title2.setText(s2[0]);
    }
    private void click() {
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The left adapter is rebuilt with the new flag rather than updated, so the tapped
                // row is highlighted; the goods request and the headings use the same position.
                flag = arg2;
                adapter1 = new LeibieAdapter(getActivity(),title,flag);
                lv1.setAdapter(adapter1);
                getInfor(flag);
                title1.setText(s1[arg2]);
                title2.setText(s2[arg2]);

            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent i = new Intent(getActivity(),WebviewActivity.class);

                // The extra parameters start with &, so they extend a query string that item_url
                // already carries; the token is read fresh here rather than taken from path.
                i.putExtra("url",jinhio.get(arg2).getItem_url()+"&access_token="+ JuSystem.get_access_token()+"&sche=ceshi"+
                        "&app_id=YOUR_APP_ID"+"&app_version=5.0.1"+"&appkey="+"YOUR_APP_KEY"+"&collect_pay=1");
                startActivity(i);
            }
        });
       jiesuan.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent i = new Intent(getActivity(),CarActivity.class);
               startActivity(i);
           }
       });
       // The cart icon area and the checkout text both open CarActivity.
       flcar.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Intent i = new Intent(getActivity(),CarActivity.class);
               startActivity(i);
           }
       });
        //重试按钮
        chongshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry hides the panel and reloads the current category; reply code 2 shows the
                // panel again if the list comes back empty.
                rlchongshi.setVisibility(View.GONE);
                getInfor(flag);
            }
        });
    }
    private void getData() {
        // Codes 1 and 3 request the same path and differ only in how much of the reply the Handler
        // reads.
        JuSystem.SendGetAndHandleWhat(path,handler,1);
    }
    private void getCar(){
        JuSystem.SendGetAndHandleWhat(path,handler,3);
    }
    private void getInfor(int s) {

        // The spinner stays until reply code 2 arrives, which hides it whether parsing succeeds or
        // fails. urls.get(s) needs code 1 to have already filled urls at index s.
        progressBar.setVisibility(View.VISIBLE);
        JuSystem.SendGetAndHandleWhat(urls.get(s),handler,2);
    }
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Replies can arrive after the fragment is detached; returning here keeps
            // getResources() from running then, which would throw IllegalStateException.
            if (!isAdded()) {
                return;
            }
            JSONObject js ;
            String json = (String) msg.obj;
            switch (msg.what){
                case 1:
                    // Both lists are cleared before parsing, so a failed parse leaves them empty
                    // instead of mixing the old and new menus.
                    title.clear();
                    urls.clear();
                    try {
                        js = new JSONObject(json);
                        JSONArray array = js.getJSONArray("menu");
                        JSONObject js1;
                        //商品类别标题  和  列表数据
                        for (int i = 0; i<array.length();i++){
                            js1 = array.getJSONObject(i);
                            title.add(js1.getString("title"));
                            urls.add(js1.getString("url"));
                        }
                        //购物车模块
                        js1 = js.getJSONObject("cart");
                        // Cart bar rules: zero items hides the count, price and fee and shows the
                        // idle icon. Otherwise counts up to 9 show as they are and any higher
                        // count shows 9+. The fee follows the total price: 300 or exactly 500
                        // gives 20, 800 or exactly 1000 gives 15, and 1200 gives 8.
                        if(js1.getInt("total_nums")==0){
                            tvnumber.setVisibility(View.GONE);
                            tvwuliu.setVisibility(View.GONE);
                            tvprice.setVisibility(View.GONE);
                            ivcat.setImageDrawable(getResources().getDrawable(R.drawable.gouwuche_log));
                        }else{
                            tvnumber.setVisibility(View.VISIBLE);
                            tvwuliu.setVisibility(View.VISIBLE);
                            tvprice.setVisibility(View.VISIBLE);
                            ivcat.setImageDrawable(getResources().getDrawable(R.drawable.gouwuche_log_active));
                            if(js1.getInt("total_nums")<=9){
                                tvnumber.setText(js1.getString("total_nums"));
                            }else{
                                tvnumber.setText("9+");
                            }
                            tvprice.setText("¥"+js1.getString("total_price"));
                            if(js1.getDouble("total_price")<=500){
                                tvwuliu.setText("物流费  ¥20");
                            }else if(js1.getDouble("total_price")>500&&js1.getDouble("total_price")<=1000){
                                tvwuliu.setText("物流费  ¥15");
                            }else{
                                tvwuliu.setText("物流费  ¥8");
                            }
                        }
                        //商品信息
                        getInfor(flag);
                        // The left adapter is set after the goods request has gone out; flag
                        // starts at 0 and keeps any earlier choice, so that category is both
                        // highlighted and loaded.
                        adapter1 = new LeibieAdapter(getActivity(),title,flag);
                        lv1.setAdapter(adapter1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The goods list is cleared first inside the try, so a reply that fails to
                        // parse leaves it empty and the retry panel appears below.
                        jinhio.clear();
                        js = new JSONObject(json);
                        JSONArray array = js.getJSONArray("list");
                        for (int i = 0;i<array.length();i++){
                            JinhuoBean bean = new JinhuoBean();
                            JSONObject js1 = array.getJSONObject(i);
                            // Each field is copied only when its key is present, so a missing key
                            // leaves that bean field unset instead of failing the whole list.
                            if (js1.has("title")){
                                bean.setTitle(js1.getString("title"));
                            }
                            if (js1.has("price")){
                                bean.setPrice(js1.getString("price"));
                            }
                            if (js1.has("pic_url")){
                                bean.setPic_url(js1.getString("pic_url"));
                            }
                            if (js1.has("volume")){
                                bean.setVolume(js1.getString("volume"));
                            }
                            if (js1.has("num_iid")){
                                bean.setNum_iid(js1.getString("num_iid"));
                            }
                            if (js1.has("item_url")){
                                bean.setItem_url(js1.getString("item_url"));
                            }
                            jinhio.add(bean);
                        }
                        // A new adapter is set after every successful parse, so the right list
                        // shows the latest category's goods.
                        adapter2 = new LeibieInfoAdapter(getActivity(),jinhio);
                        lv2.setAdapter(adapter2);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The retry panel is shown when the list is empty, whether the response had no
                    // items or the parse failed, and hidden when a category has goods.
                    rlchongshi.setVisibility(jinhio.size()==0 ? View.VISIBLE : View.GONE);
                    break;

                case 3:
                    try {
                        js = new JSONObject(json);
                        // These are the same cart bar rules as in reply code 1, applied alone when
                        // onResume refreshes the cart.
                        JSONObject js1 = js.getJSONObject("cart");
                        if(js1.getInt("total_nums")==0){
                            tvnumber.setVisibility(View.GONE);
                            tvwuliu.setVisibility(View.GONE);
                            tvprice.setVisibility(View.GONE);
                            ivcat.setImageDrawable(getResources().getDrawable(R.drawable.gouwuche_log));
                        }else{
                            tvnumber.setVisibility(View.VISIBLE);
                            tvwuliu.setVisibility(View.VISIBLE);
                            tvprice.setVisibility(View.VISIBLE);
                            ivcat.setImageDrawable(getResources().getDrawable(R.drawable.gouwuche_log_active));
                            if(js1.getInt("total_nums")<=9){
                                tvnumber.setText(js1.getString("total_nums"));
                            }else{
                                tvnumber.setText("9+");
                            }
                            tvprice.setText("¥"+js1.getString("total_price"));
                            if(js1.getDouble("total_price")<=500){
                                tvwuliu.setText("物流费  ¥20");
                            }else if(js1.getDouble("total_price")>500&&js1.getDouble("total_price")<=1000){
                                tvwuliu.setText("物流费  ¥15");
                            }else{
                                tvwuliu.setText("物流费  ¥8");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }


        }
    };

    @Override
    public void onResume() {
        // This also runs on the first resume, so a new fragment sends both the code 1 and the code
        // 3 request and updates the cart twice.
        getCar();
        super.onResume();
    }
}
