/*
 * Switches a group member between access types 1 and 2 on the server. The constructor snapshots
 * the member's current type. doInBackground posts the new type and reduces the JSON reply to a
 * Boolean. onPostExecute, on the UI thread, either toasts a failure, or on success broadcasts a
 * member update and toasts for an old type of 1 or 2, then restarts member loading from the first
 * page.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.sollerix.coco.groupcalendar.entities.User;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class AdminRoleTask extends AsyncTask<Void, Void, Boolean> {
    final GroupMemberActivity activity;
    private int position;
    private String url;
    private User user;
    /**
     * Stays 1 when groupDetail or members is null at construction, so the request then asks for
     * type 2.
     */
    int adminType = 1;

    public AdminRoleTask(GroupMemberActivity activity, Context context, String url, int position) {
        this.activity = activity;
        this.url = url;
        this.position = position;
        if (activity.groupDetail != null && activity.members != null) {
            this.user = activity.members.get(position);
            // Read once here; the toast chosen after the request depends on this pre-change value,
            // not on the new one.
            adminType = (int)user.getAccessType();
        }
    }

    protected Boolean updateAccessType(Void... voids) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("calendarID", String.valueOf(activity.groupId)));
        if (activity.groupDetail != null && activity.members != null) {
            params.add(new NameValuePair("userId", String.valueOf(activity.members.get(position).getUserId())));
        }
        // Toggle between admin (1) and regular member (2)
        int newAccessType = (adminType == 1) ? 2 : ((adminType == 2) ? 1 : 2);
        // By the mapping above, any other type, say 3, is also sent as 2.
        params.add(new NameValuePair("newAccessType", String.valueOf(newAccessType)));
        String response = HttpRequestUtil.httpPostAuth(activity, url, params);
        LogUtil.printConsole("response = " + response);
        // Starts true and is cleared by each failure case: a null or empty reply, no state key, a
        // state other than ok ignoring case, or unparsable JSON.
        boolean result = true;
        if (response == null || response.equals("")) {
            result = false;
        } else{
            try {
                JSONObject data = new JSONObject(response);
                if (data.has("state")) {
                    String state = data.getString("state");
                    if (state == null || !state.equalsIgnoreCase("ok")) {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    protected void onUpdateResult(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            if (adminType == 1) {
                activity.sendBroadcast(new Intent("com.coco.action.group.user.update"));
                Toast.makeText(activity, "已将其设为管理员", Toast.LENGTH_SHORT).show();
            } else if(adminType == 2){
                activity.sendBroadcast(new Intent("com.coco.action.group.user.update"));
                Toast.makeText(activity, "已取消其管理资格", Toast.LENGTH_SHORT).show();
            }
            // Resetting the paging index and emptying the list before reloading makes the reload
            // fetch from index 0, which also lets LoadUserListTask show its progress dialog.
            activity.nextIndex = 0;
            activity.members.clear();
            activity.popupDialog.dismiss();
            activity.reloadMembers();
        }else{
            Toast.makeText(activity, "调整用户权限失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return updateAccessType(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onUpdateResult(result);
    }
}
