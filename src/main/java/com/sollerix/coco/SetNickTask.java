/*
 * Dialog task that posts the new nickname through an authenticated HTTP call in the background and
 * handles the JSON reply afterwards. Only a state of ok counts as success; every other state, a
 * null or empty reply, or a parse error shows the same failure toast.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.account.AccountInfo;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class SetNickTask extends DialogTask<String, String, String> {
	final NickSaveClickListener listener;
	final String nick;

	SetNickTask(NickSaveClickListener listener, Context context, String nick) {
		super(context);

		this.listener = listener;
		this.nick = nick;
	}

	private void showFailure() {
		Toast.makeText(listener.activity, R.string.nickname_modification_fails, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected String runInBackground(String... params) {
		List<NameValuePair> postParams = new ArrayList<NameValuePair>();
		postParams.add(new NameValuePair("nick", nick));
		return HttpRequestUtil.httpPostAuth(listener.activity,
                "http://api.app.example/account/setNick.do", postParams);
	}

	@Override
	protected void onResult(String result) {
		if (result != null && result.length() != 0) {
			try {
				JSONObject json = new JSONObject(result);
				String state = json.getString("state");
				if (state.equals("ok")) {
					Toast.makeText(listener.activity, R.string.nick_has_modified, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent();
					intent.putExtra("nick", nick);
					// setResult has to come before finish for the caller to receive the nick
					// extra.
					listener.activity.setResult(Activity.RESULT_OK, intent);
					// The local account copy is updated and saved before the account-update
					// broadcast, so a receiver that reloads the account after the broadcast finds
					// the new nickname.
					AccountInfo account = new AccountManager(listener.activity).getAccount();
					account.setNickname(nick);
					account.save(listener.activity);
					listener.activity.sendBroadcast(new Intent("com.coco.action.account.update"));
					listener.activity.finish();
				}
				else {
					showFailure();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showFailure();
			}
		} else {
			showFailure();
		}
		super.onResult(result);
	}
}
