/*
 * Handles a tap on the WeChat-binding entry by logging an analytics event and calling the
 * activity's registerWxApp. When WeChat is not installed, it toasts a prompt. Otherwise it sends
 * an auth request for the snsapi_userinfo scope, tagged with the "bind" transaction. Any exception
 * thrown inside the try is caught and only logged.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.utils.LogUtil;

class WeChatBindClickListener implements View.OnClickListener {
    final ThirdAccountActivity activity;

    WeChatBindClickListener(ThirdAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_ThirdAccountActivity", "绑定微信");
        activity.registerWxApp();
        try {
            if (!activity.wxApi.isWXAppInstalled()) {
                Toast.makeText(activity, "请安装微信！", Toast.LENGTH_SHORT).show();
            } else {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                req.transaction = "bind";
                activity.wxApi.sendReq(req);
            }
        } catch (Exception e) {
            LogUtil.logDebug("initWeiXin", "微信内部错误");
        }
    }
}
