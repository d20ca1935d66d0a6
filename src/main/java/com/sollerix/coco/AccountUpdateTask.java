/*
 * Runs one account call to the server off the UI thread and reports the outcome on the calling
 * screen. onPreExecute shows a progress dialog. doInBackground picks the password-change or
 * set-account endpoint by whether oldPassword is non-null and turns the reply's state into a
 * message. onPostExecute dismisses the dialog, then either toasts that message or saves the new
 * name and closes the screen. A null result from doInBackground is the success signal.
 */
package com.sollerix.coco;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.coco.utils.http.NameValuePair;

/**
 * Changes the password (CalendarAccountEdit: old and new password) or sets account name and
 * password (CalendarAccountReset), answered in the states of the basic-info form that
 * CompleteAccountTask sends. On "ok" the stored account takes the new name and the screen closes
 * with RESULT_OK.
 */
class AccountUpdateTask extends AsyncTask<Void, Void, String> {

	final Activity activity;
	final String oldPassword;
	final String userName;
	final String password;
	private ProgressDialog progressDialog;

	AccountUpdateTask(Activity activity, String oldPassword, String userName, String password) {
		this.activity = activity;
		this.oldPassword = oldPassword;
		this.userName = userName;
		this.password = password;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.operating));
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}

	@Override
	protected String doInBackground(Void... params) {
		List<NameValuePair> keyValues = new ArrayList<NameValuePair>();
		String url;
		// Only the old password is hashed with Md5Util; on both branches the new password is added
		// below as given.
		if (oldPassword != null) {
			keyValues.add(new NameValuePair("oldPassword", Md5Util.md5(oldPassword)));
			url = "https://api.calendar-service.example/account/m-modifyPassword.do";
		} else {
			keyValues.add(new NameValuePair("userName", userName));
			url = "https://api.calendar-service.example/account/m-setAccount.do";
		}
		keyValues.add(new NameValuePair("password", password));
		String result = HttpRequestUtil.httpPostAuth(activity, url, keyValues);
		if (result == null)
			return activity.getString(R.string.network_fail);
		try {
			// Each known state maps to its own message. Any other state, or a reply that is not
			// JSON or lacks state, falls through to unknown_error.
			String state = new JSONObject(result).getString("state");
			if (state.equals("ok"))
				return null;
			if (state.equals("wrong_old_password"))
				return "\u65e7\u5bc6\u7801\u4e0d\u6b63\u786e";
			if (state.equals("invalid_new_password"))
				return activity.getString(R.string.password_format_error);
			if (state.equals("invalid_username"))
				return activity.getString(R.string.account_format_error);
			if (state.equals("exist_username"))
				return activity.getString(R.string.account_occupied);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activity.getString(R.string.unknown_error);
	}

	@Override
	protected void onPostExecute(String res) {
		progressDialog.dismiss();
		if (res != null) {
			Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
			return;
		}
		// The stored account is renamed whenever userName is non-null, even on the password-change
		// branch, and its autoReg flag is cleared before it is saved.
		if (userName != null) {
			AccountInfo account = new AccountManager(activity).getAccount();
			account.setAccountName(userName);
			account.setAutoReg(false);
			account.save(activity);
		}
		Toast.makeText(activity, R.string.operating_success, Toast.LENGTH_SHORT).show();
		// RESULT_OK tells the screen that started this one that the change succeeded.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
