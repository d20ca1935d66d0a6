/*
 * Trades a WeChat auth code for a binding by sending a background GET to the bind service, and
 * turns the JSON reply into a message string. On "ok" it stores the result of syncPersonalDetail
 * in pendingRefresh, queues WeChatBindSuccessRunnable on the UI thread and returns the
 * bind-succeeded text. On "confirm" it opens ThirdPartyAccoutActivity for result with request code
 * 7. On dismissal any message is toasted, and a success with bindWxPending set opens Login and
 * finishes the activity.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.utils.AccountUtils;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

class WeChatBindTask
		extends
		DialogTask<String, String, String> {

	final ThirdAccountActivity activity;
	final String code;

	WeChatBindTask(ThirdAccountActivity activity, Context context, String code) {
		super(context);
		this.activity = activity;
		this.code = code;
	}

	@Override
	protected String runInBackground(String... strings) {
        String url = "http://service.example/wx/mbind.do?code=" + code;
        String ret = null;
        String result = HttpRequestUtil.httpGet(activity, url);
        JSONObject json;
        if (result != null) {
            try {
                json = new JSONObject(result);
                String state = json.getString("state");
                if (state.equals("ok")) {
                    activity.pendingRefresh = AccountUtils
                            .syncPersonalDetail(activity);
                    activity.runOnUiThread(new WeChatBindSuccessRunnable(WeChatBindTask.this));
                    ret = activity.getString(R.string.bind_succeed);
                } else if (state.equals("confirm")) {
                    Intent intent = new Intent();
                    intent.putExtra("starturl",
                    "http://service.example/wx/mbind-goto-confirm.do");
                    intent.putExtra("succurl",
                    "/wx/m-success.do");
                    intent.setClass(activity, ThirdPartyAccoutActivity.class);
                    activity.startActivityForResult(intent, 7);
                } else {
                    ret = activity.getString(R.string.bind_failed);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ret = activity.getString(R.string.bind_failed);
            }
        } else {
            // A null reply from httpGet is reported as a network failure rather than as a bind
            // failure.
            ret = activity.getString(R.string.network_fail);
        }
        return ret;
    }

	@Override
	protected void dismissDialog(String result) {
        super.dismissDialog(result);
        if (result != null) {
            Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            // Success is recognized by comparing the message, ignoring case, with the bind_succeed
            // string. The text returned by runInBackground and this check must therefore stay in
            // step.
            if (result.equalsIgnoreCase(activity.getString(R.string.bind_succeed))) {
                if (activity.bindWxPending) {
                    Intent intent = new Intent();
                    intent.setClass(activity, Login.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
    }
}
