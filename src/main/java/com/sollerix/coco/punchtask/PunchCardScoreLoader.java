/*
 * Fetches the latest score for the single task on the punch card result screen. runInBackground
 * requests score.do with the activity's taskId and parses a JSON reply whose state is "ok". Each
 * scores entry becomes a TaskItem carrying the id, total, today's check count and average days.
 * onPostExecute runs after the background work, copies the first entry into the activity's
 * taskItem and shows the average in scoreView. Dialog handling comes from DialogTask.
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

class PunchCardScoreLoader extends DialogTask<String, Void, ArrayList<TaskItem>> {
    final PunchCardResultActivity activity;

    public PunchCardScoreLoader(PunchCardResultActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected ArrayList<TaskItem> runInBackground(String... arg) {
        ArrayList<TaskItem> resultList = null;
        // A taskId of 0 makes no request and returns null, so onPostExecute changes nothing.
        if (this.activity.taskId != 0) {
            String taskIds = String.valueOf(this.activity.taskId);
            if (!v.a(taskIds)) {
                // From here on the result is non-null but may be empty. A failed request, a state
                // other than "ok" or a JSON error all give an empty list.
                resultList = new ArrayList<TaskItem>();
                String response = HttpRequestUtil.httpGet(this.activity, "http://api.calendar.example/task/score.do?tasks=" + taskIds);
                if (!v.a(response)) {
                    try {
                        JSONObject result = new JSONObject(response);
                        if (result.has("state") && !result.isNull("state")) {
                            if (result.getString("state").equals("ok")) {
                                // getString turns the scores value into text, which is then parsed
                                // again. This works whether the server sends an array or a string
                                // holding one.
                                JSONArray scores = new JSONArray(result.getString("scores"));
                                if (scores != null && scores.length() > 0) {
                                    for (int i = 0; i < scores.length(); i++) {
                                        JSONObject score = scores.getJSONObject(i);
                                        TaskItem item = new TaskItem();
                                        item.setId(score.getLong("id"));
                                        item.setTotalNum(score.getInt("total_num"));
                                        item.setTodayCheckNum(score.getInt("today_check_num"));
                                        item.setAverageInsistDays(score.getInt("average_insist_days"));
                                        resultList.add(item);
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // A malformed entry stops the loop, and entries added before it stay in
                        // the list.
                        e.printStackTrace();
                    }
                }
            }
        }

        return resultList;
    }

    @Override
    protected void showDialog() {
        super.showDialog();
    }

    @Override
    protected void onPostExecute(ArrayList<TaskItem> newScoreList) {
        super.onPostExecute(newScoreList);

        if (newScoreList != null && newScoreList.size() > 0) {
            // Only the first entry is used, matching the single id sent in the request.
            TaskItem newItem = newScoreList.get(0);
            this.activity.taskItem.setTotalNum(newItem.getTotalNum());
            this.activity.taskItem.setTodayCheckNum(newItem.getTodayCheckNum());
            this.activity.taskItem.setAverageInsistDays(newItem.getAverageInsistDays());
            // Appending "" turns the int into text; an int passed to setText would be read as a
            // string resource id.
            this.activity.scoreView.setText(this.activity.taskItem.getAverageInsistDays() + "");
        }
    }
}
