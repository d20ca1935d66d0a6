/*
 * Starts WeChat authorization on click. If the WeChat app is missing, it shows a toast; otherwise
 * it sends a SendAuth request for the snsapi_userinfo scope. Any exception from the SDK is only
 * logged at debug level, and the authorization result is not handled here.
 */
package com.sollerix.coco.view;

import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.sollerix.coco.utils.LogUtil;

class WeChatLoginClickListener implements View.OnClickListener{

    final LoginPromoteActivity activity;

    WeChatLoginClickListener(LoginPromoteActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View arg0) {
        try{
            if(!activity.wxApi.isWXAppInstalled()) {
                Toast.makeText(activity, "请安装微信！", Toast.LENGTH_SHORT).show();
                return;
            }
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            req.transaction = "login";
            activity.wxApi.sendReq(req);
        }catch (Exception e){
            LogUtil.logDebug("initWeiXin","微信内部错误");
        }
    }
}
