/*
 * Shows whether the user has joined the deposit plan, based on the "bzj" Intent extra. The state
 * also sets what the commit button does. For "1", "0" and "2" the button opens JaltarenPayWebview
 * on the deposit URL with a title and a "where" value ("exit", "shop" or "dismiss"), then closes
 * this screen. For any other value, including a missing extra, the button only shows an error
 * toast. A title-bar help button opens the Help screen on a fixed Q&A page.
 */
package com.jaltaren.shop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.swipe.activity.ChenActivity;

public class HonestProject extends ChenActivity {
	private TextView title,back,help;
	private ImageView isJoined;
	private Button commit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.honest_project);
		Intent intent=getIntent();
		String bzjFlag=intent.getStringExtra("bzj");
		// Must run before the branches below, which use isJoined and commit assigned there.
		init();
		// Calling equals on the literal keeps a null extra from throwing; null falls through to
		// the final else.
		if("1".equals(bzjFlag))
		{
			isJoined.setImageResource(R.drawable.honest_entered);
			commit.setBackgroundColor(Color.parseColor("#CD0827"));
			commit.setText("退订热拍保证金");
			commit.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					Intent _help=new Intent(HonestProject.this, JaltarenPayWebview.class);
					_help.putExtra("path", JuSystem.getBzjUrl());
					_help.putExtra("title", "保证金退订");
					_help.putExtra("where", "exit");
					startActivity(_help);
					// Finishing here means going back from the pay page skips this screen, so it
					// is rebuilt with a fresh flag next time.
					HonestProject.this.finish();
				}
			});
			
		}
		else if("0".equals(bzjFlag))
		{
			isJoined.setImageResource(R.drawable.honest_unenter);
			commit.setBackgroundColor(Color.parseColor("#CD0827"));
			commit.setText("立即加入诚信计划");
			commit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent _help=new Intent(HonestProject.this, JaltarenPayWebview.class);
						_help.putExtra("path", JuSystem.getBzjUrl());
						_help.putExtra("title", "热拍保证金");
						_help.putExtra("where", "shop");
						startActivity(_help);
						HonestProject.this.finish();
					}
				});
		}
		else if("2".equals(bzjFlag))
		{
			isJoined.setImageResource(R.drawable.tuidingzhong);
			commit.setText("退订审核中");
			// Grey rather than the red of the other states marks the pending-unsubscribe state,
			// yet the button still opens the pay page.
			commit.setBackgroundColor(Color.parseColor("#B3B3B3"));
			commit.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					Intent _help=new Intent(HonestProject.this, JaltarenPayWebview.class);
					_help.putExtra("path", JuSystem.getBzjUrl());
					_help.putExtra("title", "取消保证金退订");
					_help.putExtra("where", "dismiss");
					startActivity(_help);
					HonestProject.this.finish();
				}
			});
			
		}
		else
		{
			// Button text and colour keep their layout defaults in this case.
			isJoined.setImageResource(R.drawable.honest_unenter);
			commit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(HonestProject.this, "获取数据异常！", Toast.LENGTH_SHORT).show();
					}
				});
		}
	}
	private void init()
	{
		title=(TextView)findViewById(R.id.honest_title).findViewById(R.id.jaltaren_title);
		back=(TextView)findViewById(R.id.honest_title).findViewById(R.id.jaltaren_left_but);
		help=(TextView)findViewById(R.id.honest_title).findViewById(R.id.jaltaren_right_but);
		isJoined=(ImageView)findViewById(R.id.honest_is_jioned);
		commit=(Button)findViewById(R.id.honest_jion_commit);
		title.setText("诚信计划");
		help.setVisibility(View.VISIBLE);
		// The text is cleared so the right button shows only the help icon set on the next line.
		help.setText("");
		help.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.bundle_shop_v3_help_btn), null);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		help.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent _help=new Intent(HonestProject.this, com.jaltaren.shop.Help.class);
				_help.putExtra("path", "http://api.shop.example/activity/show_pictrue/id/4");
				_help.putExtra("title", "保证金Q&A");
				startActivity(_help);
			}
		});
	}
	

}
