// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). WeChat is "not installed"
// unless the system property "wechat.installed" is "true". When it is, a request is answered the way
// WeChat answers: the app's wxapi.WXEntryActivity (or wxapi.WXPayEntryActivity for a payment) is started
// with the response, which handleIntent hands to the event handler. A share is accepted; a sign-in
// returns the code in the system property "wechat.auth.code", or is denied when that is unset; a
// payment always answers unpaid (ERR_COMM).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
    private static final String EXTRA_EXT = "_wxapi_payresp_extdata";

    /**
     * Both factories drop appId (and checkSignature), which the real SDK keeps for registering and
     * requests.
     */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return isWXAppInstalled();
        }

        @Override
        public void unregisterApp() {
        }

        @Override
        public boolean isWXAppInstalled() {
            return "true".equals(System.getProperty("wechat.installed"));
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return isWXAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!isWXAppInstalled()) {
                return false;
            }
            Intent answer = new Intent();
            answer.putExtra(EXTRA_TYPE, req.getType());
            answer.putExtra(EXTRA_TRANSACTION, req.transaction);
            String entry = ".wxapi.WXEntryActivity";
            int err = BaseResp.ErrCode.ERR_OK;
            if (req instanceof PayReq) {
                entry = ".wxapi.WXPayEntryActivity";
                err = BaseResp.ErrCode.ERR_COMM;
                answer.putExtra(EXTRA_EXT, ((PayReq) req).extData);
            } else if (req instanceof SendAuth.Req) {
                String code = System.getProperty("wechat.auth.code");
                err = code == null ? BaseResp.ErrCode.ERR_AUTH_DENIED : BaseResp.ErrCode.ERR_OK;
                answer.putExtra(EXTRA_CODE, code);
                answer.putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            }
            answer.putExtra(EXTRA_ERR, err);
            answer.setClassName(context.getPackageName(), context.getPackageName() + entry);
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            // Any type other than sign-in or payment, ShowMessageFromWX's 4 included, becomes a
            // SendMessageToWX.Resp and goes to onResp, whereas the real SDK hands requests from
            // WeChat such as ShowMessageFromWX to onReq.
            switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
                case SendAuth.TYPE:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_CODE);
                    auth.state = intent.getStringExtra(EXTRA_STATE);
                    resp = auth;
                    break;
                case PayReq.TYPE:
                    PayResp pay = new PayResp();
                    pay.extData = intent.getStringExtra(EXTRA_EXT);
                    resp = pay;
                    break;
                default:
                    resp = new SendMessageToWX.Resp();
                    break;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR, BaseResp.ErrCode.ERR_COMM);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            handler.onResp(resp);
            return true;
        }
    }
}
