/*
 * Checks and saves the username, email and password for an account the user already has, then
 * updates the stored account when the server accepts them. onPreExecute copies the three inputs
 * from the activity's text fields on the UI thread and shows the progress dialog. doInBackground
 * posts them with authentication and turns the JSON state into a message, where null means
 * success. onPostExecute either shows that message, or updates the local account, leaves trial
 * mode and closes the activity with RESULT_OK.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.utils.AccountUtils;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CompleteAccountTask extends AsyncTask {

    String userName;
    String password;
    String email;

    /**
     * Built in the constructor so that onPreExecute only has to set it up and show it, and
     * handleCheckResult can dismiss it.
     */
    ProgressDialog progressDialog;

    final RegActivity activity;
    Context context;

    public CompleteAccountTask(RegActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
        progressDialog = new ProgressDialog(context);
    }

    /**
     * The params are not read; the fields filled in onPreExecute are used instead. Returns null
     * only for state "ok". A null reply becomes the network-failure text, any other state becomes
     * the unknown-error text, and so does a parse failure or a missing "state" key.
     */
    protected String checkAccount(String... params) {

        List<NameValuePair> keyValues = new ArrayList<NameValuePair>();
        keyValues.add(new NameValuePair("email", email));
        keyValues.add(new NameValuePair("userName", userName));
        keyValues.add(new NameValuePair("password", password));

        String result = HttpRequestUtil
                        .httpPostAuth(context, "https://api.calendar-service.example/account/m-basicInfo.do",
                                        keyValues);

        String res;
        if (result == null) {
            res = context.getString(R.string.network_fail);
        } else {
            try {
                JSONObject json = new JSONObject(result);
                String state = json.getString("state");
                if (state.equals("invalid_new_password")) {
                    res = context.getString(R.string.password_format_error);
                } else if (state.equals("invalid_email")) {
                    res = context.getString(R.string.email_format_error);
                } else if (state.equals("exist_email")) {
                    res = context.getString(R.string.email_occupied);
                } else if (state.equals("invalid_username")) {
                    res = context.getString(R.string.account_format_error);
                } else if (state.equals("exist_username")) {
                    res = context.getString(R.string.account_occupied);
                } else if (state.equals("ok")) {
                    res = null;
                } else {
                    res = context.getString(R.string.unknown_error);
                }
            } catch (Exception e) {
                e.printStackTrace();
                res = context.getString(R.string.unknown_error);
            }
        }
        return res;
    }

    /**
     * Runs on the UI thread. The dialog is dismissed on both paths, so a failure leaves the
     * activity open, with its inputs, for another try.
     */
    protected void handleCheckResult(String res) {
        super.onPostExecute(res);
        progressDialog.dismiss();
        if (res != null) {
            Toast.makeText(context, res, Toast.LENGTH_SHORT).show();
        } else {

            // The stored account is loaded and changed in place, so its other fields, such as
            // tokens, stay as they were; the auto-registered flag is cleared because the user has
            // now given real credentials.
            AccountManager manager = new AccountManager(activity);
            AccountInfo account = manager.getAccount();
            account.setAccountName(userName);
            account.setEmail(email);
            account.setAutoReg(false);
            account.save(activity);

            LoginHelper.setTrial(context, false);
            Toast.makeText(context, R.string.operating_success, Toast.LENGTH_SHORT).show();
            AccountUtils.syncPersonalDetail(context);

            new com.funambol.a.a.b(context).c();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The empty String array from RegClickListener reaches checkAccount unchanged.
        return checkAccount((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleCheckResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Read here, on the UI thread before doInBackground runs, so the background step never
        // touches views.
        userName = activity.accountText.getText().toString();
        password = activity.passwordText.getText().toString();
        email = activity.emailText.getText().toString();
        progressDialog.setMessage(activity.getString(R.string.registering));
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

}
