/*
 * Binds a list of JinhuoBean items to rows showing picture, title, volume and price, and makes
 * each row's llcat area a gate on the global JuSystem verification statuses. When both identity
 * and shop status are 1, a click opens a CatPopupWindow for the item's num_iid, anchored on the
 * activity window's decor view. Otherwise it shows either a "go verify" dialog built by setdialog
 * or a pending-review dialog built by setshenhedialog. The dialogs are held in fields so their
 * close buttons can reach them, and each new dialog replaces the one held before.
 */
package com.jaltaren.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.shop.R;
import com.jaltaren.shop.JaltarenIdentity;
import com.jaltaren.shop.JaltarenShopRenZheng;
import com.jaltaren.shop.activity.CatPopupWindow;
import com.jaltaren.shop.vo.JinhuoBean;

import java.util.ArrayList;

public class LeibieInfoAdapter extends BaseAdapter {

	private Activity context;
	private LayoutInflater inflater;
	private ArrayList<JinhuoBean> jinhuo = new ArrayList<JinhuoBean>();
	private CatPopupWindow cat;
	public Window window;
	private AlertDialog.Builder builder,builder1;
	private AlertDialog alertDialog,alertDialog1;

	public LeibieInfoAdapter(Activity context, ArrayList<JinhuoBean> jinhuo) {
		this.context = context;
		this.jinhuo = jinhuo;
		inflater = LayoutInflater.from(context);
		// The activity window is captured once here so that later clicks can anchor the popup on
		// its decor view.
		window = context.getWindow();
	}

	@Override
	public int getCount() {
		return jinhuo.size();
	}

	@Override
	public Object getItem(int arg0) {
		return jinhuo.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Rows are recycled: a view is inflated and given a holder only when convertView is null;
		// otherwise the holder stored in its tag is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.leibie_info, null);
			holder = new ViewHolder();
			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.llcat = (LinearLayout) convertView.findViewById(R.id.llcat);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(jinhuo.get(position).getTitle());
		holder.number.setText(jinhuo.get(position).getVolume());
		holder.price.setText("¥" + jinhuo.get(position).getPrice());
		JuSystem.myImageLoader.displayImage(
				jinhuo.get(position).getPic_url(), holder.photo);
		holder.llcat.setTag(holder);
		// A fresh listener is set on every bind, so a recycled row always acts on the item at its
		// current position rather than the one it first showed.
		holder.llcat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Identity status is checked before shop status. For example, identity 1 with shop
				// -2 fails the first test, skips the three identity branches and reaches
				// setdialog(3). A combination that matches no branch does nothing on click.
				if (JuSystem.identify_status == 1 && JuSystem.shop_status == 1) {
					cat = new CatPopupWindow(context, jinhuo.get(position)
							.getNum_iid());
					cat.showPopupWindow(window.getDecorView());
				} else if (JuSystem.identify_status == -2) {// 还没有进行身份认证
					setdialog(1);
				} else if (JuSystem.identify_status == -1) {// 身份认证失败
					setdialog(2);
				} else if (JuSystem.identify_status == 0) {// 正在认证中
					setshenhedialog();
				}else if(JuSystem.shop_status == -2){//还没有进行店铺认证
					setdialog(3);
				}else if(JuSystem.shop_status == -1){//店铺认证失败
					setdialog(4);
				}else if(JuSystem.shop_status == 0){
					setshenhedialog();
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView photo;
		TextView title;
		TextView number;
		TextView price;
		LinearLayout llcat;
	}

	/**
	 * Shows a dialog for a verification still under review. tvguanbi closes it through
	 * alertDialog1, which this same call assigns before the dialog is shown.
	 */
	private void setshenhedialog() {//认证审核
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.renzheng_shenghe, null);
		TextView tvguanbi = (TextView) layout.findViewById(R.id.tvguanbi);
		tvguanbi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog1.dismiss();
			}
		});
		builder1 = new AlertDialog.Builder(context);
		alertDialog1 = builder1.create();
		alertDialog1.setView(layout, 0, 0, 0, 0);
		alertDialog1.setCanceledOnTouchOutside(false);
		alertDialog1.show();
	}

	/**
	 * s picks both the message and the target screen: 1 and 2 are identity (not started, failed),
	 * and 3 and 4 are shop. A value outside 1 to 4 leaves the layout's default text and makes the
	 * confirm button do nothing.
	 */
	private void setdialog(final int s) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.shengfeng_renzheng_dialog, null);
		TextView tvrenzheng = (TextView) layout.findViewById(R.id.tvrenzheng);
		TextView tvrenzheng2 = (TextView) layout.findViewById(R.id.tvrenzheng2);
		TextView tvliji = (TextView) layout.findViewById(R.id.tvliji);
		TextView tvzanbu = (TextView) layout.findViewById(R.id.tvzanbu);
		if(s == 1){
			tvrenzheng.setText("您还没有进行身份认证");
			tvrenzheng2.setText("是否认证?");
		}else if(s == 2){
			tvrenzheng.setText("您的身份认证未通过");
			tvrenzheng2.setText("是否重新认证?");
		}else if(s == 3){
			tvrenzheng.setText("您还没有进行店铺认证");
			tvrenzheng2.setText("是否认证?");
		}else if(s == 4){
			tvrenzheng.setText("您的店铺认证未通过");
			tvrenzheng2.setText("是否重新认证?");
		}
		tvliji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag extra mirrors the status that led here: "-2" for not yet verified and
				// "-1" for failed. The same pair is sent to the identity screen and to the shop
				// screen.
				if (s == 1) {
					Intent i = new Intent(context, JaltarenIdentity.class);
					i.putExtra("flag", "-2");
					context.startActivity(i);
				} else if (s == 2) {
					Intent i = new Intent(context, JaltarenIdentity.class);
					i.putExtra("flag", "-1");
					context.startActivity(i);
				}else if(s ==3){
					Intent i = new Intent(context, JaltarenShopRenZheng.class);
					i.putExtra("flag", "-2");
					context.startActivity(i);
				}else if(s ==4){
					Intent i = new Intent(context, JaltarenShopRenZheng.class);
					i.putExtra("flag", "-1");
					context.startActivity(i);
				}
			}
		});
		tvzanbu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// tvzanbu dismisses through the field, which holds the dialog most recently
				// created by setdialog.
				alertDialog.dismiss();
			}
		});
		builder = new AlertDialog.Builder(context);
		alertDialog = builder.create();
		alertDialog.setView(layout, 0, 0, 0, 0);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}
}
