/*
 * Adapts the card list from DepositBankList into rows: a real card becomes a tappable card row,
 * and a null entry becomes the "add card" row. Tapping a card returns it to the activity that
 * started the list and closes the list. Tapping the add row opens AddBankCard.
 */
package com.jaltaren.shop.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltaren.goodsImpl.BankCardImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.shop.R;

import java.util.ArrayList;

class DepositBankListAdapter2 extends BaseAdapter{
	/**
	 * Holds the same list object the activity passed in; it is not copied.
	 */
	private ArrayList<BankCardImpl> bankList ;
	private LayoutInflater inflater ;
	private Activity activity ;
	private Context context ;
	
	/**
	 * The activity is kept both as the result target for finish and as the Context for building
	 * rows.
	 */
	public DepositBankListAdapter2(ArrayList<BankCardImpl> List , Activity activity) {
		bankList = List ; 
		this.activity = activity ;
		context = activity ;
		inflater = LayoutInflater.from(activity);
	}
	@Override
	public int getCount() {
		return bankList.size();
	}

	@Override
	public Object getItem(int position) {
		return bankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view ;
		// null 项显示为“添加银行卡”
		if(bankList.get(position)!=null){
			final BankCardImpl bankInfo = bankList.get(position);
			// Builds a new row on every call and never reuses convertView.
			view = inflater.inflate(R.layout.get_deposit_bank_item, null);
			ImageView image = (ImageView) view.findViewById(R.id.get_deposit_bank_item_icon);
			TextView bankName = (TextView) view.findViewById(R.id.get_deposit_bank_item_name);
			TextView cardID = (TextView) view.findViewById(R.id.get_deposit_bank_item_numb);
			
			JuSystem.myImageLoader.displayImage(bankInfo.getBankIconUrl(), image);
			bankName.setText(bankInfo.getBankName());
			// Shows the card field as sent by the server, after the "尾号" prefix, with no trimming.
			cardID.setText("尾号" + bankInfo.getCardID());
			
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent data = new Intent();
					// The card goes in as a Serializable extra under "bank". GetDeposit reads it
					// back with getSerializableExtra, so BankCardImpl has to stay Serializable.
					data.putExtra("bank", bankInfo);
					// Result code 1 is what DepositBankList's caller gets back. GetDeposit checks
					// only the request code and whether data is non-null.
					activity.setResult(1, data);
					activity.finish();
				}
			});
		}else{
			TextView view2 = new TextView(context);
			view = view2 ;
			view2.setPadding(0, 15, 0, 15);
			view2.setGravity(Gravity.CENTER);
			view2.setTextSize(17);
			view2.setText("添加银行卡");
			view2.setTextColor(Color.parseColor("#909090"));
			view2.setBackgroundColor(Color.parseColor("#FFFFFF"));
			view2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Starts AddBankCard without asking for a result; a new card shows up only
					// after this list reloads.
					RPUitl.StartNoResult(activity,AddBankCard.class);
				}
			});
		}
		return view;
	}
}
