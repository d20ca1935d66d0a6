/*
 * Asks the server, as a background DialogTask, to set one user's access type on one calendar to 2.
 * doInBackground returns the raw reply and onPostExecute parses it. Only a JSON object whose state
 * equals ok, ignoring case, sets the message's accept type to 1 in groupMessageManager, redraws
 * the list and shows the success toast. A reply for which v.a(...) returns true, a missing or
 * different state, or unparsable JSON each show the same failure toast.
 */
package com.sollerix.android.calendar365.messagebox;

import android.content.Context;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SetAdminTask extends DialogTask<Void, Void, String> {

    final MsgActivity activity;
    long calendarId;
    long userId;
    /**
     * messageId is not sent; it is used only to update the local message once the server reports
     * ok.
     */
    long messageId;

    public SetAdminTask(MsgActivity activity, Context context, long calendarId, long userId, long messageId) {
        super(context);

        this.activity = activity;
        this.calendarId = calendarId;
        this.userId = userId;
        this.messageId = messageId;

        setMessageRes(R.string.searching_calendar_apply_to_join);
    }


    private String adjustUserAccess() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("calendarID", String.valueOf(calendarId)));
        params.add(new NameValuePair("userId", String.valueOf(userId)));
        // The new access type is fixed at 2 for every request.
        params.add(new NameValuePair("newAccessType", String.valueOf(2)));
        return HttpRequestUtil.httpPostAuth(activity, "https://api.example/coco/adjustUserAccess.do", params);
    }

    @Override
    protected String doInBackground(Void... params) {
        return adjustUserAccess();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // When v.a(result) returns true the reply is not parsed at all.
        if (v.a(result)) {
            Toast.makeText(activity, "调整用户权限失败", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject joResponse = new JSONObject(result);
                if (joResponse.has("state")) {
                    String state = joResponse.getString("state");
                    if (state != null && state.equalsIgnoreCase("ok")) {
                        // As in GrantPermissionTask, the update goes to groupMessageManager
                        // whatever the current msgType is.
                        activity.groupMessageManager.setAcceptType(messageId, 1);
                        activity.adapter.notifyDataSetChanged();
                        Toast.makeText(activity, "已将其设为管理员", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "调整用户权限失败", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "调整用户权限失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                Toast.makeText(activity, "调整用户权限失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
