/*
 * Grants permission for one message through an authenticated POST and closes the approval screen
 * on success. The whole decision is made in the background: requestGrant turns the response into a
 * Boolean. onPostExecute then only shows a success or failure toast, or returns RESULT_OK with
 * this task's messageId to the approver and finishes it.
 */
package com.sollerix.android.calendar365.messagebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GrantPermissionTask2 extends DialogTask<Void, Void, Boolean> {
    final MessageApprover approver;
    long messageId;

    public GrantPermissionTask2(MessageApprover approver, Context context, long messageId) {
        super(context);
        this.approver = approver;
        this.messageId = messageId;
        setMessageRes(R.string.searching_calendar_apply_to_join);
    }

    private boolean requestGrant() {
        List<com.sollerix.coco.utils.http.NameValuePair> params = new ArrayList<com.sollerix.coco.utils.http.NameValuePair>();
        params.add(new NameValuePair("messageID", String.valueOf(messageId)));
        String response = HttpRequestUtil.httpPostAuth(approver,
                "http://calendar-api.example/coco/grantPermission.do", params);
        // Starts false, so each of these yields false: a null or empty response, a body without
        // state, a state other than ok (case ignored) or a JSON parse error.
        boolean ok = false;
        if (response != null && !response.equals("")) {
            try {
                JSONObject json;
                json = new JSONObject(response);
                if (json.has("state")) {
                    String state = json.getString("state");
                    if (state != null && state.equalsIgnoreCase("ok")) {
                        ok = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ok;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return requestGrant();
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        super.onPostExecute(ok);
        // The null check keeps auto-unboxing from throwing a NullPointerException if no value is
        // delivered.
        if (ok != null && ok) {
            Intent intent = new Intent();
            intent.putExtra("messageId", messageId);
            intent.putExtra("acceptType", 1);
            // Setting the result before finish is what hands messageId and acceptType 1 back to
            // the calling activity.
            approver.setResult(Activity.RESULT_OK, intent);
            approver.finish();
            Toast.makeText(approver, R.string.grantsuccessfully, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(approver, R.string.grantfailed, Toast.LENGTH_SHORT).show();
        }
    }
}
