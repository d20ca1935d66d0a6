/*
 * Registers the device's push token and screen size with the server, with the dialog turned off in
 * the constructor. runInBackground posts token, w and h. Success means a JSON reply whose state
 * equals ok, ignoring case. When dismissDialog receives true, it stores the current account's user
 * id in PushPrefs.
 */
package com.sollerix.coco.tasks;

import android.content.Context;

import com.sollerix.coco.CocoApp;
import com.sollerix.coco.g.PushPrefs;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.http.NameValuePair;
import com.sollerix.coco.account.AccountManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTask extends DialogTask<String, Void, Boolean> {

	public RegisterTask(Context context) {
		super(context);
		setDialogEnabled(false);
	}
	
	@Override
	protected Boolean runInBackground(String... params) {
		boolean succeed = false;	
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The token must be the first argument; calling with no arguments throws
		// ArrayIndexOutOfBoundsException.
		nvps.add(new NameValuePair("token", params[0]));
		nvps.add(new NameValuePair("w", CocoApp.screenWidth + ""));
		nvps.add(new NameValuePair("h", CocoApp.screenHeight + ""));
		String response = HttpRequestUtil.httpPostAuth(getContext(), "http://app.calendar-service.example/device/android/coco/register.do",nvps);
		// A null or empty reply, malformed JSON, a missing state or any other state all leave
		// succeed false.
		if (response != null && !response.equals("")) {
			LogUtil.printConsole("response = " + response);
			try {
				JSONObject rspJson = new JSONObject(response);
				if (rspJson.has("state")&&rspJson.getString("state").equalsIgnoreCase("ok")) {
					succeed = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return succeed;
	}	
	
	@Override
	protected void dismissDialog(Boolean succeed) {
		super.dismissDialog(succeed);
		// The user id is saved only after a confirmed registration.
		if (succeed) {
			long userId = new AccountManager(getContext()).getAccount().getUserId();
			new PushPrefs(getContext()).setUserId(userId);
		}
	}
}
