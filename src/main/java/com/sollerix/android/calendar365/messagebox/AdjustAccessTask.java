/*
 * Sends one authenticated POST that changes a user's access type in a calendar, then reports the
 * result from the approval screen. doInBackground returns the raw response body, and onPostExecute
 * parses it on the UI thread. On success it hands the approver activity a RESULT_OK intent
 * carrying the approver's own messageId and finishes it. The approver is the Context for the HTTP
 * call, the toasts and the result; the separate context goes only to the dialog base class.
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

class AdjustAccessTask extends DialogTask<Void, Void, String> {
    final MessageApprover approver;
    long calendarId;
    long userId;

    public AdjustAccessTask(MessageApprover approver, Context context, long calendarId, long userId) {
        super(context);
        this.approver = approver;
        this.calendarId = calendarId;
        this.userId = userId;
        // Sets the progress dialog text when the task is built, before it is started.
        setMessageRes(R.string.searching_calendar_apply_to_join);
    }

    private String requestAdjust() {
        List<com.sollerix.coco.utils.http.NameValuePair> params = new ArrayList<com.sollerix.coco.utils.http.NameValuePair>();
        params.add(new NameValuePair("calendarID", String
                .valueOf(calendarId)));
        params.add(new NameValuePair("userId", String.valueOf(userId)));
        // The access type is always sent as the fixed value 2, while calendarId and userId are
        // passed through unchanged from the constructor.
        params.add(new NameValuePair("newAccessType", String.valueOf(2)));
        return HttpRequestUtil.httpPostAuth(approver,
                "http://calendar-api.example/coco/adjustUserAccess.do", params);
    }

    @Override
    protected String doInBackground(Void... params) {
        return requestAdjust();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (com.funambol.util.v.a(result)) {
            Toast.makeText(approver, "调整用户权限失败", Toast.LENGTH_SHORT).show();
        } else {
            // Only a JSON body whose state equals ok, ignoring case, counts as success. A missing
            // state, any other value or a JSON parse error each show the same failure toast.
            try {
                JSONObject json;
                json = new JSONObject(result);
                if (json.has("state")) {
                    String state = json.getString("state");
                    if (state == null || !state.equalsIgnoreCase("ok")) {
                        Toast.makeText(approver, "调整用户权限失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("messageId", approver.messageId);
                        intent.putExtra("acceptType", 1);
                        // The result is set before finish so the calling activity receives the
                        // message id and acceptType 1.
                        approver.setResult(Activity.RESULT_OK, intent);
                        approver.finish();
                        Toast.makeText(approver, "已将其设为管理员", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(approver, "调整用户权限失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(approver, "调整用户权限失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
