/*
 * Background request that asks the server to send a password-reset mail to ForgotPwdActivity's
 * email. onPreExecute shows an indeterminate progress dialog. doInBackground posts the address and
 * maps the JSON state field to null or an error string. onPostExecute dismisses the dialog and
 * shows either a success dialog or a toast with the message. progressDialog is assigned in
 * onPreExecute and read in showResult, so that order must hold.
 */
package com.sollerix.coco;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;
import com.sollerix.coco.view.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ResetEmailTask extends AsyncTask {
    Context context;
    ProgressDialog progressDialog;
    final ForgotPwdActivity activity;


    public ResetEmailTask(ForgotPwdActivity forgotPwdActivity, Context context) {
        activity = forgotPwdActivity;
        this.context = context;
    }

    // Returns null on success, otherwise the message to show
    protected String sendResetEmail(String... args) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("email", activity.email));
        String httpResult = HttpRequestUtil.httpPostAuth(this.context, "https://app.example/account/m-send-retrieve-email.do",
                nameValuePairs);
        String errorMsg;
        // A null response is reported as no network. A reply that is not JSON, or that lacks a
        // state field, lands in the catch and is reported as an unknown error.
        if (httpResult == null) {
            errorMsg = activity.getString(R.string.no_network);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(httpResult);
                String state = jsonObject.getString("state");
                // Each known failure state maps to its own message, ok maps to null, and any other
                // state string maps to the unknown-error text.
                if (state.equals("invalid_email")) {
                    errorMsg = activity.getString(R.string.alert_invalid_email);
                } else if (state.equals("nouser")) {
                    errorMsg = activity.getString(R.string.noexist);
                } else if (state.equals("noconfirm")) {
                    errorMsg = activity.getString(R.string.email_address_not_verified);
                } else if (state.equals("error")) {
                    errorMsg = activity.getString(R.string.email_send_fail);
                } else if (state.equals("ok")) {
                    errorMsg = null;
                } else {
                    errorMsg = activity.getString(R.string.unknown_error);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                errorMsg = activity.getString(R.string.unknown_error);
            }
        }
        return errorMsg;
    }

    protected void showResult(String result) {
        // Runs on the UI thread via onPostExecute; a null result means the mail was sent.
        super.onPostExecute(result);
        progressDialog.dismiss();
        if (result == null) {
            MobclickAgent.onEvent(activity, "5'9_ForgotPwdActivity", "\u90ae\u4ef6\u53d1\u9001\u6210\u529f");
            new AlertDialogBuilder(this.context).setTitle(R.string.email_sent_successfully).setMessage(R.string.check_your_email).setPositiveButton(R.string.dialog_ok, new ResetEmailDialogListener(this)).create().show();
            return;
        }
        MobclickAgent.onEvent(activity, "5'9_ForgotPwdActivity", "\u5931\u8d25\uff1a" + result);
        Toast.makeText(this.context, result, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast works because execute received a String[] (an empty one from
        // ForgotPwdSubmitListener), which varargs pass through as the array itself. sendResetEmail
        // reads the email from the activity, not from these arguments.
        return sendResetEmail((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setMessage(activity.getString(R.string.please_wait));
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.show();
    }

}
