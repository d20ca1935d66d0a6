/*
 * Fetches one task's details for the alarm-setting screen, using activity.taskId. When parsing
 * yields a task, it replaces the activity's taskItem and redraws the activity's views.
 */
package com.sollerix.coco.punchtask;

import android.content.Context;

import com.funambol.util.v;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TaskDetailLoadTask extends DialogTask<String, Void, TaskItem>{
    final PunchTaskSetAlarmAcitvity activity;
    public TaskDetailLoadTask(PunchTaskSetAlarmAcitvity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected TaskItem loadInBackground(String... params) {
        String response = HttpRequestUtil.httpGet(activity
                , "http://tasks.example/task/detail.do?id=" + activity.taskId);
        TaskItem item = null;
        // The item stays null, and onPostExecute changes nothing, unless v.a returns false for the
        // reply and its state is ok.
        if (!v.a(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                if (obj.has("state") && !obj.isNull("state")
                        && obj.getString("state").equals("ok")) {
                    item = new TaskItem();
                    item.setId(obj.getLong("id"));
                    item.setTitle(obj.getString("title"));
                    item.setDes(obj.getString("des"));
                    item.setPic(obj.getString("pic"));
                    item.setAlarmDoc(obj.getString("alarm_doc"));
                    // Days from every alarm entry are merged into one list, while each entry
                    // overwrites the time, so the last entry's time wins. For example, entries
                    // with days [1, 3] at 08:00 and days [5] at 21:30 give days [1, 3, 5] and time
                    // 21:30.
                    JSONArray alarmsArray = new JSONArray(obj.getString("alarm"));
                    // An empty alarm array leaves the item's days and time unset.
                    if (alarmsArray != null && alarmsArray.length() > 0) {
                        ArrayList<Integer> days = new ArrayList<Integer>();
                        for (int i = 0; i < alarmsArray.length(); i++) {
                            JSONObject alarm = new JSONObject(alarmsArray.getJSONObject(i).toString());
                            JSONArray daysArray = new JSONArray(alarm.getString("day"));
                            if (daysArray != null && daysArray.length() > 0) {
                                for (int j = 0; j < daysArray.length(); j++) {
                                    days.add(daysArray.getInt(j));
                                }
                            }
                            item.setTime(alarm.getString("time"));
                        }
                        item.setDays(days);
                    }
                }
            } catch (JSONException e) {
                // The item is created before its fields are read, so a parse error after that
                // point still returns a partly filled item.
                e.printStackTrace();
            }
        }

        return item;
    }

    @Override
    protected void onPostExecute(TaskItem result) {
        super.onPostExecute(result);
        if (result != null) {
            activity.taskItem = result;
            activity.refreshViews();
        }
    }

    @Override
    protected void showDialog() {
        super.showDialog();
    }
}
