/*
 * Sends the phone number and entered code to the account service's verify endpoint, then acts on
 * the reply on the UI thread. verifyCode runs in the background and also keeps the typed code, an
 * optional nickname and a bind state in fields. showVerifyResult reads those fields afterwards. It
 * either returns the phone number to the caller, opens ProfileActivity, or toasts an error.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.utils.DialogAsyncTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class VerifyCodeTask extends DialogAsyncTask {
	final VerifyActivity activity;
	/**
	 * Filled in verifyCode from args[0] and forwarded to ProfileActivity on success.
	 */
	String code;
	String nick = null;
	/**
	 * Defaults to "continue", so a reply without a "bind" field leads to ProfileActivity rather
	 * than finishing.
	 */
	String bindState = "continue";

	public VerifyCodeTask(VerifyActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	private void showVcodeFailed() {
		Toast.makeText(activity, R.string.vcode_failed, Toast.LENGTH_SHORT)
				.show();
	}

	protected String verifyCode(String... args) {
		// Only the first argument is read. VerifySubmitListener passes the text of the code field
		// there.
		code = args[0];
		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new NameValuePair("phoneNumber", activity.phoneNumber));
		valuePairs.add(new NameValuePair("code", code));

		String url = "http://calendar-service.example/account/p-register-verify.do";
		// passwordMode is checked before bindMode, so the password URL wins when both are set. The
		// register URL is used when neither is set.
		if (activity.passwordMode) {
			url = "http://calendar-service.example/account/p-resetpwd-verify.do";
		} else if (activity.bindMode) {
			url = "http://calendar-service.example/account/p-bind-verify.do";
		}

		String result = HttpRequestUtil.httpPostAuth(activity, url, valuePairs);

		if (result != null && result.length() > 0) {
			try {
				JSONObject object = new JSONObject(result);
				String state = object.getString("state");
				// nick and bind are read before state is checked, so they are kept even on a
				// failed reply.
				if (object.has("nick")) {
					nick = object.getString("nick");
				}
				if (object.has("bind")) {
					bindState = object.getString("bind");
				}
				// "ok" gives "ok". "failed" with a "msg" gives that message. Everything else,
				// including an empty reply or a parse error, returns null.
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

	protected void showVerifyResult(String result) {
		super.onPostExecute(result);
		if (result == null) {
			showVcodeFailed();
		} else if (result.equals("ok")) {
			// The analytics event is logged only for bind mode while logged in.
			if (activity.bindMode && LoginHelper.isLoggedIn(activity)) {
				MobclickAgent.onEvent(activity,"bind_phone","done");
			}
			// A bind state of "end" finishes here: the caller gets RESULT_OK with the phone number
			// under "phone".
			if (bindState.equals("end")) {
				Intent data = new Intent();
				data.putExtra("phone", activity.phoneNumber);
				activity.setResult(VerifyActivity.RESULT_OK, data);
				activity.finish();
			} else {
				// Otherwise ProfileActivity receives the number, the code, the nickname if one
				// came back, and both mode flags.
				Intent data = new Intent();
				data.putExtra("number", activity.phoneNumber);
				data.putExtra("code", code);
				if (nick != null) {
					data.putExtra("nick", nick);
				}
				data.putExtra("bind", activity.bindMode);
				data.putExtra("password", activity.passwordMode);

				data.setClass(activity, ProfileActivity.class);
				// Request code 2 is what the activity's result handling gets back from
				// ProfileActivity.
				activity.startActivityForResult(data, 2);
			}
		} else
			Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected Object doInBackground(Object[] args) {
		// The arguments are cast to String[] before verifyCode reads args[0].
		return verifyCode((String[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		showVerifyResult((String) result);
	}
}
