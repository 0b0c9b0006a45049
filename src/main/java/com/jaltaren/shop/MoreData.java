/*
 * Shows a list of conditions fetched from the server, each with a met or not-met icon, and lets
 * the user submit a name and an 18-character ID number once the server allows it. onCreate shows a
 * loading panel and sends a GET whose reply goes to handler2. handler2 calls getData to fill the
 * shared list and set isAllow and the title, then adds one row per entry. A commit click checks
 * isAllow and the inputs, then sends a second GET whose reply goes to handler, which only reports
 * the server message.
 */
package com.jaltaren.shop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jaltaren.goodsImpl.MoreDataMsgImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreData extends ChenActivity implements View.OnClickListener {

	private RelativeLayout progress;
	private Button commit, help;
	private TextView back, title;
	private EditText text1, text2;
	private ProgressDialog dialog;
	/**
	 * Built when the activity object is created, so the access token is read once, before onCreate
	 * and before init hands this context to JuSystem.
	 */
	private String path = "http://api.shop.example/event/get_conditions/access_token/"
			+ JuSystem.get_access_token();
	private ArrayList<MoreDataMsgImpl> list;
	private LayoutInflater inflater;
	private ViewGroup myView;
	/**
	 * Stays 0 until a successful reply sets it, so a commit click before then shows the
	 * not-eligible toast.
	 */
	private int isAllow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_data);
		init();
		// Hidden again at the top of handler2, whatever the reply contains.
		progress.setVisibility(View.VISIBLE);
		JuSystem.SendGetAndHandle(path, handler2);

		commit.setOnClickListener(this);
		help.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	private void init() {
		commit = (Button) findViewById(R.id.more_data_commit);
		help = (Button) findViewById(R.id.more_data_help);
		back = (TextView) findViewById(R.id.more_data_return);
		text1 = (EditText) findViewById(R.id.more_data_name);
		text2 = (EditText) findViewById(R.id.more_data_number_id);
		title = (TextView) findViewById(R.id.more_data_pagemsg);
		myView = (ViewGroup) findViewById(R.id.get_more_flow_viewgroup);
		progress = (RelativeLayout) findViewById(R.id.more_data_loading_rela);
		inflater = LayoutInflater.from(this);
		list = new ArrayList<MoreDataMsgImpl>();
		dialog = new ProgressDialog(this);
		JuSystem.setContext(this);
		
		
	}

	/**
	 * Created with the no-argument Handler constructor during field initialisation, so it runs on
	 * the main thread and may touch views. It expects msg.obj to hold the response body as a
	 * String.
	 */
	private Handler handler2 = new Handler() {

		public void handleMessage(android.os.Message msg) {
			String json = (String) msg.obj;
			progress.setVisibility(View.GONE);
			try {
				JSONObject object = new JSONObject(json);
				// Status 0 shows the server's msg, status 1 renders the rows, and any other status
				// shows a generic network toast. A body that is not JSON or lacks status is only
				// logged.
				if (object.getInt("status") == 0) {
					Toast.makeText(MoreData.this, object.getString("msg"),
							Toast.LENGTH_SHORT).show();
				} else if (object.getInt("status") == 1) {
					// getData parses the same body again and appends to list. Nothing here clears
					// list, so every call adds rows after the existing ones.
					getData(json);
					for (int i = 0; i < list.size(); i++) {
						// Inflated without a parent; addView below attaches each row to the
						// container in list order.
						View view = inflater.inflate(
								R.layout.more_data_message, null);
						TextView textView = (TextView) view
								.findViewById(R.id.more_data_message_text);
						ImageView imageView = (ImageView) view
								.findViewById(R.id.more_data_message_image);
						textView.setText(list.get(i).getMsg());
						setMessagerColor(imageView, list.get(i).getStatus());
						myView.addView(view);
					}
				} else {
					Toast.makeText(MoreData.this, "网络异常，请检查...",
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		};
	};

	/**
	 * Reads is_allow_submit and level_msg before it checks status, so if either key is missing the
	 * exception skips the conditions and isAllow keeps its old value. Example: conditions
	 * [{msg:"A",status:1},{msg:"B",status:0}] adds two entries, and the rows show the mytrue and
	 * then the myfalse icon. An exception partway through the array keeps the entries already
	 * added.
	 */
	private void getData(String json) {
		try {

			JSONObject myObject = new JSONObject(json);
			isAllow = myObject.getInt("is_allow_submit");
			title.setText(myObject.getString("level_msg"));
			if (myObject.getInt("status") == 1) {
				JSONArray arraydata = myObject.getJSONArray("conditions");
				for (int i = 0; i < arraydata.length(); i++) {
					JSONObject object = arraydata.getJSONObject(i);
					MoreDataMsgImpl msgImpl = new MoreDataMsgImpl();
					msgImpl.setMsg(object.getString("msg"));
					msgImpl.setStatus(object.getInt("status"));
					list.add(msgImpl);
				}
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_data_return:
			finish();
			break;
		case R.id.more_data_help:
			Intent _toHelp = new Intent(MoreData.this, Help.class);
			_toHelp.putExtra("path", "http://api.shop.example/index/help?id=0");
			_toHelp.putExtra("title", "帮助");
			startActivity(_toHelp);
			break;

		case R.id.more_data_commit:
			String names = text1.getText().toString();
			String numberId = text2.getText().toString();
			// Submission needs is_allow_submit to have been exactly 1. Any other value shows the
			// not-eligible toast.
			if (isAllow == 1) {
				// The name must contain non-space text, and the trimmed ID must be exactly 18
				// characters. Example: a 17-character ID, or a name made only of spaces, shows the
				// invalid-input toast.
				if (names.trim().length() > 0 && numberId.trim().length() == 18) {
					String path1 = "https://api.shop.example/event/improve_level/access_token/"
							+ JuSystem.get_access_token()
							+ "/idcard/"
							+ numberId
							+ "?name=" + URLEncoder.encode(names);
					// The dialog opens before the request and is closed in handler.
					JuSystem.showLoadBar(dialog, "提交请求", "正在提交您的申请，请稍后...");
					JuSystem.SendGetAndHandle(path1, handler);
				} else {
					Toast.makeText(MoreData.this, "输入的信息不正确！", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(MoreData.this, "您还不服符合条件", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * dismiss runs only after the body parses as JSON. The screen stays open whatever the result,
	 * and the user sees only the server's msg.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String json = (String) msg.obj;

			try {
				JSONObject data = new JSONObject(json);
				dialog.dismiss();
				Toast.makeText(MoreData.this, data.getString("msg"),
						Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {

				e.printStackTrace();
			}
		};
	};

	private void setMessagerColor(ImageView imageView, int flag) {

		// A flag of 0 gets the myfalse icon. Every other value, including negatives, gets mytrue.
		if (flag == 0) {
			imageView.setImageResource(R.drawable.myfalse);
		} else {
			imageView.setImageResource(R.drawable.mytrue);
		}

	}

	/**
	 * Activity.onTouchEvent only receives touches that no view consumed, so tapping empty space
	 * hides the keyboard. It returns true only when a view has focus and the keyboard was actually
	 * hidden.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		return focus != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	@Override
	protected void onResume() {
		// The analytics resume calls run before super.onResume, and onPause mirrors this order.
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
