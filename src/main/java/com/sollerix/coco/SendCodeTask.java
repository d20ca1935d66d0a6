/*
 * Asks the account service to send a verification code to the activity's phone number and toasts
 * the outcome. The request runs in doInBackground, which returns "ok", a server message or null.
 * onPostExecute turns that into a toast. Both stages go through requestCode and showCodeResult.
 */
package com.sollerix.coco;

import android.content.Context;
import android.widget.Toast;

import com.sollerix.coco.utils.DialogAsyncTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class SendCodeTask extends DialogAsyncTask {
	final VerifyActivity activity;

	public SendCodeTask(VerifyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	protected String requestCode(String... args) {

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new NameValuePair("phoneNumber", activity.phoneNumber));
		String url = "http://calendar-service.example/account/p-register.do";
		// passwordMode is checked before bindMode, so when both are set the password URL wins. The
		// register URL is used when neither is set.
		if (activity.passwordMode) {
			url = "http://calendar-service.example/account/p-resetpwd.do";
		} else if (activity.bindMode) {
			url = "http://calendar-service.example/account/p-bind.do";
		}
		String result = HttpRequestUtil.httpPostAuth(activity, url, valuePairs);

		// The reply must be JSON with a "state" field. "ok" gives "ok". "failed" with a "msg"
		// gives that message. Any other case, including an empty reply or a parse error, falls
		// through to null.
		if (result != null && result.length() > 0) {
			try {
				JSONObject object = new JSONObject(result);
				String state = object.getString("state");
				if (state.equals("ok")) {
					return "ok";
				} else if (state.equals("failed")) {
					if (object.has("msg")) {
						return object.getString("msg");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	protected void showCodeResult(String result) {
		// Runs the base class's post-execute step before showing the toast.
		super.onPostExecute(result);
		// A null result shows a fixed failure toast and "ok" shows a fixed success toast. Any
		// other string is the server's own message and is shown as is.
		if (result == null)
			Toast.makeText(activity, "获取验证码失败", Toast.LENGTH_SHORT).show();
		else if (result.equals("ok"))
			Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
		else {
			Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object[] args) {
		// The arguments are cast to String[], and requestCode does not read them.
		return requestCode((String[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		showCodeResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
