/*
 * Dialog-backed background task that posts the current group id to the endpoint given at
 * construction and applies the reply locally. On state "ok" it sets RESULT_OK, marks the exit in
 * preferences and deletes the local synced calendar. It then shows a toast, broadcasts a
 * calendar-update action and finishes the activity. A non-ok reply carrying a reason shows the
 * removed dialog instead.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sollerix.coco.groupcalendar.sync.GroupSync;
import com.sollerix.coco.g.GroupExitPrefs;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.LogUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class QuitCalendarTask extends DialogTask<Void, Void, String> {
    private String url;
    private final GroupDetailActivity activity;

    public QuitCalendarTask(GroupDetailActivity activity, Context context, String url, Boolean message) {
        super(context);
        this.activity = activity;
        this.url = url;
    }

    @Override
    protected String doInBackground(Void... params) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new NameValuePair("calendarID", activity.groupId + ""));
        String response = HttpRequestUtil.httpPostAuth(activity, url, nvps);
        LogUtil.printConsole("response = " + response);
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // A null or empty reply returns here with no toast and leaves the activity open.
        if (s == null || s.equals(""))
            return;
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.has("state")) {
                String state = jsonObject.getString("state");
                if (state != null && state.equalsIgnoreCase("ok")) {
                    // The result is set before finish() so that the activity's caller receives
                    // RESULT_OK.
                    activity.setResult(Activity.RESULT_OK);
                    GroupExitPrefs groupExitPrefs = new GroupExitPrefs(activity.context);
                    groupExitPrefs.setExit(true);
                    GroupSync.getInstance().deleteCalendar(activity.context, String.valueOf(activity.groupId));

                    Toast.makeText(activity, "已退出该共享日历", Toast.LENGTH_SHORT).show();
                    activity.sendBroadcast(new Intent("coco.action.calendar.update"));
                    activity.finish();
                } else if (jsonObject.has("reason")) {
                    activity.showRemovedDialog();
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is the only path that shows the failure toast.
            e.printStackTrace();
            Toast.makeText(activity, "退出共享日历失败", Toast.LENGTH_SHORT).show();
        }
    }
}
