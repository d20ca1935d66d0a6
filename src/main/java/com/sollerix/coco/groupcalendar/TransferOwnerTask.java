/*
 * Hands a group calendar to a new owner through DialogTask. runInBackground posts calendarID and
 * newOwnerID and turns the JSON reply into a Boolean. dismissDialog runs the base class handling,
 * then calls activity.onTransferSuccess on success or toasts a failure.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.widget.Toast;

import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TransferOwnerTask extends DialogTask<Void, Void, Boolean> {
    final GroupMemberActivity activity;
    private String url;
    private long newOwnerId;

    public TransferOwnerTask(GroupMemberActivity activity, Context context, String url, long newOwnerId) {
        super(context);
        this.activity = activity;
        this.url = url;
        this.newOwnerId = newOwnerId;
    }

    @Override
    protected Boolean runInBackground(Void... voids) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("calendarID", String.valueOf(activity.groupId)));
        // The target is the id given at construction, not a list position, so this request does
        // not depend on the activity's members list.
        params.add(new NameValuePair("newOwnerID", String.valueOf(newOwnerId)));
        String response = HttpRequestUtil.httpPostAuth(activity, url, params);
        LogUtil.printConsole("response = " + response);
        // Starts false, and only an ok state, matched ignoring case, sets it true; an empty reply,
        // a reply without state or unparsable JSON all stay false.
        boolean result = false;
        if (response == null || response.equals("")) {
            result = false;
        } else {
            try {
                JSONObject data = new JSONObject(response);
                if (data.has("state")) {
                    String state = data.getString("state");
                    if (state != null && state.equalsIgnoreCase("ok")) {
                        result = true;
                    } else {
                        result = false;
                    }
                }
            } catch (JSONException e) {
                result = false;
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    protected void dismissDialog(Boolean result) {
        // The base dismissDialog runs first, before the activity is notified or the toast shows.
        super.dismissDialog(result);
        if (result) {
            activity.onTransferSuccess();
        } else {
            Toast.makeText(activity, "转移权限失败", Toast.LENGTH_SHORT).show();
        }
    }


}
