/*
 * Lists the shop's staff and adds new ones. onCreate requests the list tagged what 1, and the
 * handler rebuilds the staff strings and notifies the adapter. The add dialog sends a GET tagged
 * what 2; on status 1 the handler requests the list again with what 1, so the list refreshes only
 * after a successful add. staff backs the adapter and is changed only in the handler's what 1
 * branch.
 */
package com.jaltaren.shop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店员管理：列出店铺的店员（姓名、手机号），底部添加栏添加店员。
 */
public class BusinessStaff extends ChenActivity implements OnClickListener {

	private TextView back, title, addBar;
	private ListView listView;
	/**
	 * Backing list of the adapter. Each entry is one display line of the form "name    phone".
	 */
	private ArrayList<String> staff = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private String path = "http://b.m.shop.example/store/store_staff/access_token/";
	private String addPath = "http://b.m.shop.example/store/store_staff_add/access_token/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_staff);
		back = (TextView) findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.jaltaren_title_black);
		listView = (ListView) findViewById(R.id.listView);
		addBar = (TextView) findViewById(R.id.business_staff_add_bar);
		title.setText("店员管理");
		// An ArrayAdapter given only a layout resource expects that layout's root to be a
		// TextView.
		adapter = new ArrayAdapter<String>(this, R.layout.business_staff_item_view, staff);
		listView.setAdapter(adapter);
		back.setOnClickListener(this);
		addBar.setOnClickListener(this);
		// Initial load. The reply fills staff through handler case 1.
		JuSystem.SendGetAndHandleWhat(path + JuSystem.get_access_token(), handler, 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		case R.id.business_staff_add_bar:
			showAddDialog();
			break;
		}
	}

	/**
	 * The form is built in code as two EditTexts stacked vertically inside the dialog.
	 */
	private void showAddDialog() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(this);
		name.setHint("店员姓名");
		final EditText phone = new EditText(this);
		phone.setHint("店员手机号");
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		layout.addView(name);
		layout.addView(phone);
		new AlertDialog.Builder(this).setTitle("添加店员").setView(layout)
				.setPositiveButton("添加", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String nameText = name.getText().toString().trim();
						String phoneText = phone.getText().toString().trim();
						// Both fields are required. The positive button closes the dialog in
						// either case, so after the toast the user must reopen the form.
						if (TextUtils.isEmpty(nameText) || TextUtils.isEmpty(phoneText)) {
							RPUitl.ShowToast(BusinessStaff.this, "请输入店员的姓名和手机号！");
						} else {
							// The name is URL-encoded because it may contain Chinese characters or
							// spaces. The phone is placed in the path as typed.
							JuSystem.SendGetAndHandleWhat(addPath + JuSystem.get_access_token() + "/name/"
									+ URLEncoder.encode(nameText) + "/phone/" + phoneText, handler, 2);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				JSONObject data = new JSONObject((String) msg.obj);
				switch (msg.what) {
				case 1:
					// Cleared before the status check, so a reply whose status is not 1 leaves an
					// empty list on screen.
					staff.clear();
					if (data.getInt("status") == 1) {
						JSONArray array = data.getJSONArray("item");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							staff.add(obj.getString("name") + "    " + obj.getString("phone"));
						}
					}
					// Without this notification, the ListView would keep showing the old rows.
					adapter.notifyDataSetChanged();
					break;
				case 2:
					RPUitl.ShowToast(BusinessStaff.this, data.getString("msg"));
					if (data.getInt("status") == 1) {
						// Reloads the list so the new staff member appears.
						JuSystem.SendGetAndHandleWhat(path + JuSystem.get_access_token(), handler, 1);
					}
					break;
				}
			} catch (JSONException e) {
				// A parse failure from either request ends here and shows the same toast.
				e.printStackTrace();
				RPUitl.ShowToast(BusinessStaff.this, "数据解析异常！");
			}
		};
	};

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
