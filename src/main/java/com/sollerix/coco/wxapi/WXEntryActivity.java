/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand the intent to the SDK, which calls
 * onReq or onResp here. Every request sends the user to MainTab or Login and closes the activity.
 * Successful responses are routed by transaction: login and bind codes go to WXMessageHandler as
 * messages 3 and 4, invites reopen the schedule preview, and anything else counts as a finished
 * share with a rate dialog. Failed responses show a toast and close the activity.
 */
package com.sollerix.coco.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.social.UMPlatformData;
import com.umeng.analytics.social.UMPlatformData.UMedia;
import com.sollerix.coco.BaseActivity;
import com.sollerix.coco.Login;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.schedule.SchedulePreviewActivity;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.view.RateDialog;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	/**
	 * Messages posted here are handled after onResp returns, so the code still reaches
	 * WXMessageHandler although onResp has already called finish.
	 */
	private Handler handler = new WXMessageHandler(this);

	private String code;
	private IWXAPI api;

	

	private void onWxLaunch() {
		navigateToEntry();
	}
	
	private void onWxShowMessage(ShowMessageFromWX.Req req) {
		
		navigateToEntry();
	}
	
	private void navigateToEntry() {
		Intent intent = new Intent();
        // A user id above zero opens MainTab, zero or below opens Login; finishing drops this
        // activity from the back stack.
        if (new AccountManager(this).getAccount().getUserId()>0) {
            intent.setClass(this, MainTab.class);
        } else {
            intent.setClass(this, Login.class);
        }
        startActivity(intent);
        finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_layout);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
        api.registerApp("YOUR_WECHAT_APP_ID");

	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in step with the newest intent, which goes to the same api
		// instance.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq baseReq) {
        // Every branch ends in navigateToEntry, so any request closes this activity.
        switch (baseReq.getType()) {
	        case 3:
	            onWxLaunch();
	            break;
	        case 4:
	            onWxShowMessage((ShowMessageFromWX.Req) baseReq);
	            break;
	        default:
	            navigateToEntry();
	            break;
        }
	}


	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			String type = resp.transaction;
			// Login and bind both cast to SendAuth.Resp; a failed cast is caught and logged, and
			// the activity still finishes without sending a message.
			if (type.equals("login")) {
				try {
					SendAuth.Resp response = (SendAuth.Resp) resp;

					code = response.code;
					LogUtil.logDebug("onResp", "mCode received");
					Message msg = handler.obtainMessage();
					msg.what = 3;
					msg.obj = code;
					handler.sendMessage(msg);
					LogUtil.logTagged("WXEntryActivity", "onResp", "code received");
				} catch (Exception e) {
					LogUtil.logDebug("onResp", "微信内部错误");
					e.printStackTrace();
				}
				this.finish();
			} else if (type.equals("bind")) {
				try {
					SendAuth.Resp response = (SendAuth.Resp) resp;

					code = response.code;
					LogUtil.logDebug("onResp", "mCode received");
					Message msg = handler.obtainMessage();
					msg.what = 4;
					msg.obj = code;
					handler.sendMessage(msg);
					LogUtil.logTagged("WXEntryActivity", "onResp", "code received");
				} catch (Exception e) {
					LogUtil.logDebug("onResp", "微信内部错误");
					e.printStackTrace();
				}
				this.finish();
			} else if (type.startsWith("invite")) {
				// REORDER_TO_FRONT brings an existing preview activity forward; wx_invite carries
				// RESULT_OK.
				Intent intent = new Intent(this, SchedulePreviewActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("wx_invite", Activity.RESULT_OK);
				startActivity(intent);
				this.finish();
			} else {
				// Records a social event under the user id; the activity stays open until the rate
				// dialog is dismissed, when DismissFinishListener finishes it.
				MobclickAgent.onSocialEvent(this, new UMPlatformData(UMedia.WEIXIN_FRIENDS, (new AccountManager(this)).getAccount().getUserId() + ""));
				RateDialog.show(WXEntryActivity.this, new DismissFinishListener(this));
				Toast.makeText(this, R.string.errcode_success, Toast.LENGTH_LONG).show();
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, R.string.errcode_cancel, Toast.LENGTH_LONG).show();
			this.finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, R.string.errcode_deny, Toast.LENGTH_LONG).show();
			this.finish();
			break;
		default:
			Toast.makeText(this, R.string.errcode_unknown, Toast.LENGTH_LONG).show();
			this.finish();
			break;
		}

	}
}
