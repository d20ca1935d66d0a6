/*
 * Removes the member at a list position from the group. The background step posts calendarID and
 * the member's userId and returns the raw reply, and the UI-thread step interprets it. An ok state
 * closes the popup, toasts the removed name, broadcasts a member update and reloads members from
 * index 0. Other states show the removed dialog or a failure toast.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RemoveUserTask extends AsyncTask<Void, Void, String> {
    final GroupMemberActivity activity;
    private String url;
    private int position;

    public RemoveUserTask(GroupMemberActivity activity, Context context, String url, int position) {
        this.activity = activity;
        this.url = url;
        this.position = position;
    }

    protected String fetchResponse(Void... voids) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("calendarID", String.valueOf(activity.groupId)));
        // Without groupDetail and members, userId is left out and only calendarID is sent.
        if (activity.groupDetail != null && activity.members != null) {
            params.add(new NameValuePair("userId", String.valueOf(activity.members.get(position).getUserId())));
        }
        String response = HttpRequestUtil.httpPostAuth(activity, url, params);
        LogUtil.printConsole("response = " + response);
        return response;
    }

    protected void handleResponse(String response) {
        super.onPostExecute(response);
        // A null or empty reply falls into this empty branch and the user sees nothing; a reply
        // with no state key does likewise.
        if (response == null || response.equals(""));
        else {
            try {
                JSONObject data = new JSONObject(response);
                if (data.has("state")) {
                    String state = data.getString("state");
                    if (state != null && state.equalsIgnoreCase("ok")) {
                        if (activity.groupDetail != null) {
                            // The name is read before members.clear() below, because after
                            // clearing, the position no longer indexes a member.
                            String removedName = activity.members.get(position).getName();
                            activity.popupDialog.dismiss();
                            Toast.makeText(activity, "您已把" + removedName + "移除共享日历", Toast.LENGTH_SHORT).show();
                            activity.sendBroadcast(new Intent("com.coco.action.group.user.update"));
                            activity.nextIndex = 0;
                            activity.members.clear();
                            activity.reloadMembers();
                        }
                    } else {
                        // A reason key leads to the removed dialog rather than the generic failure
                        // toast.
                        if (data.has("reason")) {
                            activity.showRemovedDialog();
                        } else {
                            Toast.makeText(activity, "删除用户失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparsable JSON gets the same failure toast as a non-ok state without a reason.
                Toast.makeText(activity, "删除用户失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchResponse(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleResponse(result);
    }
}
