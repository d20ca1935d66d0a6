/*
 * Refreshes scores for every task on the task list screen without a progress dialog.
 * runInBackground sends the activity's taskIds to score.do and parses an "ok" reply into TaskItem
 * entries. onPostExecute matches each entry to taskList by id and copies over the total, today's
 * count and average days. It then notifies the adapter so MyPunchTaskAdapter redraws the rows.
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

class PunchTaskScoreLoader extends DialogTask<String, Void, ArrayList<TaskItem>> {
    final MyPunchTaskActivity activity;

    public PunchTaskScoreLoader(MyPunchTaskActivity activity, Context context) {
        super(context);
        this.activity = activity;
        setDialogEnabled(false);
    }

    @Override
    protected ArrayList<TaskItem> runInBackground(String... arg) {
        // When v.a(taskIds) returns true, no request is made and null is returned, but
        // onPostExecute still refreshes the adapter.
        if (v.a(this.activity.taskIds)) {
            return null;
        }
        ArrayList<TaskItem> resultList = new ArrayList<TaskItem>();

        String response = HttpRequestUtil.httpGet(this.activity, "http://api.calendar.example/task/score.do?tasks=" + this.activity.taskIds);
        if (!v.a(response)) {
            try {
                JSONObject result = new JSONObject(response);
                if (result.has("state") && !result.isNull("state")) {
                    if (result.getString("state").equals("ok")) {
                        // getString turns the scores value into text, which is parsed again as an
                        // array.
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
                // A malformed entry stops parsing, and entries read before it are still returned.
                e.printStackTrace();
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
            for (int i = 0; i < newScoreList.size(); i++) {
                TaskItem newItem = newScoreList.get(i);
                long newId = newItem.getId();
                // A linear scan stops at the first id match, and scores whose id is not in
                // taskList are dropped. Ten scores against ten tasks cost up to 100 comparisons.
                for (int j = 0; j < this.activity.taskList.size(); j++) {
                    TaskItem item = this.activity.taskList.get(j);
                    if (item.getId() == newId) {
                        item.setTotalNum(newItem.getTotalNum());
                        item.setTodayCheckNum(newItem.getTodayCheckNum());
                        item.setAverageInsistDays(newItem.getAverageInsistDays());
                        break;
                    }
                }
            }
        }

        // The adapter is notified even for a null or empty result, so the list always redraws.
        this.activity.adapter.notifyDataSetChanged();
    }
}
