/*
 * Sends the phone number, verification code, nickname and password to one of three account
 * endpoints, chosen by the activity's mode, and handles the JSON reply. doInBackground calls
 * submitProfile, which stores nick and password in fields and returns the raw reply, null when the
 * request fails. onPostExecute hands the reply to handleResult on the UI thread, which reads those
 * fields to fill the result Intent. The activity finishes on success, and also when the code has
 * expired.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.g.DeviceInfo;
import com.sollerix.coco.utils.DialogAsyncTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ProfileSubmitTask extends DialogAsyncTask {
    /**
     * Set in submitProfile, read in handleResult; both are copied into the Intent the activity
     * returns.
     */
    String nick;
    String password;
    final ProfileActivity activity;

    public ProfileSubmitTask(ProfileActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    /**
     * resetMode is tested first here, so it wins over bindMode. Reset and register send the
     * deviceId through the unauthenticated post; bind sends no deviceId and uses the authenticated
     * post.
     */
    protected String submitProfile(String... params) {
        nick = params[0];
        password = params[1];
        List<NameValuePair> posts = new ArrayList<NameValuePair>();
        posts.add(new NameValuePair("phoneNumber", activity.number));
        posts.add(new NameValuePair("code", activity.code));
        posts.add(new NameValuePair("nick", nick));
        posts.add(new NameValuePair("password", password));
        String result;
        if (activity.resetMode) {
            posts.add(new NameValuePair("deviceId", new DeviceInfo(activity).getTokenId()));
            result = HttpRequestUtil
                            .httpPost(activity, "https://api.calendar-service.example/account/p-resetpwd-done2.do", posts);
        } else {
            if (activity.bindMode) {
                result = HttpRequestUtil.httpPostAuth(activity,
                                "https://api.calendar-service.example/account/p-bind-done.do", posts);
            } else {
                posts.add(new NameValuePair("deviceId", new DeviceInfo(activity).getTokenId()));
                result = HttpRequestUtil
                                .httpPost(activity, "https://api.calendar-service.example/account/p-register-done2.do",
                                                posts);
            }
        }
        return result;
    }

    /**
     * A null reply means the request gave no response and is shown as no network. Any JSON parse
     * failure, or a missing key read with getString, falls to the catch block, which shows op_fail
     * and leaves the activity open.
     */
    protected void handleResult(String result) {
        super.onPostExecute(result);
        if (result == null) {
            activity.showToast(R.string.no_network);
        } else {
            try {
                JSONObject json = new JSONObject(result);
                if (json.getString("state").equals("ok")) {
                    // Binding returns the phone, password and nickname to the caller and stores no
                    // tokens.
                    if (activity.bindMode) {
                        activity.showToast(R.string.successfully_modified);
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("phone", activity.number);
                        returnIntent.putExtra("password", password);
                        returnIntent.putExtra("nick", nick);
                        activity.setResult(Activity.RESULT_OK, returnIntent);
                        MobclickAgent.onEvent(activity, "try_reg_phone", "done");
                        activity.finish();
                    } else {
                        // Register and reset both store the two tokens from the reply before
                        // branching. If either key is missing, getString throws before save, so
                        // nothing is stored and op_fail is shown.
                        AccountManager manager = new AccountManager(activity);
                        AccountInfo account = manager.getAccount();
                        account.setHttpToken(json.getString("x-365-http-key"));
                        account.setHttpsToken(json.getString("x-365-https-key"));
                        account.save(activity);
                        if (activity.resetMode) {
                            activity.showToast(R.string.successfully_modified);
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("nick", nick);
                            returnIntent.putExtra("phone", activity.number);
                            returnIntent.putExtra("password", password);
                            activity.setResult(Activity.RESULT_OK, returnIntent);
                            MobclickAgent.onEvent(activity, "password_phone", "done");
                            activity.finish();
                        } else {
                            // Only registration also returns the server's user id and username.
                            String userId = json.getString("userid");
                            String userName = json.getString("username");
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("phone", activity.number);
                            returnIntent.putExtra("nick", nick);
                            returnIntent.putExtra("password", password);
                            returnIntent.putExtra("userId", userId);
                            returnIntent.putExtra("username", userName);
                            activity.setResult(Activity.RESULT_OK, returnIntent);
                            MobclickAgent.onEvent(activity, "reg_phone", "done");
                            activity.finish();
                        }
                    }
                } else if (json.getString("state").equals("failed")) {
                    // A server-supplied "msg" is shown as is; otherwise the generic failure text.
                    if (json.has("msg")) {
                        activity.showToastText(json.getString("msg"));
                    } else {
                        activity.showToast(R.string.op_fail);
                    }
                    // Only the "expired_code" error closes the screen, with result code 5; other
                    // failures leave it open so the user can retry.
                    if (json.has("error") && json.getString("error").equals("expired_code")) {
                        activity.setResult(5);
                        activity.finish();
                    }
                } else {
                    activity.showToast(R.string.op_fail);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                activity.showToast(R.string.op_fail);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The String array given to execute is passed on unchanged.
        return submitProfile((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleResult((String) o);
    }
}
