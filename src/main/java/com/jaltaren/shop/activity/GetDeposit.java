/*
 * Submits a wallet withdrawal to a chosen bank card. It opens with the card saved by JuSystem, and
 * the user can pick another card from DepositBankList, which is returned through onActivityResult
 * and saved as the new default. On commit, getCommitPath checks the input and fills the parallel
 * name and value lists. The POST reply comes back on the handler, which closes the progress dialog
 * and finishes the screen when the status is 1.
 */
package com.jaltaren.shop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltaren.goodsImpl.BankCardImpl;
import com.jaltaren.httpsUtil.JuSystem;
import com.jaltaren.httpsUtil.RPUitl;
import com.jaltaren.interfaces.Obersion;
import com.jaltaren.shop.R;
import com.jaltaren.swipe.activity.ChenActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDeposit extends ChenActivity implements OnClickListener {
	private TextView back , title , bankCardID , maxMoney , bankName;
	private Button commit ;
	/**
	 * bankTime is the value sent as "bank_time" to pick the card. It stays null until a saved or
	 * chosen card supplies it.
	 */
	private String maxAmount ,path = "https://api.store.example/wallet/return_money_bank/access_token/" + JuSystem.get_access_token(), bankTime ;
	private ImageView bankIcon ;
	private EditText canDepositAmount ;
	private ArrayList<String> paramName , paramValue ;
	private ProgressDialog dialog ;
	private RelativeLayout selectBank ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_deposit);
		init();
		Intent intent = getIntent();
		// maxAmount must parse as a double, because getCommitPath compares against it.
		maxAmount = intent.getStringExtra("money");
		maxMoney.setText(intent.getStringExtra("money"));
		BankCardImpl bankInfo = JuSystem.getBankInfo();
		// Each saved field is used only when it is not empty, so a first-time user sees the layout
		// defaults and has no bankTime.
		if(!bankInfo.getBankIconUrl().equals("")){
			JuSystem.myImageLoader.displayImage(bankInfo.getBankIconUrl(), bankIcon);
		}
		if(!bankInfo.getBankName().equals("")){
			bankName.setText(bankInfo.getBankName());
		}
		if(!bankInfo.getCardID().equals("")){
			bankCardID.setVisibility(View.VISIBLE);
			bankCardID.setText("尾号"+bankInfo.getCardID());
		}
		if(!bankInfo.getBundleTime().equals("")){
			bankTime = bankInfo.getBundleTime();
		}
	}
	/**
	 * 初始化
	 */
	private void init(){
		back = (TextView) findViewById(R.id.get_deposit_title).findViewById(R.id.jaltaren_left_but_black);
		title = (TextView) findViewById(R.id.get_deposit_title).findViewById(R.id.jaltaren_title_black);
		
		selectBank = (RelativeLayout) findViewById(R.id.get_deposit_bank_select_bank);
		bankIcon = (ImageView) findViewById(R.id.get_deposit_bank_icon);
		bankName = (TextView) findViewById(R.id.get_deposit_bank_name);
		bankCardID = (TextView) findViewById(R.id.get_deposit_bank_cardID);
		canDepositAmount = (EditText) findViewById(R.id.get_deposit_bank_input);
		maxMoney = (TextView) findViewById(R.id.get_deposit_bank_maxout);
		commit = (Button) findViewById(R.id.get_deposit_bank_commit);
		
		paramName = new ArrayList<String>();
		paramValue = new ArrayList<String>();
		dialog = new ProgressDialog(this);
		
		back.setOnClickListener(this);
		commit.setOnClickListener(this);
		selectBank.setOnClickListener(this);
		
		title.setText("提现");
	}
	/**
	 * 获取提交参数，返回是否可以提交
	 */
	private boolean getCommitPath(){
		boolean canCommit = false ;
		paramName.clear();
		paramValue.clear();
		
		String inputedMoney = canDepositAmount.getText().toString();
		
		if(TextUtils.isEmpty(bankTime)){
			RPUitl.ShowToast(this,"请选择提现的银行卡！");
		}else{
			// bank_time is added even when the amount check then fails, but the lists are only
			// sent when the method returns true.
			paramName.add("bank_time");
			paramValue.add(bankTime);
			if(TextUtils.isEmpty(inputedMoney)){
				RPUitl.ShowToast(this,"请输入提现金额！");
			}else if(!isNumber(inputedMoney)){
				RPUitl.ShowToast(this,"请输入提现金额！");
			}else if(Double.parseDouble(inputedMoney) > Double.parseDouble(maxAmount)){
				RPUitl.ShowToast(this,"提现金额不可大于钱包总金额！");
			}else{
				paramName.add("r_money");
				paramValue.add(inputedMoney);
				canCommit = true ;
			}
		}
		return canCommit;
	}
	/**
	 * Accepts anything Double.parseDouble accepts, including forms such as "1e2".
	 */
	private boolean isNumber(String s){
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.get_deposit_bank_select_bank:
			Intent intent = new Intent(this,DepositBankList.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.get_deposit_bank_commit:
			if(getCommitPath()){
				// The request is started before the progress bar is shown; the handler dismisses
				// the dialog when the reply arrives.
				JuSystem.SendPostWithHandle(path, handler, paramName, paramValue);
				JuSystem.showLoadBar(dialog, "提现", "正在提现，请稍后...");
			}
			break;
		case R.id.jaltaren_left_but_black:
			finish();
			break;
		}
	}
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the raw response text from JuSystem.SendPostWithHandle.
			String json = (String)msg.obj ;
			
			try {
				JSONObject data = new JSONObject(json);
				if(data.getInt("status")==1){
					// Tells the screens registered with Obersion to reload, then returns result
					// code 1 to the caller.
					Obersion.referesh();
					setResult(1);
					finish();
				}
				// The server's msg is shown for both success and failure.
				RPUitl.ShowToast(GetDeposit.this, data.getString("msg"));
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				// Runs even on a parse error, so the progress dialog never stays open.
				dialog.dismiss();
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked: a chosen card arrives with data, and backing out arrives
		// with null data.
		if(requestCode == 1 && data!=null){
			BankCardImpl bankInfo = (BankCardImpl) data.getSerializableExtra("bank");
			bankCardID.setVisibility(View.VISIBLE);
			JuSystem.myImageLoader.displayImage(bankInfo.getBankIconUrl(), bankIcon);
			bankName.setText(bankInfo.getBankName());
			bankCardID.setText("尾号"+bankInfo.getCardID());
			bankTime = bankInfo.getBundleTime();
			
			// Saves the chosen card so that the next time this screen opens it starts with that
			// card.
			JuSystem.saveBankInfo(bankInfo);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
