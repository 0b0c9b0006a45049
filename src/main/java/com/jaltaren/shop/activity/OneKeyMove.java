/*
 * Runs the one-key move flow as two fragment steps in one container, with a progress image that
 * tracks the current step. The steps list mirrors the fragments in the container: index 0 is the
 * first step, and moving forward from it appends a new second step. When the second step confirms,
 * its rp_iid is sent to the add-goods endpoint and the JSON reply comes back through the handler.
 * Leaving by the title back button or the back key first asks for confirmation.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.custom.view.SignFragment;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.shop.fragment.TaobaoSignStep1;
import com.jaltaren.shop.fragment.TaobaoSignStep2;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OneKeyMove extends ChenActivity implements TaobaoSignStep1.TaoBaoStep1Callback,
		TaobaoSignStep2.TaobaoStep2Callback, View.OnClickListener, RPUitl.DialogOnclick {

	/**
	 * Kept in step with the container's fragments by signStepManager, so steps.get(i) is the
	 * fragment shown for step i.
	 */
	private ArrayList<SignFragment> steps = null;
	private SignFragment step1;
	private TextView back;
	private TextView title;
	private ImageView signProgress;
	private HashMap<String, String> goodInfo;

	/**
	 * Reads msg.obj as the JSON response string. Status 1 shows the server msg and closes the
	 * activity; any other status shows msg and stays. An unparsable reply shows a parse error
	 * toast.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.getInt("status") == 1) {
					RPUitl.ShowToast(OneKeyMove.this, obj.getString("msg"));
					OneKeyMove.this.finish();
				} else {
					RPUitl.ShowToast(OneKeyMove.this, obj.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				RPUitl.ShowToast(OneKeyMove.this, "数据解析异常！");
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不恢复旧的步骤Fragment，每次都从第一步重新开始
		super.onCreate(null);
		setContentView(R.layout.taobao_sign_mode);
		init();

		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// step1 is built in init, so init must run before this transaction.
		ft.add(R.id.taobao_sign_steps, step1);
		ft.commit();
		signProgress.setImageResource(R.drawable.one_key_move1);
	}

	private void init() {
		signProgress = (ImageView) this.findViewById(R.id.taobao_sign_progress_img);
		back = (TextView) findViewById(R.id.taobao_sign_mode_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.taobao_sign_mode_title).findViewById(R.id.jaltaren_title_black);
		steps = new ArrayList<SignFragment>();
		step1 = new TaobaoSignStep1();
		steps.add(step1);

		back.setOnClickListener(this);
		title.setText("一键搬家");
	}

	// 切换
	@SuppressLint("CommitTransaction")
	public void signStepManager(int step, boolean back, Bundle bundle) {
		// Each switch is one transaction put on the back stack. Forward from step 0 hides
		// steps[0], appends a new TaobaoSignStep2 as steps[1], adds it and hands it the bundle if
		// one is given. Back from step 1 removes steps[1] from both the container and the list and
		// shows steps[0] again, so the next forward move builds a fresh second step.
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (back) {// 返回去
			ft.remove(steps.get(step));
			steps.remove(step);
			ft.show(steps.get(step - 1));
		} else {// 前进到
			ft.hide(steps.get(step));
			if (step == 0) {
				steps.add(new TaobaoSignStep2());
			}
			ft.add(R.id.taobao_sign_steps, steps.get(step + 1));
			if (bundle != null) {
				steps.get(step + 1).setBundleValue(bundle);
			}
		}
		ft.addToBackStack(null);
		ft.commit();
	}

	private String addGoodsPath(HashMap<String, String> data) {
		String addGoodsPath = "http://api.shop.example/item/sure_add_inshop/access_token/";
		// The id comes from the rp_iid entry of the map passed by the second step.
		addGoodsPath += JuSystem.get_access_token() + "/rp_iid/" + data.get("rp_iid");
		return addGoodsPath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RPUitl.Log("=======================onActivityResult of TaobaoSignMode=============================");
	}

	@Override
	public void nextStep1Click(Bundle bundle) {
		signStepManager(0, false, bundle);
		signProgress.setImageResource(R.drawable.one_key_move2);
	}

	@Override
	public void nextStep2Click(HashMap<String, String> data) {
		JuSystem.SendGetAndHandle(addGoodsPath(data), handler);
	}

	@Override
	public void backStep2Click() {
		signStepManager(1, true, null);
		// goodInfo is cleared only when it has been set.
		if (goodInfo != null) {
			goodInfo.clear();
		}
		signProgress.setImageResource(R.drawable.one_key_move1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jaltaren_left_but_black:
			// Dialog id 1. positiveClick finishes whatever id it gets, and negativeClick does
			// nothing.
			RPUitl.ShowDialog(this, "退出编辑", "是否放弃本次编辑？", "退出", "取消", 1, true);
			break;

		default:
			break;
		}
	}

	@Override
	public void positiveClick(int what) {
		finish();
	}

	@Override
	public void negativeClick(int what) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity does not close without the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			RPUitl.ShowDialog(this, "退出编辑", "是否放弃本次编辑？", "退出", "取消", 1, true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
