/*
 * Receives WeChat Pay results: the SDK is handed each launching intent and calls onResp, which
 * toasts the outcome and broadcasts it within the app. onReq does nothing, and the activity
 * finishes after every response.
 */
package com.sollerix.coco.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.R;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        setContentView(R.layout.empty_layout);
		
		api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 微信支付的回调类型
		if(resp.getType() == 5) {
			PayResp p = (PayResp) resp;
			String extraData =p.extData;
			Intent intent = new Intent();
			intent.setAction("com.coco.action.payresult");
			// Code 0 toasts success, -2 cancellation and any other code failure; the broadcast
			// carries the raw code in each case.
			if (resp.errCode == 0) {
				Toast.makeText(this, "支付成功", 
						Toast.LENGTH_SHORT).show();
			} else if (resp.errCode == -2) {
				Toast.makeText(this, "支付已取消", 
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "支付未成功", 
						Toast.LENGTH_SHORT).show();
			}
			// The broadcast under com.coco.action.payresult carries the error code and the extData
			// string from the pay response.
			intent.putExtra("errcode", resp.errCode);
			intent.putExtra("data", extraData);
			sendBroadcast(intent);
		}
		finish();
	}
}
