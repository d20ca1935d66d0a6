/*
 * Signs in from the AlertLogin screen on a background thread and shows a progress dialog
 * meanwhile. doInBackground passes the username and password to the activity's
 * accountManager.retrySignup. onPostExecute treats the returned string "ok" as success and
 * anything else as failure.
 */
package com.sollerix.coco;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.funambol.a.a.b;

class LoginTask3 extends AsyncTask<String, Integer, String> {
    @Override
    protected String doInBackground(String... params) {
        return login(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onLoginResult(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("");
        progressDialog.setMessage(activity.getString(R.string.signing_in) + "...");
        progressDialog.show();
    }

    protected String login(String... params) {
        // params must hold at least two strings, username first and password second.
        String username = params[0];
        String password = params[1];

        return activity.accountManager.retrySignup(activity, username, password);
    }

    protected void onLoginResult(String loginResult) {
        progressDialog.dismiss();

        // equals is called on the result, so retrySignup must return a non-null string.
        if (loginResult.equals("ok")) {
            Toast.makeText(activity, R.string.login_successful, Toast.LENGTH_SHORT).show();

            b accountSyncer = new b(activity);
            accountSyncer.c();

            // 取消通知栏通知
            NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

            // 更新SP
            SharedPreferences sharedPreferences = activity.getSharedPreferences("alert_login", Context.MODE_PRIVATE);
            // On success, the "login" flag in the "alert_login" preferences is set to false and
            // notification 366 is cancelled before the activity closes.
            sharedPreferences.edit().putBoolean("login", false).commit();
            notificationManager.cancel(366);

            activity.finish();
        } else {
            // On failure the activity stays open, so the user can submit again.
            Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }

    LoginTask3(AlertLogin alertLogin) {
        super();
        this.activity = alertLogin;
    }

    final AlertLogin activity;
    ProgressDialog progressDialog;
}
