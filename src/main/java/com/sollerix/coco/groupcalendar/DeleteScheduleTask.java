/*
 * Background task that asks the server to delete the schedule held by GroupSchedulePreviewActivity
 * and handles the JSON reply on the UI thread. doInBackground sends the schedule id in an
 * authenticated POST. onPostExecute then takes one of three paths: it broadcasts a group-schedule
 * update carrying the calendar id and closes the activity, it shows the activity's removed dialog,
 * or it shows a delete-failure toast. The activity's schedule must be set before the task runs,
 * because both steps read it.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DeleteScheduleTask extends DialogTask<String, String, String> {
    final GroupSchedulePreviewActivity activity;

    DeleteScheduleTask(GroupSchedulePreviewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        List<NameValuePair> data = new LinkedList<NameValuePair>();
        data.add(new NameValuePair("scheduleId", "" + activity.schedule.getScheduleId()));
        String url = "http://schedule.example/schedule/mobileDelete.do";
        return HttpRequestUtil.httpPostAuth(activity, url, data);
    }

    @Override
    protected void onPostExecute(String result) {
        // Super is called before any early return, so its handling runs for every outcome.
        super.onPostExecute(result);
        // When v.a flags the reply, only the delete_fail toast is shown.
        if (v.a(result)) {
            Toast.makeText(activity, activity.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("state")) {
                String state = object.getString("state");
                // Only the exact string "ok" counts as success; any other state falls through to
                // the reason check.
                if (state.equals("ok")) {
                    // Receivers of this action get the calendar id in the "id" extra; the activity
                    // is finished only after the broadcast has been sent.
                    Intent intent = new Intent("com.coco.action.group.schedule.update");
                    intent.putExtra("id", activity.schedule.getCalendarId());
                    activity.sendBroadcast(intent);
                    activity.finish();
                } else if (object.has("reason")) {
                    object.optString("reason", "显示错误");
                    activity.showRemovedDialog();
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
