/*
 * Dialog task that posts the new email as the single email parameter through an authenticated HTTP
 * call in the background, then reads the JSON reply when it completes. A state of ok shows a
 * confirmation, returns the email to the calling activity with RESULT_OK and finishes it.
 * invalid_email and exist_email each get their own message, and any other state or a reply that
 * cannot be parsed gets a generic failure message.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class SetEmailTask extends DialogTask<String, String, String> {
	final NickSaveClickListener listener;
	final String email;

	SetEmailTask(NickSaveClickListener listener, Context context, String email) {
		super(context);

		this.listener = listener;
		this.email = email;
	}

	private void showToast(String message) {
		Toast.makeText(listener.activity, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected String runInBackground(String... params) {
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new NameValuePair("email", email));
		return HttpRequestUtil.httpPostAuth(listener.activity,
                "http://api.app.example/account/setEmail.do", postParams);
	}

	@Override
	protected void onResult(String result) {
		// A null or empty reply is treated as a network failure, not as a server answer.
		if (result != null && result.length() != 0) {
			try {
				JSONObject json = new JSONObject(result);
				String state = json.getString("state");
				if (state.equals("ok")) {
					Toast.makeText(listener.activity, R.string.email_has_modified, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("email", email);
					listener.activity.setResult(Activity.RESULT_OK, intent);
					listener.activity.finish();
					
				} else if (state.equals("invalid_email")) {
					showToast(listener.activity.getString(R.string.email_format_error));
				} else if (state.equals("exist_email")) {
					showToast(listener.activity.getString(R.string.email_occupied));
				} else {
					showToast(listener.activity.getString(R.string.email_set_fail));
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast(listener.activity.getString(R.string.email_set_fail));
			}
		} else {
			showToast(listener.activity.getString(R.string.network_fail));
		}
		// The base onResult runs last on every path, including after finish.
		super.onResult(result);
	}
}
