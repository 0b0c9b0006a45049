package com.jaltaren.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jaltaren.goodsImpl.ActionStatusImpl;
import com.jaltaren.goodsImpl.Goods;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.swipe.activity.ChenActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The review history of one signed-up item, as ZheKou read it (event/get_event_msgs) and hands it
 * in extra "bundle": "good" (the Goods) and "msg" (its ActionStatusImpl steps, oldest first). A
 * rejected step ("status_color" 2) shows red, the others green; a step's reason shows when it has
 * one. When "is_edited" is 1 the sign-up may be changed: 修改 opens SignCommit on it, as ZheKou's edit does.
 */
public class SignManagerDetails extends ChenActivity implements View.OnClickListener {

	private Goods good;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_manager_details);
		((TextView) findViewById(R.id.jaltaren_title)).setText("审核详情");
		findViewById(R.id.jaltaren_left_but).setOnClickListener(this);
		// The bundle, "good" and "msg" are all required; a missing one throws while the screen is
		// built.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		good = (Goods) bundle.getSerializable("good");
		// getInt gives 0 for an absent key, so the edit button stays hidden unless the key is 1.
		if (bundle.getInt("is_edited") == 1) {
			TextView edit = (TextView) findViewById(R.id.jaltaren_right_but);
			edit.setText("修改");
			edit.setOnClickListener(this);
		}
		((TextView) findViewById(R.id.title)).setText(good.getTitle());
		((TextView) findViewById(R.id.price)).setText("价格：￥" + good.getPrice());
		JuSystem.myImageLoader.displayImage(good.getImageUrl(), (ImageView) findViewById(R.id.photo));
		LinearLayout infoGroup = (LinearLayout) findViewById(R.id.info);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Rows are added in list order, so the oldest step is at the top.
		for (ActionStatusImpl step : (ArrayList<ActionStatusImpl>) bundle.getSerializable("msg")) {
			// The parent is passed for layout params only; addView below attaches the row.
			View row = inflater.inflate(R.layout.manager_details_info, infoGroup, false);
			TextView text = (TextView) row.findViewById(R.id.tv1);
			text.setText(step.getStatus_text());
			text.setTextColor(Color.parseColor("2".equals(step.getStatus_color()) ? "#ED1831" : "#2BA245"));
			((TextView) row.findViewById(R.id.tv2)).setText(step.getStatus_msg());
			((TextView) row.findViewById(R.id.tv3)).setText(step.getCheck_time());
			TextView reason = (TextView) row.findViewById(R.id.message);
			// A null or empty reason hides the row's message line.
			if (step.getReason() == null || step.getReason().equals("")) {
				reason.setVisibility(View.GONE);
			} else {
				reason.setText(step.getReason());
			}
			infoGroup.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.jaltaren_right_but) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("editGood", good);
			// "come_sign_detial" tells SignCommit where the edit came from; the spelling has to
			// match what SignCommit checks.
			bundle.putString("from", "come_sign_detial");
			startActivity(new Intent(this, SignCommit.class).putExtra("bundle", bundle));
		}
		// Closes after starting the edit too, so back from SignCommit skips the old review
		// history.
		finish();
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
