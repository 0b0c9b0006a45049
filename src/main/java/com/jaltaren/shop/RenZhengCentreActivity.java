/*
 * Shows six verification items as icons that switch between an active and a normal image, based on
 * status values kept in JuSystem's static fields. Each onResume calls getData, which shows the
 * progress bar and requests the statuses. In handler case 1 the identify, shop, code and daili
 * statuses are stored in JuSystem, and picture and code strings are stored in fields; then setdata
 * runs. The tap handlers read the same statuses to pick the screen to open and its extras, so a
 * tap before the reply uses whatever JuSystem already held.
 */
package com.jaltaren.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.activity.MyBankCard;
import com.jaltaren.shop.activity.QQEdit;
import com.jaltaren.swipe.activity.ChenActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RenZhengCentreActivity extends ChenActivity {
	
	private TextView back;
	private ImageView shiming, dianpu, daili, qq, chengxing,yinghangka;
	private ProgressBar progressBar;
	
	/**
	 * Filled from the status reply. code becomes empty when its key is absent, while id_num keeps
	 * its earlier value and is null until first set.
	 */
	private String code,id_num;
	
	/**
	 * Picture strings from the last reply. pic_1 to pic_3 go to the identity screen, pic_4 and
	 * pic_5 to the shop screen, and pic_6 to the daili screen, each only when that status is 0.
	 */
	private String pic_1,pic_2,pic_3,pic_4,pic_5,pic_6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renzheng_centre);
		init();
		click();
	}

	private void init() {
		back = (TextView) findViewById(R.id.back);
		shiming = (ImageView) findViewById(R.id.shiming);
		dianpu = (ImageView) findViewById(R.id.dianpu);
		daili = (ImageView) findViewById(R.id.daili);
		qq = (ImageView) findViewById(R.id.qq);
		chengxing = (ImageView) findViewById(R.id.chengxing);
		yinghangka=(ImageView)findViewById(R.id.yinghangka);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		
		// This first pass uses whatever JuSystem held before the screen opened. click() runs
		// afterwards, and setOnClickListener makes shiming and dianpu clickable again, so their
		// listeners handle status 1 themselves. The setdata after the reply reapplies the flags.
		setdata();
	}

	private void setdata()
	{
		// Only a status of exactly 1 shows the active image; -2, -1, 0 or any other value shows
		// the normal one. Only shiming and dianpu change clickability.
		if (JuSystem.identify_status == 1) {
			shiming.setImageResource(R.drawable.renzheng_logo_btn_active);
			shiming.setClickable(false);
		} else {
			shiming.setImageResource(R.drawable.renzheng_logo_btn_normal);
			shiming.setClickable(true);
		}
		if (JuSystem.shop_status == 1) {
			dianpu.setImageResource(R.drawable.dianpurenzheng_logo_btn_active);
			dianpu.setClickable(false);
		} else {
			dianpu.setImageResource(R.drawable.dianpurenzheng_logo_btn_normal);
			dianpu.setClickable(true);
		}

		if (JuSystem.daili_status == 1) {
			daili.setImageResource(R.drawable.dailirenzheng_logo_btn_active);
		} else {
			daili.setImageResource(R.drawable.dailirenzheng_logo_btn_normal);
		}

		// qq_status, chengxing_status and yinghangka_status are not written by this file's
		// handler, so these icons reflect whatever JuSystem already holds.
		if (JuSystem.qq_status == 1) {
			qq.setImageResource(R.drawable.qq_logo_btn_active);
		} else {
			qq.setImageResource(R.drawable.qq_logo_btn_normal);
		}

		if (JuSystem.chengxing_status == 1) {
			chengxing.setImageResource(R.drawable.chengxin_logo_btn_active);
		} else {
			chengxing.setImageResource(R.drawable.chengxin_logo_btn_normal);
		}
		
		if (JuSystem.yinghangka_status == 1) {
			yinghangka.setImageResource(R.drawable.yinghangka_logo_btn_active);
		} else {
			yinghangka.setImageResource(R.drawable.yinghangka_logo_btn_normal);
		}
	}
	
	private void click() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shiming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The status picks the flag extra. 1 turns off further taps, -2 and -1 open
				// JaltarenIdentity with that flag, and 0 also sends pic_1 to pic_3. Any other
				// value, such as 2, does nothing.
				if (JuSystem.identify_status == 1) {
					shiming.setClickable(false);
				} else if (JuSystem.identify_status == -2) {
					Intent i = new Intent(RenZhengCentreActivity.this, JaltarenIdentity.class);
					i.putExtra("flag", "-2");
					startActivity(i);

				} else if (JuSystem.identify_status == -1) {
					Intent i = new Intent(RenZhengCentreActivity.this, JaltarenIdentity.class);
					i.putExtra("flag", "-1");
					startActivity(i);
				} else if (JuSystem.identify_status == 0) {
					Intent i = new Intent(RenZhengCentreActivity.this, JaltarenIdentity.class);
					i.putExtra("flag", "0");
					i.putExtra("pic_1", pic_1);
					i.putExtra("pic_2", pic_2);
					i.putExtra("pic_3", pic_3);
					
					startActivity(i);

				}
			}
		});

		dianpu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (JuSystem.shop_status == 1) {
					dianpu.setClickable(false);
				} else if (JuSystem.shop_status == -2) {
					Intent i = new Intent(RenZhengCentreActivity.this, JaltarenShopRenZheng.class);
					i.putExtra("flag", "-2");
					startActivity(i);

				} else if (JuSystem.shop_status == -1) {
					Intent i = new Intent(RenZhengCentreActivity.this, JaltarenShopRenZheng.class);
					i.putExtra("flag", "-1");
					startActivity(i);
				} else if (JuSystem.shop_status == 0) {
					Intent i = new Intent(RenZhengCentreActivity.this, JaltarenShopRenZheng.class);
					i.putExtra("flag", "0");
					i.putExtra("pic_4", pic_4);
					i.putExtra("pic_5", pic_5);
					startActivity(i);

				}
			}
		});
		daili.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other two items, status 1 opens DailiRenzhengSucces, with code and
				// id_num from the last reply; both are null before any reply arrives.
				if (JuSystem.daili_status == 1) {
					Intent i = new Intent(RenZhengCentreActivity.this, DailiRenzhengSucces.class);
					i.putExtra("code", code);
					i.putExtra("id_num", id_num);
					startActivity(i);
				} else if (JuSystem.daili_status == -2) {
					Intent i = new Intent(RenZhengCentreActivity.this, JaltarenDailiRenZheng.class);
					i.putExtra("flag", "-2");
					startActivity(i);

				} else if (JuSystem.daili_status == -1) {

					Intent i = new Intent(RenZhengCentreActivity.this, JaltarenDailiRenZheng.class);
					i.putExtra("flag", "-1");
					startActivity(i);
				} else if (JuSystem.daili_status == 0) {

					Intent i = new Intent(RenZhengCentreActivity.this, JaltarenDailiRenZheng.class);
					i.putExtra("flag", "0");
					i.putExtra("pic_6", pic_6);
					startActivity(i);

				}
			}
		});
		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent qq=new Intent();
				qq.setClass(RenZhengCentreActivity.this, QQEdit.class);
				qq.putExtra("qq", JuSystem.qq_status+"");
				// The int status is sent as a String extra. Request codes 1 and 2 tell this launch
				// apart from the HonestProject one.
				startActivityForResult(qq, 1);
			}
		});
		chengxing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent hPro=new Intent(RenZhengCentreActivity.this,HonestProject.class);
				hPro.putExtra("bzj", JuSystem.chengxing_status+"");
				startActivityForResult(hPro, 2);
			}
		});
		
		yinghangka.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RPUitl.StartNoResult(RenZhengCentreActivity.this, MyBankCard.class);
			}
		});
	}

	private void getData() {
		// The bar is hidden at the start of handler case 1, before parsing, so it goes away even
		// when the JSON fails to parse.
		progressBar.setVisibility(View.VISIBLE);
		JuSystem.SendGetAndHandleWhat("http://api.example/nwd/pc_nwd_get_ident_status/access_token/"+ JuSystem.get_access_token(), handler, 1);
	}

	/**
	 * Bound to the main thread because the field is initialised during construction. Only what 1
	 * is handled, and msg.obj is parsed as a JSON string.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String json = (String) msg.obj;
			switch (msg.what) {
			case 1:
				progressBar.setVisibility(View.GONE);
				try {
					JSONObject js = new JSONObject(json);
					// getString throws JSONException for a missing key rather than returning null,
					// so one absent status skips the remaining fields and setdata. This reply
					// carries the code status under code_status, separate from its code key.
					if (js.getString("identify") != null) {
						JuSystem.identify_status=js.getInt("identify");
					}
					if (js.getString("shop") != null) {
						JuSystem.shop_status=js.getInt("shop");
					}
					if (js.getString("code_status") != null) {
						JuSystem.code_status=js.getInt("code_status");
					}
					if (js.getString("heto") != null) {
						JuSystem.daili_status=js.getInt("heto");
					}
		
					
					//已提交
					if (js.has("pic_1")) {
						// pic_1 must be present for any of the six to be read. The others fall
						// back to null, so an absent pic_5 becomes a null extra.
						pic_1=js.getString("pic_1");
						pic_2=js.optString("pic_2", null);
						pic_3=js.optString("pic_3", null);
						pic_4=js.optString("pic_4", null);
						pic_5=js.optString("pic_5", null);
						pic_6=js.optString("pic_6", null);
					}
					if (js.has("code")) {
						code=js.getString("code");
					}else {
						code="";
					}
					if (js.has("id_num")) {
						id_num=js.getString("id_num");
					}
				
					setdata();
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		// Refetches on each return, so changes made in the screens opened above show up when the
		// user comes back.
		getData();
		super.onResume();
	}
}
