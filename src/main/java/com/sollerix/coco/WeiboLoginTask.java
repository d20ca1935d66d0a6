/*
 * exchanges a Weibo authorization for an account on the app's server. A fixed progress dialog is
 * shown first. In the background the task posts the Weibo uid, the access token and the device
 * token id. On a reply whose state is ok, it saves the returned user name, id and both HTTP keys
 * to the stored account, syncs personal details, records weibo as login mode, registers push for
 * the user id and broadcasts the after-login action. The main-thread step dismisses the dialog,
 * then calls onLoginSuccess or shows a failure toast.
 */
package com.sollerix.coco;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.g.DeviceInfo;
import com.sollerix.coco.utils.AccountUtils;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class WeiboLoginTask extends AsyncTask<String, Void, String> {
    final WeiboAuthCallback callback;
    /**
     * created in onPreExecute and dismissed in onWeiboLoginResult, both on the main thread
     */
    ProgressDialog dialog;

    /**
     * returns ok only when every step succeeds; a null or empty response, a state other than ok,
     * or any exception while parsing or saving gives null
     */
    protected String requestWeiboLogin(String... params) {
        List<NameValuePair> postData = new ArrayList<>();
        // uid is read through get and toString, so the value is sent as text whatever type the
        // bundle stores it as
        postData.add(new NameValuePair("weiboId", bundle.get("uid").toString()));
        postData.add(new NameValuePair("token", bundle.getString("access_token")));
        DeviceInfo deviceInfo = new DeviceInfo(callback.activity);
        postData.add(new NameValuePair("deviceId", deviceInfo.getTokenId()));
        String response = HttpRequestUtil.httpPostAuth(callback.activity, "https://calendar-service.example/weibo/coco/sso2.do", postData);
        if (response != null && response.length() > 0) {
            try {
                JSONObject result = new JSONObject(response);
                // state is compared ignoring case, so OK also succeeds; a reply without state
                // falls through to null
                if (result.has("state") && result.getString("state").equalsIgnoreCase("ok")) {
                    String username = result.getString("username");
                    Long userid = result.getLong("userid");
                    AccountManager accountManager = new AccountManager(callback.activity);
                    AccountInfo account = accountManager.getAccount();
                    account.setAccountName(username);
                    account.setUserId(userid);
                    account.setHttpToken(result.getString("x-365-http-key"));
                    account.setHttpsToken(result.getString("x-365-https-key"));
                    // save runs only after all four values have been read; a missing field throws
                    // first, and the catch returns null
                    account.save(callback.activity);
                    AccountUtils.syncPersonalDetail(callback.activity);
                    LoginHelper.setLoginMode("weibo", callback.activity);
                    callback.activity.setThirdPartyLogin("weibo");
                    // push is registered under the user id converted to text
                    XGPushManager.registerPush(callback.activity,
                            String.valueOf(account.getUserId()));
                    Intent broadcast = new Intent("coco.action.after.login");
                    callback.activity.sendBroadcast(broadcast);
                    return "ok";
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    final Bundle bundle;

    WeiboLoginTask(WeiboAuthCallback callback, Bundle bundle) {
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    protected void onPreExecute() {
        dialog = new ProgressDialog(callback.activity);
        dialog.setMessage(callback.activity.getString(R.string.retrieving_account_information));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        return requestWeiboLogin(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onWeiboLoginResult(result);
    }

    protected void onWeiboLoginResult(String result) {
        dialog.dismiss();
        if (result != null && result.equals("ok")) {
            MobclickAgent.onEvent(callback.activity, "5'9_LoginActivity", "微博登录成功");
            callback.activity.onLoginSuccess();
        } else {
            MobclickAgent.onEvent(callback.activity, "5'9_LoginActivity", "微博登录失败");
            Toast.makeText(callback.activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
