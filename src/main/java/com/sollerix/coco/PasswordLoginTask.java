/*
 * logs in with a phone number and password in the background through the activity's
 * AccountManager, which receives the MD5 of the password. On the main thread, ok saves the
 * logged-in preference, calls c on a new b and finishes with RESULT_OK. Other non-empty text is
 * shown as it is, and null or empty shows the generic failure message.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.funambol.a.a.b;
import com.sollerix.coco.utils.DialogAsyncTask;
import com.sollerix.coco.utils.Md5Util;

class PasswordLoginTask extends DialogAsyncTask<String, Void, String> {
    final LoginActivity activity;

    public PasswordLoginTask(LoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        return loginInBackground(params);
    }

    @Override
    protected void onPostExecute(String result) {
        onLoginResult(result);
    }

    protected String loginInBackground(String... params) {
        // execute must pass the phone first and the plain password second; fewer arguments throw
        // ArrayIndexOutOfBoundsException
        String phone = params[0];
        String pwd = params[1];
        return activity.accountManager.loginByPhone(activity, phone, Md5Util.md5(pwd));
    }

    protected void onLoginResult(String result) {
        super.onPostExecute(result);
        if (result == null) {
            Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
        } else if (result.equals("ok")) {
            SharedPreferences prefs = activity.getSharedPreferences("logined", Context.MODE_PRIVATE);
            prefs.edit().putBoolean("login", true).commit();
            Toast.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
            new b(activity).c();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else if (result.length() > 0) {
            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
