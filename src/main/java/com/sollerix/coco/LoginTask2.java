/*
 * Background login task: login reads the account and password from the parameter array, records
 * the network state and start time on the activity, and asks AccountManager to log in by phone
 * with the password passed through Md5Util.md5. Back on the UI thread, onPostExecute hands the
 * string to handleLoginResult, which stores the end time and reacts to it. An answer of "ok" marks
 * the user logged in and finishes the activity with RESULT_OK; null, empty or any other answer
 * reports failure.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.DialogAsyncTask;
import com.sollerix.coco.utils.Md5Util;
import com.sollerix.coco.utils.NetworkUtil;

class LoginTask2 extends DialogAsyncTask {
	final MobileActivity activity;

	public LoginTask2(MobileActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected String doInBackground(Object... params) {
		// The parameters must form a String array with the account at index 0 and the password at
		// index 1, or the cast or the indexing in login fails.
		return login((String[]) params);
	}

	protected void handleLoginResult(String result) {
		super.onPostExecute(result);
		// The end time is recorded before any branch, so every outcome pairs with the
		// loginStartTime set in login.
		activity.loginEndTime = System.currentTimeMillis();
		if (result == null) {
			MobclickAgent.onEvent(activity, "5'9_MobileActivity", "登录失败");
			Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.equals("ok")) {
			// commit writes the logged-in flag synchronously, before the activity finishes below.
			activity.getSharedPreferences("logined", Context.MODE_PRIVATE).edit().putBoolean("login", true)
					.commit();
			com.funambol.a.a.b request = new com.funambol.a.a.b(activity);
			request.c();
			MobclickAgent.onEvent(activity, "5'9_MobileActivity", "登录成功");
			Toast.makeText(activity, R.string.login_success, Toast.LENGTH_SHORT).show();
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
			return;
		}
		// A non-empty answer other than "ok" is the server's error message
		if (result.length() > 0) {
			MobclickAgent.onEvent(activity, "5'9_MobileActivity", "登录失败：" + result);
			Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
			return;
		}
		MobclickAgent.onEvent(activity, "5'9_MobileActivity", "登录失败");
		Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
	}

	protected String login(String... params) {
		String account = params[0];
		String pwd = params[1];
		AccountManager manager = new AccountManager(activity);
		activity.networkType = NetworkUtil.getNetworkState(activity).getCityCode();
		activity.loginStartTime = System.currentTimeMillis();
		return manager.loginByPhone(activity, account, Md5Util.md5(pwd));
	}

	@Override
	protected void onPostExecute(Object result) {
		handleLoginResult((String) result);
	}
}
