/*
 * Exchanges a QQ openid and access token for an app account on a background thread while a
 * progress dialog shows. loginToServer posts the openid, token and device id. On a state of ok, it
 * writes the username, user id and two tokens into the stored account, then syncs the profile,
 * records the qz login mode, registers push under the user id, broadcasts the after-login action
 * and identifies the user for analytics. It returns ok or null, and onLoginResult turns that into
 * onLoginSuccess or a failure toast, logging an analytics event either way.
 */
package com.sollerix.coco.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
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

class QqLoginTask extends AsyncTask{

    final QqLoginListener listener;
    final String openId;
    final String accessToken;
    ProgressDialog progressDialog;

    QqLoginTask(QqLoginListener listener,String openId,String accessToken){
        this.listener = listener;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    /**
     * Runs on the AsyncTask worker thread and ignores its arguments. A null or empty reply, a
     * state other than ok, or any exception while parsing or reading a field gives null.
     */
    protected String loginToServer(String... strings) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("openid",openId));
        params.add(new NameValuePair("token",accessToken));
        DeviceInfo deviceTools = new DeviceInfo(listener.clickListener.activity);
        params.add(new NameValuePair("deviceId", deviceTools.getTokenId()));

        String url = "https://service.example/qz/coco/sso"+"2"+".do";
        String result = HttpRequestUtil.httpPostAuth(listener.clickListener.activity, url, params);
        if (result != null && result.length() > 0) {
            try {
                JSONObject responseJson = new JSONObject(result);
                // compareTo == 0 is an exact, case-sensitive match on ok; a reply without state
                // fails.
                if (responseJson.has("state") && responseJson.getString("state").compareTo("ok") == 0) {
                    String account = responseJson.getString("username");
                    Long userId = responseJson.getLong("userid");
                    AccountManager accountDao = new AccountManager(listener.clickListener.activity);
                    AccountInfo myAccount = accountDao.getAccount();
                    myAccount.setAccountName(account);
                    myAccount.setUserId(userId);
                    myAccount.setHttpToken(responseJson.getString("x-365-http-key"));
                    myAccount.setHttpsToken(responseJson.getString("x-365-https-key"));
                    myAccount.save(listener.clickListener.activity);

                    AccountUtils.syncPersonalDetail(listener.clickListener.activity);
                    LoginHelper.setLoginMode("qz", listener.clickListener.activity);
                    listener.clickListener.activity.loginWithPlatform("qz");
                    //xg
                    XGPushManager.registerPush(listener.clickListener.activity, String.valueOf(myAccount.getUserId()));
                    listener.clickListener.activity.sendBroadcast(new Intent("coco.action.after.login"));

                    /*************诸葛sdk***************/
                    JSONObject attr = new JSONObject();
                    // Nickname, email and phone are read from the stored account, not from the
                    // server reply.
                    attr.put("name",myAccount.getNickname());
                    attr.put("email",myAccount.getEmail());
                    attr.put("mobile",myAccount.getPhone());
                    attr.put("登录类型", "QQ登录");
                    ZhugeSDK.getInstance().identify(listener.clickListener.activity.getApplicationContext(), String.valueOf(myAccount.getUserId()), attr);

                    return "ok";
                }
            } catch (Exception e) {
                Log.e("QqLoginTask", "QQ login failed", e);
            }
        }
        return null;
    }

    protected void onLoginResult(String result){
        // Dismisses only a dialog that exists and is still showing, so one already closed is left
        // alone.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (result != null) {
            MobclickAgent.onEvent(listener.clickListener.activity,"5'9_LoginActivity", "QQ登录成功");
            listener.clickListener.activity.onLoginSuccess();
        } else {
            MobclickAgent.onEvent(listener.clickListener.activity,"5'9_LoginActivity", "QQ登录失败");
            Toast.makeText(listener.clickListener.activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // QqLoginListener passes new String[0], which becomes the varargs array itself, so this
        // cast to String[] holds.
        return loginToServer((String[])objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        onLoginResult((String)o);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background work. The dialog keeps the default cancel
        // behaviour, so back can close it while the login goes on.
        progressDialog = new ProgressDialog(listener.clickListener.activity);
        progressDialog.setMessage(listener.clickListener.activity.getString(R.string.retrieving_account_information));
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }
}
