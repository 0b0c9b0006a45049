/*
 * Receives callbacks from the WeChat SDK. onCreate builds the API object with the app id and
 * passes it the launching intent. onNewIntent passes any later intent the same way. The SDK then
 * calls onReq or onResp, and onResp logs the result code's name and closes the activity whatever
 * the outcome.
 */
package com.jaltaren.shop.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jaltaren.httpsUtil.RPUitl;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	private final String app_id="YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
		api= WXAPIFactory.createWXAPI(this, app_id,false);
		// Passing this as handler is what routes the SDK's parsed result into onReq or onResp
		// below.
		api.handleIntent(getIntent(), this);
			
	}
	
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the newest launch instead of
		// the first one.
		setIntent(intent);
		// Relies on api having been created in onCreate before any new intent arrives.
		api.handleIntent(intent,this);
	}
	
	
	@Override
	public void onReq(BaseReq req) {
		Log.e("TAG", "----------------onReq--------------");
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("TAG", "---------------onResp---------------");
		// Every branch, including unknown codes, finishes the activity, so it never lingers on
		// screen after a response.
		switch (resp.errCode) {
        case BaseResp.ErrCode.ERR_OK:
        	RPUitl.Log("ERR_OK");
            finish();
            break;
        case BaseResp.ErrCode.ERR_USER_CANCEL:
        	RPUitl.Log("ERR_USER_CANCEL");
            finish();
            break;
        case BaseResp.ErrCode.ERR_AUTH_DENIED:
        	RPUitl.Log("ERR_AUTH_DENIED");
            finish();
            break;
        case BaseResp.ErrCode.ERR_UNSUPPORT:
        	RPUitl.Log("ERR_UNSUPPORT");
            finish();
            break;
        default:
        	RPUitl.Log("ERR_UNKNOW");
            finish();
            break;
    }
	}

}
