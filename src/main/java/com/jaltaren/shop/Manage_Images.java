/*
 * Shows the user's uploaded pictures in a pull-to-refresh grid, and lets the user either pick one
 * picture to hand back to the caller or select several and delete them. A background task
 * downloads the picture list as JSON, refills allImage and then installs a new adapter or shows an
 * empty-state text. ITEMSTATES sets the mode: in 1 a tap returns the picture URL through
 * setResult, and in 2 a tap toggles selection. A long press switches to 2, while the back key, the
 * left title button, a cancelled dialog or a successful delete switch back to 1. The selection
 * lives in three parallel lists (removeItem, pictureID, deletePosition), and the right button
 * joins the ids into one comma-separated GET request whose reply arrives through handler.
 */
package com.jaltaren.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.adapter.ManageImageAdapter;
import com.jaltaren.goodsImpl.ManagerImageImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.library.ILoadingLayout;
import com.jaltaren.library.PullToRefreshBase;
import com.jaltaren.library.PullToRefreshGridView;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Manage_Images extends ChenActivity implements View.OnClickListener {
    private TextView back;
    private PullToRefreshGridView gridView;
    /**
     * Base of the picture-list request; myLoadImage appends the access token and fixed query
     * segments to it.
     */
    private String path = "http://b.m.jaltaren.com/picmanage/webpic_get_picpage/access_token/";
    private ManageImageAdapter adapter;
    private ArrayList<ManagerImageImpl> allImage;
    /**
     * Built once when the activity object is created, so the token read here is fixed for the
     * activity's lifetime; deleteDialog appends the comma-joined picture ids after the trailing
     * pic_id segment.
     */
    private String deletePath = "http://b.m.jaltaren.com/picmanage/webpic_del_pic/access_token/"
            + JuSystem.get_access_token() + "/cid/1/pic_id/";
    private TextView title;
    private RelativeLayout loading;
    private ArrayList<ManagerImageImpl> removeItem;
    private ArrayList<String> pictureID;
    private TextView deleTextView;
    /**
     * 1 means pick mode and 2 means multi-select mode; every listener branches on this value.
     */
    private int ITEMSTATES = 1;
    private TextView nullText;
    /**
     * Grid positions of the selected cells, handed to adapter.setAllViewResume after a successful
     * delete so those cells can be reset.
     */
    private ArrayList<Integer> deletePosition;

//管理图片

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_images);
        gridView = (PullToRefreshGridView) findViewById(R.id.manage_image_gridview);
        back = (TextView) findViewById(R.id.manage_images_title).findViewById(
                R.id.jaltaren_left_but);
        deleTextView = (TextView) findViewById(R.id.manage_images_title)
                .findViewById(R.id.jaltaren_right_but);
        title = (TextView) findViewById(R.id.manage_images_title)
                .findViewById(R.id.jaltaren_title);
        loading = (RelativeLayout) findViewById(R.id.manage_iamge_loading_relative);
        nullText = (TextView) findViewById(R.id.manage_image_null_text);

        title.setText("我的图片");
        deleTextView.setVisibility(View.VISIBLE);
        deleTextView.setOnClickListener(this);

        back.setOnClickListener(this);

        allImage = new ArrayList<ManagerImageImpl>();

        removeItem = new ArrayList<ManagerImageImpl>();

        pictureID = new ArrayList<String>();
        deletePosition = new ArrayList<Integer>();
        // JuSystem is given this activity before the first request below is started.
        JuSystem.setContext(this);
        new myLoadImage().execute(0);
        initIndicator();
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最近更新：" + label);
                // A pull-down reloads only when some pictures are already listed; with an empty
                // list the indicator is closed at once, so an empty grid cannot be refreshed by
                // pulling.
                if (allImage.size() > 0) {
                    new myLoadImage().execute(0);
                } else {
                    refreshView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<GridView> refreshView) {
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                ManagerImageImpl deleteImageImpl = allImage.get(position);
                // A long press in pick mode starts a fresh selection by clearing the earlier one,
                // but a long press while already selecting adds to the current selection.
                if (ITEMSTATES == 1) {
                    removeItem.clear();
                    deletePosition.clear();
                }
                removeItem.add(deleteImageImpl);
                pictureID.add(deleteImageImpl.getPicId());
                deletePosition.add(position);
                ITEMSTATES = 2;
                // The second argument matches the values of View.VISIBLE (0) and View.INVISIBLE
                // (4), the same values getViewIsVisible reports, so 0 marks the cell as selected.
                adapter.setSelected(view, 0);
                return true;
            }
        });


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (ITEMSTATES == 1) {
                    Intent data = new Intent();
                    // Pick mode returns the chosen URL under "imagePath" with result code 1 and
                    // closes the screen.
                    data.putExtra("imagePath", allImage.get(position).getPicUrl());
                    setResult(1, data);
                    finish();
                } else if (ITEMSTATES == 2) {
                    // The visibility of the cell's marker is the selection state: invisible means
                    // unselected, so the cell is added; visible means selected, so the cell is
                    // removed.
                    int viewVisible = adapter.getViewIsVisible(view);
                    ManagerImageImpl deleteImageImpl = allImage.get(position);
                    if (viewVisible == View.INVISIBLE) {
                        adapter.setSelected(view, 0);
                        removeItem.add(deleteImageImpl);
                        deletePosition.add(position);
                        pictureID.add(deleteImageImpl.getPicId());
                    } else if (viewVisible == View.VISIBLE) {
                        adapter.setSelected(view, 4);
                        removeItem.remove(deleteImageImpl);
                        // Integer.valueOf forces List.remove(Object), so position 3 removes the
                        // stored value 3 rather than the element at index 3.
                        deletePosition.remove(Integer.valueOf(position));
                        pictureID.remove(deleteImageImpl.getPicId());
                    }
                }
            }
        });


    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = true;
        // In selection mode the back key leaves the mode instead of closing the activity, and
        // returning true consumes the key.
        if (ITEMSTATES == 2 && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            adapter.myNotifyDataSetChanged();
            // Removing a list from itself empties it; only the id list is cleared here, while
            // removeItem and deletePosition are cleared on the next long press made in pick mode.
            pictureID.removeAll(pictureID);
            ITEMSTATES = 1;
        } else {
            bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

    /**
     * getLoadingLayoutProxy(true, false) reaches the pull-down header and (false, true) reaches
     * the pull-up footer, so each gets its own labels.
     */
    private void initIndicator() {
        ILoadingLayout startLabels = gridView
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新");
        startLabels.setRefreshingLabel("正在刷新");
        startLabels.setReleaseLabel("松开刷新");
        ILoadingLayout endLabels = gridView.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("你可劲拉，拉2...");
        endLabels.setRefreshingLabel("好嘞，正在刷新2...");
        endLabels.setReleaseLabel("你敢放，我就敢刷新2...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jaltaren_left_but:
                // The left title button behaves like the back key: it leaves selection mode if
                // active, otherwise it closes the screen.
                if (ITEMSTATES == 2) {
                    adapter.myNotifyDataSetChanged();
                    pictureID.removeAll(pictureID);
                    ITEMSTATES = 1;
                } else {
                    finish();
                }
                break;
            case R.id.jaltaren_right_but:
                // The ids are joined with a comma after every id except the last; for example
                // ["12","15","20"] gives i=0 "12,", i=1 "12,15," and i=2 "12,15,20".
                int amountImage = pictureID.size();
                StringBuffer sb = new StringBuffer();
                if (amountImage == 0) {
                    Toast.makeText(this, "你还没有选择图片，长按选择要删除的图片！", Toast.LENGTH_SHORT)
                            .show();
                } else if (amountImage > 0) {
                    for (int i = 0; i < amountImage; i++) {
                        sb.append(pictureID.get(i));
                        if (amountImage - 1 > i) {
                            sb.append(",");
                        }
                    }
                    deleteDialog(sb.toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before deleting. On confirm it sends one GET request for all ids and
     * has the reply delivered to handler with what 0.
     */
    public void deleteDialog(final String imageIDS) {
        new AlertDialog.Builder(this)
                .setTitle("删除")
                .setMessage("确定删除吗？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                JuSystem.SendGetAndHandleWhat(deletePath
                                                + imageIDS,
                                        handler, 0);
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling also clears the selection markers and returns to pick mode.
                        adapter.myNotifyDataSetChanged();
                        pictureID.removeAll(pictureID);
                        ITEMSTATES = 1;
                        dialog.dismiss();
                    }
                }).show();

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
            switch (flag) {
                case 0:
                    // An empty reply is treated as a failed delete, leaving the data, the
                    // selection and the mode unchanged.
                    if ("".equals(msg.obj)) {
                        break;
                    }
                    // On success the selected items leave the data list, their marker views are
                    // reset by position, the grid is redrawn and the mode returns to pick.
                    allImage.removeAll(removeItem);
                    pictureID.removeAll(pictureID);
                    adapter.setAllViewResume(deletePosition);
                    adapter.notifyDataSetChanged();
                    ITEMSTATES = 1;
                    break;
            }
        }

    };

    /**
     * Fetches the whole picture list off the UI thread and applies it in onPostExecute.
     */
    class myLoadImage extends AsyncTask<Integer, Integer, Integer> {
        private String msg;
        private ArrayList<ManagerImageImpl> images = new ArrayList<ManagerImageImpl>();

        @Override
        protected Integer doInBackground(Integer... params) {
            int flag = 0;
            // The request asks for page 1 with size 1000 in descending order, so one request loads
            // the entire list.
            String url = path + JuSystem.get_access_token()
                    + "/cid/1/page/1/size/1000/order/desc";
            String json = JuSystem.SendGetRequest(url);
            try {
                JSONObject object = new JSONObject(json);
                // A status of 1 means the data array is present; any other status keeps the
                // server's msg for the toast. If parsing throws, flag keeps its last value and
                // images keeps whatever entries were already parsed.
                flag = object.getInt("status");
                if (flag == 1) {
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        ManagerImageImpl imageImpl = new ManagerImageImpl();
                        JSONObject everyImage = array.getJSONObject(i);
                        imageImpl.setPicId(everyImage.getString("pic_id"));
                        imageImpl.setPicUrl(everyImage.getString("pic"));
                        images.add(imageImpl);
                    }
                } else {
                    msg = object.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // allImage is emptied and refilled in place rather than reassigned, so it stays the
            // same list object that is passed to the adapter.
            loading.setVisibility(View.GONE);
            allImage.removeAll(allImage);
            allImage.addAll(images);
            gridView.onRefreshComplete();
            // Success builds a new adapter on every load. Failure only notifies an existing
            // adapter of the changed list, then shows the message and the empty-state text.
            if (result == 1) {
                adapter = new ManageImageAdapter(allImage,
                        Manage_Images.this);
                gridView.setAdapter(adapter);
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                Toast.makeText(Manage_Images.this, msg, Toast.LENGTH_SHORT).show();
                nullText.setVisibility(View.VISIBLE);
                nullText.setText("亲，您还没有上传过图片！");
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    @Override
    protected void onResume() {
        //友盟分析
        MobclickAgent.onResume(this);
        //百度分析
        StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        //友盟分析
        MobclickAgent.onPause(this);
        //百度分析
        StatService.onPause(this);
        super.onPause();
    }

}
