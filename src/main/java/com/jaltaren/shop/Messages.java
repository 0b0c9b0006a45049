/*
 * Shows a message screen with two switchable pull-to-refresh lists, announcements and assistant
 * items, each filled by its own AsyncTask. Each task sends a GET request for a JSON document off
 * the UI thread, parses its array into MessageImpl objects, then on the UI thread installs a fresh
 * adapter and hides its loading overlay. Pulling a list down starts a new task of the matching
 * kind. Tapping an announcement opens a web page, while tapping an assistant item opens a screen
 * chosen from its type and category. onCreate must run init before wiring listeners and starting
 * tasks, because both read the view fields that init assigns.
 */
package com.jaltaren.shop;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.MessageAdapter;
import com.jaltaren.adapter.ToolsViewAdapter;
import com.jaltaren.goodsImpl.MessageImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.PullListview;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.interfaces.Obersion;
import com.jaltaren.shop.activity.FeedMessage;
import com.jaltaren.shop.activity.ShareView;
import com.jaltaren.shop.activity.ShopNameUpload;
import com.jaltaren.shop.activity.TemaiGoodsManager;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Messages extends ChenActivity implements View.OnClickListener {
    //消息

    private PullListview noticeListview;
    /**
     * Assigned a new list inside loadToolsData.doInBackground on the worker thread and filled
     * there; the tools click handler and onPostExecute then read it on the UI thread.
     */
    private PullListview toolsListview;
    private TextView back;
    /**
     * Starts as an empty list from init and is swapped for each finished notice load's list in
     * onPostExecute.
     */
    private ArrayList<MessageImpl> noticeList;
    private ArrayList<MessageImpl> toolsList;
    private MessageAdapter noticeAdapter;
    private ToolsViewAdapter toolAdapter;
    private ImageView tools;
    private ImageView notice;
    private RelativeLayout progressNotice;
    private RelativeLayout progressTools;
    private RelativeLayout toolLayout;
    private RelativeLayout noticeLayout;
    private ImageView noticeEmptyImage;
    private ImageView toolsEmptyImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message);
        init();
        initListviewLisener();
        // Both loads start together and finish independently, so either list may appear first.
        new loadNoticeData().execute();
        new loadToolsData().execute();

    }

    private void initListviewLisener() {
        //公告的点击事件
        noticeListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions are offset by one: the list view reports position 1 for list index 0,
                // so the first reported row is not a data item. The page path is the item's url
                // followed by its text field, both taken from the notice JSON.
                String path = noticeList.get(position - 1).getMessageUrl() + noticeList.get(position - 1).getMessageUrlText();
                Intent _message = new Intent(Messages.this, Help.class);
                _message.putExtra("path", path);
                _message.putExtra("title", "公告");
                startActivity(_message);
            }
        });
        //公告刷新事件
        noticeListview.setonRefreshListener(new PullListview.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new loadNoticeData().execute();
            }
        });
        //小助手点击事件
        toolsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressWarnings("static-access")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Same one-row offset as the notice list.
                MessageImpl toolsImpl = toolsList.get(position - 1);

                // The action is chosen from the item's "type" value, stored as messageUrl, and its
                // "category" value, stored as flag. Types other than event, bzj, myshop, share and
                // feedback do nothing.
                if (toolsImpl.getMessageUrl().equals("event")) {
                    // An event item with category "1" opens the special-sale goods manager; any
                    // other category opens the order info screen with where set to 0.
                    if (toolsImpl.getFlag().equals("1")) {
                        RPUitl.StartNoResult(Messages.this,
                                TemaiGoodsManager.class);
                    } else {
                        Intent _allInfo = new Intent(Messages.this,
                                MyNewShopOrderInfo.class);
                        _allInfo.putExtra("where", 0);
                        _allInfo.putExtra("title", "商品管理");
                        startActivity(_allInfo);
                    }
                } else if (toolsImpl.getMessageUrl().equals("bzj")) {
                    Intent _help = new Intent(Messages.this,
                            JaltarenPayWebview.class);
                    // The deposit refund page URL comes from JuSystem rather than from the item.
                    _help.putExtra("path", JuSystem.getBzjUrl());
                    _help.putExtra("title", "保证金退订");
                    _help.putExtra("where", "exit");
                    startActivity(_help);
                } else if (toolsImpl.getMessageUrl().equals("myshop")) {
                    // A myshop item with category "1" does nothing; otherwise the shop name screen
                    // opens.
                    if (!toolsImpl.getFlag().equals("1")) {
                        Intent intent = new Intent(Messages.this,
                                ShopNameUpload.class);
                        // Forwards the "value" extra that started this activity, unchanged.
                        intent.putExtra("value",
                                getIntent().getSerializableExtra("value"));
                        Messages.this.startActivity(intent);
                    }

                } else if (toolsImpl.getMessageUrl().equals("share")) {
                    RPUitl.StartNoResult(Messages.this, ShareView.class);
                } else if (toolsImpl.getMessageUrl().equals("feedback")) {
                    Intent intent = new Intent(Messages.this,
                            FeedMessage.class);
                    // The feedback screen receives the item's message text.
                    intent.putExtra("content", toolsImpl.getMessageContent());
                    startActivity(intent);
                }
            }
        });
        //小助手刷新事件
        toolsListview.setonRefreshListener(new PullListview.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new loadToolsData().execute();
            }
        });
    }

    //初始化控件，添加点击事件
    private void init() {
        noticeListview = (PullListview) findViewById(R.id.message_notice_listview);
        toolsListview = (PullListview) findViewById(R.id.message_tools_listview);
        back = (TextView) findViewById(R.id.jaltaren_message_left_but);
        noticeEmptyImage = (ImageView) findViewById(R.id.message_empty_image);
        toolsEmptyImage = (ImageView) findViewById(R.id.message_tools_empty_image);
        progressNotice = (RelativeLayout) findViewById(R.id.message_loading_relative);
        progressTools = (RelativeLayout) findViewById(R.id.message_tools_loading_relative);
        toolLayout = (RelativeLayout) findViewById(R.id.tools_layout);
        noticeLayout = (RelativeLayout) findViewById(R.id.notice_layout);
        notice = (ImageView) findViewById(R.id.message_notice_view);
        tools = (ImageView) findViewById(R.id.message_tools_view);
        // Only the notice list is created here; the tools list is first created when loadToolsData
        // runs.
        noticeList = new ArrayList<MessageImpl>();
        back.setOnClickListener(this);
        notice.setOnClickListener(this);
        tools.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two image buttons act as tabs: the chosen layout is shown, the other is removed from
        // layout with GONE, and the icons swap so that only the active tab uses its _btn drawable.
        switch (v.getId()) {
            case R.id.jaltaren_message_left_but:
                finish();
                break;
            case R.id.message_tools_view:  //小助手
                toolLayout.setVisibility(View.VISIBLE);
                noticeLayout.setVisibility(View.GONE);
                tools.setImageResource(R.drawable.message_xiaozhushou_btn);
                notice.setImageResource(R.drawable.message_gonggao);
                break;
            case R.id.message_notice_view:  //公告
                noticeLayout.setVisibility(View.VISIBLE);
                toolLayout.setVisibility(View.GONE);
                tools.setImageResource(R.drawable.message_xiaozhushou);
                notice.setImageResource(R.drawable.message_gonggao_btn);
                break;
            default:
                break;
        }
    }

    class loadNoticeData extends AsyncTask<Integer, Integer, Integer> {

        /**
         * Built on the worker thread and assigned to noticeList only in onPostExecute, so the list
         * the click handler reads is replaced in one step on the UI thread.
         */
        private ArrayList<MessageImpl> loaded;

        @Override
        protected Integer doInBackground(Integer... params) {
            String path = "http://b.m.jaltaren.com/notice/read_notice";
            String json = JuSystem.SendGetRequest(path);
            loaded = new ArrayList<MessageImpl>();
            try {
                JSONObject data = new JSONObject(json);
                // Items are added only when status is 1; otherwise the list stays empty and
                // onPostExecute shows the empty image.
                if (data.getInt("status") == 1) {
                    JSONArray allMessage = data.getJSONArray("data");
                    for (int i = 0; i < allMessage.length(); i++) {
                        JSONObject item = allMessage.getJSONObject(i);
                        MessageImpl myMessage = new MessageImpl();
                        myMessage.setMessageDate(item.getString("year"));
                        myMessage.setMessageUrlText(item.getString("text"));
                        myMessage.setMessageTime(item.getString("day"));
                        myMessage.setMessageTitle(item.getString("title"));
                        myMessage.setMessageUrl(item.getString("url"));
                        myMessage.setMessageContent(item.getString("values"));
                        loaded.add(myMessage);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 1;
        }

        @Override
        protected void onPreExecute() {
            // The loading overlay appears on the UI thread before the request starts and is hidden
            // again in onPostExecute.
            progressNotice.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Ends the pull-to-refresh state whether the load came from a pull or from onCreate.
            noticeListview.onRefreshComplete();
            noticeList = loaded;
            // A new adapter is built on every load instead of updating the previous one.
            noticeAdapter = new MessageAdapter(Messages.this, noticeList, 1);
            noticeListview.setAdapter(noticeAdapter);
            progressNotice.setVisibility(View.GONE);
            // The empty image is made visible when the load yields no items, including after a
            // failed request or a non-1 status.
            if (noticeList.size() == 0) {
                noticeEmptyImage.setVisibility(View.VISIBLE);
            }
        }

    }

    class loadToolsData extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // The current access token from JuSystem becomes a path segment, so every refresh uses
            // whatever token is current at that moment.
            String path = "http://b.m.jaltaren.com/activity/notice_content/access_token/" + JuSystem.get_access_token() + "/";
            String json = JuSystem.SendGetRequest(path);
            toolsList = new ArrayList<MessageImpl>();
            try {
                JSONObject data = new JSONObject(json);
                // Same rule as the notice load: items are read only when status is 1, here from
                // the "news_list" array.
                if (data.getInt("status") == 1) {
                    JSONArray allMessage = data.getJSONArray("news_list");
                    for (int i = 0; i < allMessage.length(); i++) {
                        JSONObject item = allMessage.getJSONObject(i);
                        MessageImpl myMessage = new MessageImpl();
                        myMessage.setMessageDate(item.getString("time"));
                        // "category" is stored as flag and "type" as messageUrl; the click handler
                        // branches on both.
                        myMessage.setFlag(item.getString("category"));
                        myMessage.setMessageUrl(item.getString("type"));
                        myMessage.setMessageContent(item.getString("message"));
                        toolsList.add(myMessage);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 1;
        }

        @Override
        protected void onPreExecute() {
            progressTools.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            toolsListview.onRefreshComplete();
            // Obersion.referesh() is called after each tools load, before the new adapter is
            // installed.
            Obersion.referesh();
            toolAdapter = new ToolsViewAdapter(Messages.this, toolsList, 1);
            toolsListview.setAdapter(toolAdapter);
            progressTools.setVisibility(View.GONE);
            if (toolsList.size() == 0) {
                toolsEmptyImage.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The Umeng and Baidu analytics sessions resume for this activity before the framework's own
     * onResume runs.
     */
    @Override
    protected void onResume() {
        //友盟分析
        MobclickAgent.onResume(this);
        //百度分析
        StatService.onResume(this);
        super.onResume();
    }

    /**
     * The analytics sessions are paused first, in the reverse of onResume, before the framework's
     * onPause runs.
     */
    @Override
    protected void onPause() {
        //友盟分析
        MobclickAgent.onPause(this);
        //百度分析
        StatService.onPause(this);
        super.onPause();
    }


}
