/*
 * runs the account login for LoginActivity off the main thread behind a progress dialog. The
 * background step asks the activity's AccountManager to log in with the activity's account and
 * password fields. Only the exact reply ok counts as success, and success also records the login
 * type. The main-thread step dismisses the dialog and stamps pendingTime. It then either saves the
 * logged-in preference, calls c on a new b, and finishes with RESULT_OK, or it toasts and logs the
 * returned message.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.funambol.a.a.b;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.LoginHelper;

class LoginTask extends AsyncTask<String, Void, Boolean> {
    final LoginActivity owner;
    /**
     * written in the background and read in onLoginResult on the main thread; any reply other than
     * ok is shown to the user as the failure text
     */
    String errorMessage = null;
    Context context;

    public LoginTask(LoginActivity activity, Context context) {
        this.owner = activity;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.progressDialog = new ProgressDialog(context);
        owner.progressDialog.setMessage(context.getString(R.string.signing_in));
        // neither back nor outside taps close the dialog, so it stays until onLoginResult
        // dismisses it
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.setCanceledOnTouchOutside(false);
        owner.progressDialog.setIndeterminate(true);
        owner.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // the execute arguments are not read here; all input comes from the activity's fields
        errorMessage = owner.accountManager.loginAndInit(context, owner.account, owner.password, false);
        if (errorMessage != null && errorMessage.equals("ok")) {
            LoginHelper.setLoginMode(owner.loginType, context);
            owner.setThirdPartyLogin(owner.loginType);
            return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onLoginResult(result);
    }

    protected void onLoginResult(Boolean result) {
        super.onPostExecute(result);
        if (owner.progressDialog != null && owner.progressDialog.isShowing())
            owner.progressDialog.dismiss();
        owner.pendingTime = System.currentTimeMillis();
        if (result) {
            SharedPreferences prefs = owner.getSharedPreferences("logined", Context.MODE_PRIVATE);
            prefs.edit().putBoolean("login", true).commit();
            new b(owner).c();
            Toast.makeText(owner, R.string.login_successful,
                    Toast.LENGTH_SHORT).show();
            MobclickAgent.onEvent(owner, "5'9_LoginActivity", "登录成功");
            owner.setResult(Activity.RESULT_OK);
            owner.finish();
        } else {
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            MobclickAgent.onEvent(owner, "5'9_LoginActivity", "登录失败：" + errorMessage);
        }
    }
}
