/*
 * Starts a WeChat payment. The caller's pay-info JSON is parsed into a PayReq tagged with the
 * order id, then sent through a WeChat SDK API registered under the app id. startPay is the public
 * entry point and forwards to the private sender.
 */
package com.sollerix.coco.pay;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.sollerix.coco.R;

import org.json.JSONObject;

public class WxPayLauncher {
	
	/**
	 * Returns false when the JSON is malformed or lacks any of the six keys, or when WeChat is not
	 * installed, in which case a toast is shown. Otherwise it returns what sendReq reports.
	 */
	private boolean sendPayRequest(Context context, String payInfo, String order_id){
		boolean result = false;
		String wxAppId="YOUR_WECHAT_APP_ID";
		PayReq req = new PayReq();
		try {
			// getString throws on any missing key, so a single absent field aborts the whole
			// request.
			JSONObject json=new JSONObject(payInfo);
			req.appId=wxAppId;
			req.partnerId=json.getString("partnerid");
			req.prepayId=json.getString("prepayid");
			req.nonceStr=json.getString("noncestr");
			req.timeStamp=json.getString("timestamp");
			req.packageValue=json.getString("package");
			req.sign=json.getString("sign");
			Log.d("PAY", "partnerId:" + req.partnerId);
			Log.d("PAY", "prepayId:" + req.prepayId);
			Log.d("PAY", "nonceStr:" + req.nonceStr);
			Log.d("PAY", "timeStamp:" + req.timeStamp);
			Log.d("PAY", "packageValue:" + req.packageValue);
			Log.d("PAY", "sign:" + req.sign);
			// Order 42, for example, gives extData "pay_42".
			req.extData = "pay_" + order_id;
		} catch (Exception e) {
			e.printStackTrace();
			return result;
		}
		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		// The app id is registered before the install check and sendReq are called.
		msgApi.registerApp(wxAppId);

		if (!msgApi.isWXAppInstalled()) {
			Toast.makeText(context, R.string.not_installed_wx, Toast.LENGTH_SHORT).show();
		} else {
			result = msgApi.sendReq(req);
		}
		return result;
	}

	/**
	 * Shows a toast through context, so it should be called on a thread with a Looper, normally
	 * the UI thread.
	 */
	public void startPay(final Context context, final String payInfo, final String order_id) {
		sendPayRequest(context,payInfo,order_id);
	}
}
