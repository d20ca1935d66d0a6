/*
 * Registers a new account with username, password, email and device id, then logs in with it and
 * sets up the account. onPreExecute copies the inputs and shows a progress dialog on the UI
 * thread, doInBackground runs register, and onPostExecute passes its Boolean to
 * handleRegisterResult. resultMessage is the shared channel: register fills it in the background,
 * and handleRegisterResult shows it and uses it as part of the failure analytics label. The
 * activity's networkType and registerStartTime, set in register, are read back in
 * handleRegisterResult to time the attempt.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.g.DeviceInfo;
import com.sollerix.coco.g.FirstGuidePrefs;
import com.sollerix.coco.g.FirstInstallLoginPrefs;
import com.sollerix.coco.utils.CalendarLogoUtils;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class RegisterTask2 extends AsyncTask{
    /**
     * Holds the text to show: the login result, then the success text, or an error message.
     */
    String resultMessage = null;
    String userName;
    String password;
    String email;
    ProgressDialog progressDialog;
    /**
     * Created in the constructor and used by register for the follow-up login.
     */
    AccountManager accountDb;
    final RegActivity activity;
    Context context;

    public RegisterTask2(RegActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        accountDb = new AccountManager(context);
    }

    /**
     * Records the network type name and the start time on the activity; handleRegisterResult uses
     * both. Returns true only when registration and the follow-up login
     * both succeed. resultMessage holds the text to show.
     */
    protected Boolean register(String... params) {
            boolean ret;
            activity.networkType = NetworkUtil.getNetworkState(activity).getCityCode();
            activity.registerStartTime = System.currentTimeMillis();
            List<NameValuePair> keyValues = new ArrayList<NameValuePair>();
            keyValues.add(new NameValuePair("username", userName));
            keyValues.add(new NameValuePair("password", password));
            keyValues.add(new NameValuePair("email", email));
            keyValues.add(new NameValuePair("deviceId", new DeviceInfo(activity).getTokenId()));

            String result = HttpRequestUtil
                            .httpPost(context, "https://api.calendar-service.example/account/m-register2.do", keyValues);

            // An empty reply is treated like a missing one and shown as no network.
            if (result == null || result.length() == 0) {
                resultMessage = activity.getString(R.string.alert_no_network);
                ret = false;
            } else {
                try {
                    JSONObject js = new JSONObject(result);
                    String state = js.getString("state");
                    if (state.equals("ok")) {
                        // The primary calendar logo is read before login and init. It is set as
                        // the account calendar's logo only after the login succeeds.
                        String logoUrl = new ScheduleDao(context).getPrimaryCalendar().getLogo();
                        // The login gets the MD5 hash of the password, not the plain text.
                        // loginAndInit returns "ok" on success; any other value is kept in
                        // resultMessage and shown as the failure text.
                        resultMessage = accountDb.loginAndInit(context, userName, Md5Util.md5(password), true);
                        if (resultMessage != null && resultMessage.equals("ok")) {
                            ret = true;
                            // The login mode and the calendar logo are set only after a successful
                            // login.
                            LoginHelper.setLoginMode("365", context);
                            resultMessage = activity.getResources().getString(R.string.register_ok);
                            CalendarLogoUtils.setCalendarLogo(context, logoUrl);
                        } else { // 注册成功但登录失败
                            ret = false;
                        }
                    } else {
                        ret = false;
                        // Each known error state maps to its own alert text; a state not listed
                        // leaves resultMessage as it was.
                        if (state.equals("exist_email")) {
                            resultMessage = activity.getString(R.string.alert_dup_email);
                        } else if (state.equals("exist_username")) {
                            resultMessage = activity.getString(R.string.alert_dup_account);
                        } else if (state.equals("wrongpass")) {
                            resultMessage = activity.getString(R.string.alert_invalid_password);
                        } else if (state.equals("invalid_username")) {
                            resultMessage = activity.getString(R.string.alert_invalid_account);
                        } else if (state.equals("invalid_email")) {
                            resultMessage = activity.getString(R.string.alert_invalid_email);
                        }
                    }

                } catch (Exception e) {
                    // Parse errors and missing keys are reported with the same no-network text as
                    // a failed request.
                    ret = false;
                    resultMessage = activity.getString(R.string.alert_no_network);
                }
            }
            return ret;
    }

    /**
     * Duration is registerEndTime minus registerStartTime, in milliseconds. For example, a
     * start of 1000 and an end of 3500 give 2500. On success the app records the login, clears the
     * guide state, sets "login" in the "logined" preferences, and leaves trial mode. It then
     * finishes with RESULT_OK.
     */
    protected void handleRegisterResult(Boolean result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
        activity.registerEndTime = System.currentTimeMillis();
        // register always returns a Boolean, so the unboxing here has a value.
        if (result.booleanValue()) {
            MobclickAgent.onEventDuration(activity,"register", "success_" + activity.networkType, activity.registerEndTime - activity.registerStartTime);
            new FirstInstallLoginPrefs(activity).setLoggedIn(true);
            new FirstGuidePrefs(activity).clearGuideState();
            SharedPreferences logined=activity.getSharedPreferences("logined", Context.MODE_PRIVATE);
            logined.edit().putBoolean("login", true).commit();

            LoginHelper.setTrial(activity, false);
            new com.funambol.a.a.b(activity).c();
            MobclickAgent.onEvent(activity, "enter", activity.getString(R.string.opt_register));
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

        } else {
            // The failure label joins the message and the network type with "_", so each distinct
            // error text is logged as its own event name.
            MobclickAgent.onEventDuration(activity, "register", resultMessage + "_" + activity.networkType, activity.registerEndTime - activity.registerStartTime);

        }

    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return register((String[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        handleRegisterResult((Boolean) o);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Read on the UI thread before doInBackground runs, so register works only with these
        // copies.
        userName = activity.accountText.getText().toString();
        password = activity.passwordText.getText().toString();
        email = activity.emailText.getText().toString();
        // Created here rather than in the constructor, unlike CompleteAccountTask;
        // handleRegisterResult relies on onPreExecute having run to dismiss it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.registering));
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

}
