/*
 * Shows a splash screen that fades an image in over two seconds while deciding where to send the
 * user next. onCreate counts launches in preferences and records whether a launcher or a view
 * intent started the activity. When the fade begins, it checks the network and the stored token.
 * With a token, a worker thread fetches the login state, and its reply goes to the handler at once
 * or, if the fade is still running, is parked in msg until onAnimationEnd sends it. The handler
 * then opens the main screens or the login screen and finishes this activity.
 */
package com.jaltaren.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.activity.LeftSlidingContent;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WelcomePage extends Activity {

    private ImageView startView;
    private Animation animation;
    /**
     * Set only by onAnimationEnd; the worker thread and postTokenFailure read it to choose between
     * sending their reply now and parking it in msg.
     */
    private boolean animIsEnd = false;
    /**
     * Reply held back while the fade runs, set by the worker thread or postTokenFailure and sent
     * from onAnimationEnd.
     */
    private Message msg;
    /**
     * 1 for a launcher start, 2 for a view intent, and left 0 for any other action; the handler
     * uses it to pick which screens to open.
     */
    private int whereStart;
    /**
     * Launch number after startCount runs, so 1 on the very first launch.
     */
    private int count;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void handleMessage(Message msg) {
            String JsonStr = (String) msg.obj;

            // Only what value 1 is handled; the body is either the server's JSON text from
            // sendRequests or the fallback from postTokenFailure.
            switch (msg.what) {
                /**
                 * 1： access_token登陆
                 */
                case 1:
                    Intent intent;
                    try {
                        JSONObject jsonObject = new JSONObject(JsonStr);
                        // A missing is_login key throws JSONException, which is caught below, so
                        // the activity stays open without navigating.
                        String tokenLoginResult = jsonObject.getString("is_login");
                        // parseBoolean accepts only "true" in any letter case, so text such as "1"
                        // or "yes" counts as not logged in.
                        boolean tokenFlag = Boolean.parseBoolean(tokenLoginResult);
                        if (tokenFlag) {
                            if (whereStart == 1) {
                                intent = new Intent(WelcomePage.this,
                                        LeftSlidingContent.class);
                                startActivity(intent);
                            } else if (whereStart == 2) {
                                // Opens the two-screen stack from getIntentStack, so a view-intent
                                // start lands on JaltarenShop with LeftSlidingContent beneath it.
                                startActivities(getIntentStack());
                            }

                            // Also reached when whereStart is 0, and then no screen is opened
                            // before finishing.
                            finish();

                        } else {
                            intent = new Intent(WelcomePage.this, shopLogin.class);
                            startActivity(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    @Override
    // Bundle 的作用：当Activity进行初始化时，需要使用到保存是数据就是通过Bundle对象
    // 当系统弹入弹出Activity时，将先调用保存时所用的方法，来暂时保存数据，当系统再调用
    // 那个对象时，会讲破们变回Bundle，并将数据还原
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_layout);

        startView = (ImageView) findViewById(R.id.welcome_image);

        //定义动画：透明度动画
        animation = new AlphaAnimation(0.2f, 1.0f);//从透明到不透明
        //加速器：先加速后减速
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        //设置动画的持续时间是2秒
        animation.setDuration(2000L);
        //为控件的view设置动画
        startView.setAnimation(animation);

        //控制第一次启动程序
        startCount();

        // Done here, before the animation listener calls JuSystem.isNetworkConnected.
        JuSystem.setContext(getApplicationContext());
        JuSystem.initImageload();

        /**
         * 获取到欢迎页面的用户：
         * 1： 从第三方登录页面获取
         * 2： 第一次打开应用获取
         */
        Intent start = getIntent();
        if (start != null) {
            Log.e("TAG", "start: " + start.toString());
            String action = start.getAction();
            Log.e("TAG", "action: " + action);
            if (Intent.ACTION_VIEW.equals(action)) {
                // The token in the URI is only checked for presence and logged; the login check
                // uses the token kept in preferences.
                whereStart = 2;
                Uri uri = start.getData();
                if (uri != null) {
                    String access = uri.getQueryParameter("access_token");
                    Log.e("TAG", "access_token received: " + (access != null));

                }

            } else if (Intent.ACTION_MAIN.equals(action)) {
                whereStart = 1;
            }

        }
        Intent startBroadcast = new Intent("com.jaltaren.startmybroadcast");
        sendBroadcast(startBroadcast);




        /**
         * 1：获取access_token
         * 2：实现动画
         * 3：当两件事都完成时，跳转
         */

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // Runs as the fade starts, so the token request overlaps the two-second animation.
                if (JuSystem.isNetworkConnected()) {
                    if (!"".equals(get_access_token())) {
                        String token_path = "https://m.shop.example/user/user_info_api/access_token/" + get_access_token();
                        sendRequests(token_path, 1);
                    } else if (count == 1) {
                        Intent _index = new Intent(WelcomePage.this, Index.class);
                        startActivity(_index);
                        finish();
                    } else {
                        Intent intent = new Intent(WelcomePage.this, shopLogin.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    new AlertDialog.Builder(WelcomePage.this)
                            .setTitle("网络设置提示")
                            .setMessage("网络连接不可用,是否进行设置?")
                            .setPositiveButton("设置",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            Intent intent = null;
                                            intent = new Intent(
                                                    Settings.ACTION_SETTINGS);
                                            startActivity(intent);
                                            // Finishing removes this page from the back stack, so
                                            // leaving settings does not return to it.
                                            finish();
                                        }
                                    })
                            .setNegativeButton("取消",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).show();
                }
            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // From now on a reply goes straight to the handler; one that arrived during the
                // fade is sent here instead.
                animIsEnd = true;
                if (msg != null) {
                    handler.sendMessage(msg);
                }
            }
        });

    }

    /**
     * 控制第一次启动软件
     */
    private void startCount() {
        SharedPreferences mShared = getSharedPreferences("start", MODE_PRIVATE);
        // getInt returns 0 when nothing is stored, so after the increment count is 1 on the first
        // launch and 2 on the second.
        count = mShared.getInt("count", 0);
        SharedPreferences.Editor editor = mShared.edit();
        /*
         * put里面存放的是键值对
		 */
        editor.putInt("count", ++count);

        // commit writes synchronously, so the new count is saved before onCreate continues.
        editor.commit();
    }

    /**
     * Fetches url on a new thread and delivers the trimmed body as a message whose what is
     * distinc. The return value is msg as it stands when the thread is started, not the reply.
     */
    private Message sendRequests(final String url,
                                 final int distinc) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL mUrl = new URL(url);
                    HttpsURLConnection conn = (HttpsURLConnection)
                            mUrl.openConnection();
                    // 设置是否向连接输出，因为这个是post请求，参数要放在
                    // http正文内，因此需要设为true, 默认情况下是false;
                    conn.setDoOutput(true);
                    // 设置是否从连接读入，默认情况下是true;
                    conn.setDoInput(true);
                    conn.connect();

                    BufferedReader br = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String line = "";
                    StringBuffer sb = new StringBuffer();
                    // readLine strips line breaks, so the body is joined into one line before JSON
                    // parsing.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    String result = sb.toString().trim();
                    conn.disconnect();
                    br.close();

                    Message message = handler.obtainMessage();
                    message.what = distinc;
                    message.obj = result;
                    // 动画未结束时先保存消息，由动画结束时发送
                    if (animIsEnd) {
                        handler.sendMessage(message);
                    } else {
                        msg = message;
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    // A failed request still yields a message, so the handler runs whether or not
                    // the server answers.
                    postTokenFailure(distinc);
                } catch (IOException e) {
                    e.printStackTrace();
                    postTokenFailure(distinc);
                }
            }
        }).start();
        return msg;
    }

    /**
     * 校验请求失败时按未登录处理，保证欢迎页能够跳转
     */
    private void postTokenFailure(int distinc) {
        // The fallback body parses to is_login false, which sends the handler to shopLogin.
        Message message = handler.obtainMessage(distinc, "{\"is_login\":false}");
        if (animIsEnd) {
            handler.sendMessage(message);
        } else {
            msg = message;
        }
    }

    /**
     * 获取access_token字符串，用于校验用户合法性
     */
    private String get_access_token() {
        SharedPreferences mShared = getSharedPreferences("state",
                MODE_PRIVATE);
        // The token is stored base64-encoded; decoding with DEFAULT flags gives the raw token that
        // goes into the request path.
        String encode_Token = mShared.getString("rp_access_token", "");
        byte[] bytes = encode_Token.getBytes();
        String jaltaren_token = new String(Base64.decode(bytes, Base64.DEFAULT));
        return jaltaren_token;
    }

    public Intent[] getIntentStack() {
        Intent[] mIntents = new Intent[2];
        // makeRestartActivityTask clears the task so LeftSlidingContent becomes its root, and
        // mIntents[1] is started on top of it.
        mIntents[0] = Intent.makeRestartActivityTask(
                new ComponentName(this, LeftSlidingContent.class));
        mIntents[1] = new Intent(this, JaltarenShop.class);
        return mIntents;

    }

    //友盟统计
    @Override
    protected void onResume() {
        // The analytics agents are told of the resume before super.onResume, and of the pause
        // before super.onPause.
        MobclickAgent.onResume(this);
//    百度统计
       StatService.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
//        百度统计
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    public void finish() {
        // 淡出淡入动画
        overridePendingTransition(R.anim.fade_in, R.anim.welcome_exit_anim);
        super.finish();
    }

}
