/*
 * Shows bank cards as card-shaped rows, treating the last list entry as an "add card" tile rather
 * than a card. Because rows are recycled, each bind explicitly sets visibility, background and
 * click behaviour for both cases. The add tile starts AddBankCard for a result with request code
 * 1, and that result returns to the hosting activity.
 */
package com.jaltaren.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.goodsImpl.BankCardImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;
import com.jaltaren.shop.activity.AddBankCard;

import java.util.ArrayList;

public class MyBankCardAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<BankCardImpl> list;
	private Activity activity;

	public MyBankCardAdapter(Activity activity, ArrayList<BankCardImpl> list) {
		this.inflater = LayoutInflater.from(activity);
		this.list = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BankCardImpl cardInfo = list.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.my_bank_card_item, null);

			RelativeLayout rela = (RelativeLayout) convertView.findViewById(R.id.bank_card_item_rale);
			// Sizing happens only when a row is inflated; recycled rows keep the size already set.
			initViewSize(rela);
			holder.cardBg = rela;
			holder.bankName = (TextView) convertView
					.findViewById(R.id.bank_card_item_bank_name);
			holder.userName = (TextView) convertView
					.findViewById(R.id.bank_card_item_user_name);
			holder.cardType = (TextView) convertView
					.findViewById(R.id.bank_card_item_type);
			holder.cardNumb1 = (TextView) convertView
					.findViewById(R.id.bank_card_item_number1);
			holder.cardNumb2 = (TextView) convertView
					.findViewById(R.id.bank_card_item_number2);
			holder.cardNumb3 = (TextView) convertView
					.findViewById(R.id.bank_card_item_number3);
			holder.cardNumb4 = (TextView) convertView
					.findViewById(R.id.bank_card_item_number4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The last position is always the add tile, whatever its list item holds. An empty list
		// shows no rows at all, including no add tile.
		if (position == list.size() - 1) {
			holder.cardNumb1.setVisibility(View.GONE);
			holder.cardNumb2.setVisibility(View.GONE);
			holder.cardNumb3.setVisibility(View.GONE);
			holder.cardNumb4.setVisibility(View.GONE);
			holder.cardType.setVisibility(View.GONE);
			holder.bankName.setVisibility(View.GONE);
			holder.userName.setVisibility(View.GONE);
			holder.cardBg.setBackgroundResource(R.drawable.add_card_bg);
			holder.cardBg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					RPUitl.StartForResult(activity, AddBankCard.class, 1);
				}
			} );
		} else {
			holder.cardNumb1.setVisibility(View.VISIBLE);
			holder.cardNumb2.setVisibility(View.VISIBLE);
			holder.cardNumb3.setVisibility(View.VISIBLE);
			holder.cardNumb4.setVisibility(View.VISIBLE);
			holder.cardType.setVisibility(View.VISIBLE);
			holder.bankName.setVisibility(View.VISIBLE);
			holder.userName.setVisibility(View.VISIBLE);

			// Only the fourth number group shows data from the card; the first three are fixed
			// asterisks.
			holder.cardNumb1.setText("****");
			holder.cardNumb2.setText("****");
			holder.cardNumb3.setText("****");

			holder.cardBg.setBackgroundResource(R.drawable.card_bg);
			holder.cardNumb4.setText(cardInfo.getCardID());
			holder.bankName.setText(cardInfo.getBankName());
			holder.cardType.setText("储存卡");
			holder.userName.setText(cardInfo.getUserName());
			
			// Setting a click listener on the add tile made the view clickable. Turning clickable
			// off stops that listener from firing once a recycled tile shows a real card.
			holder.cardBg.setClickable(false);
		}
		return convertView;
	}

	private void initViewSize(RelativeLayout rela) {
		
		// The cast requires the card container's parent in the row layout to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rela.getLayoutParams();
		// Width is 92% of the screen, truncated, and height keeps a 58:33 ratio. A 1080-pixel
		// screen gives 993 wide and 993 * 33 / 58 = 564 high.
		int cardWidth = (int) (JuSystem.getScreenWidth() * 0.92);
		params.width = cardWidth;
		params.height = params.width * 33 / 58;
		rela.setLayoutParams(params);
	}

	class ViewHolder {
		private RelativeLayout cardBg;
		private TextView cardNumb1, cardNumb2, cardNumb3;
		private TextView cardType, userName, bankName, cardNumb4;
	}
}
