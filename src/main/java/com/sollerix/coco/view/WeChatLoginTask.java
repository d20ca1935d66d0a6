/*
 * Exchanges the authorization code in activity.wxCode for an app account on a background thread
 * behind a progress dialog that cannot be cancelled. The code is read when the background work
 * starts, so it has to be set before execute. On a server state of ok, it stores the username,
 * user id and two tokens, syncs the profile, records the wx login mode, registers push, broadcasts
 * the after-login action, identifies the user for analytics and returns ok. Anything else returns
 * null, and onLoginResult then calls onLoginSuccess or shows a failure toast.
 */
package com.sollerix.coco.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.DeviceInfo;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.AccountUtils;
import com.sollerix.coco.utils.http.NameValuePair;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class WeChatLoginTask extends AsyncTask {

    final LoginPromoteActivity activity;
    ProgressDialog progressDialog;

    WeChatLoginTask(LoginPromoteActivity activity){
        this.activity = activity;
    }

    protected String loginToServer(String... strings) {
        List<NameValuePair> params = new ArrayList();
        params.add(new NameValuePair("code", activity.wxCode));
        DeviceInfo deviceTools = new DeviceInfo(activity);
        params.add(new NameValuePair("deviceId", deviceTools.getTokenId()));
        String url = "https://service.example/wx/coco/login"+"2"+".do";
        String result = HttpRequestUtil.httpPostAuth(activity, url, params);
        // A null or empty reply, a state other than ok, or any exception while reading fields all
        // give null, which onLoginResult reports as a failed login.
        if (result != null && result.length() > 0) {
            try {
                JSONObject responseJson = new JSONObject(result);
                if (responseJson.has("state") && responseJson.getString("state").compareTo("ok") == 0) {
                    String account = responseJson.getString("username");
                    Long userId = responseJson.getLong("userid");
                    AccountManager accountDao = new AccountManager(activity);
                    AccountInfo myAccount = accountDao.getAccount();
                    myAccount.setAccountName(account);
                    myAccount.setUserId(userId);
                    myAccount.setHttpToken(responseJson.getString("x-365-http-key"));
                    myAccount.setHttpsToken(responseJson.getString("x-365-https-key"));
                    myAccount.save(activity);

                    AccountUtils.syncPersonalDetail(activity);
                    LoginHelper.setLoginMode("wx", activity);
                    activity.loginWithPlatform("wx");
                    //xg
                    XGPushManager.registerPush(activity, String.valueOf(myAccount.getUserId()));
                    activity.sendBroadcast(new Intent("coco.action.after.login"));

                    /*************诸葛sdk***************/
                    JSONObject attr = new JSONObject();
                    // Profile fields for the analytics identity come from the stored account, not
                    // from this reply.
                    attr.put("name", myAccount.getNickname());
                    attr.put("email", myAccount.getEmail());
                    attr.put("mobile", myAccount.getPhone());
                    attr.put("登录类型", "微信登录");
                    ZhugeSDK.getInstance().identify(activity.getApplicationContext(), String.valueOf(myAccount.getUserId()), attr);

                    return "ok";
                }
            } catch (Exception e) {
                Log.e("WeChatLoginTask", "WeChat login failed", e);
            }
        }
        return null;
    }

    protected void onLoginResult(String result){
        // Dismissed without a check: AsyncTask runs onPreExecute, which creates the dialog, before
        // onPostExecute.
        progressDialog.dismiss();
        if (result != null) {
            activity.onLoginSuccess();
        } else {
            Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast holds only when execute was given a String[] as its varargs array.
        return loginToServer((String[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onLoginResult((String)o);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.retrieving_account_information));
        progressDialog.setIndeterminate(true);
        // Neither back nor an outside touch closes the dialog, so it stays until onLoginResult
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
