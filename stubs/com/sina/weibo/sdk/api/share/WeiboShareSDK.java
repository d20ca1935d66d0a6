// Stand-in for the Weibo SDK's share entry (com.sina.weibo.sdk.api.share.WeiboShareSDK). Weibo is "not
// installed" unless the system property "weibo.installed" is "true". When it is, a share request is
// accepted and answered the way Weibo answers: the sending activity gets a new intent carrying the
// response, which handleWeiboResponse hands to the handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

public class WeiboShareSDK {
    private static final String EXTRA_ERR = "_weibo_resp_errcode";
    private static final String EXTRA_TRANSACTION = "_weibo_transaction";

    public static boolean isInstalled() {
        return "true".equals(System.getProperty("weibo.installed"));
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return isInstalled();
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return isInstalled();
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return isInstalled();
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return isInstalled() ? 10351 : -1;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                if (!isInstalled()) {
                    return false;
                }
                Intent answer = new Intent(activity, activity.getClass());
                answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                answer.putExtra(EXTRA_ERR, WBConstants.ErrorCode.ERR_OK);
                answer.putExtra(EXTRA_TRANSACTION, request.transaction);
                activity.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERR, WBConstants.ErrorCode.ERR_FAIL);
                response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
