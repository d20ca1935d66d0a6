/*
 * Downloads every task category for the all-tasks screen and parses the JSON reply into
 * TaskCategory objects, each holding a sorted list of TaskItems. loadInBackground builds the list.
 * onPostExecute then replaces the activity's categories and refreshes its adapter, or shows a
 * network toast when nothing was parsed.
 */
package com.sollerix.coco.punchtask;

import android.content.Context;
import android.widget.Toast;

import com.funambol.util.v;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AllTaskLoadTask  extends DialogTask<String, Void, ArrayList<TaskCategory>>{
    final AllPunchTaskActivity activity;
    public AllTaskLoadTask(AllPunchTaskActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected ArrayList<TaskCategory> loadInBackground(String... params) {
        ArrayList<TaskCategory> categoryList = new ArrayList<TaskCategory>();
        String response = HttpRequestUtil.httpGet(activity, "http://tasks.example/task/all.do");
        // The reply is parsed only when v.a returns false for it; otherwise an empty list is
        // returned.
        if (!v.a(response)) {
            try {
                JSONObject object = new JSONObject(response);
                // The reply must have a non-null state equal to ok and a non-null data field;
                // anything else gives an empty list.
                if (object.has("state") && !object.isNull("state")
                        && object.getString("state").equals("ok")) {
                    if (object.has("data") && !object.isNull("data")) {
                        // data is read as text and parsed again, so the field may be either a
                        // nested array or a string holding array JSON; Android's org.json
                        // getString turns non-string values into their JSON text.
                        JSONArray jsonArray = new JSONArray(object.getString("data"));
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each category needs category_name, category_pic and tasks, and
                                // each task needs id, title, des and url; a missing key throws
                                // JSONException.
                                JSONObject categoryObject = jsonArray.getJSONObject(i);
                                TaskCategory category = new TaskCategory();
                                category.setName(categoryObject.getString("category_name"));
                                category.setPicUrl(categoryObject.getString("category_pic"));
                                JSONArray taskArray = new JSONArray(categoryObject.getString("tasks"));
                                if (taskArray != null && taskArray.length() > 0) {
                                    ArrayList<TaskItem> itemList = new ArrayList<TaskItem>();
                                    for (int j = 0; j < taskArray.length(); j++) {
                                        JSONObject taskObject = taskArray.getJSONObject(j);
                                        TaskItem item = new TaskItem();
                                        item.setId(taskObject.getLong("id"));
                                        item.setTitle(taskObject.getString("title"));
                                        item.setDes(taskObject.getString("des"));
                                        item.setUrl(taskObject.getString("url"));
                                        itemList.add(item);
                                    }

                                    // The sort runs once all of the category's items are read, and
                                    // it puts the user's active tasks first.
                                    Collections.sort(itemList, activity.taskComparator);
                                    category.setTaskItems(itemList);
                                }

                                // taskCount equals the list size. index records the category's
                                // position in the data array, and AllTaskAdapter uses it as the
                                // row's view type.
                                category.setTaskCount(category.getTaskItems().size());
                                category.setExpanded(true);
                                category.setIndex(i);
                                categoryList.add(category);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // Categories added before the failing one stay in the list, so a malformed reply
                // can still return a partial result.
                e.printStackTrace();
            }
        }

        return categoryList;
    }

    @Override
    protected void onPostExecute(ArrayList<TaskCategory> result) {
        super.onPostExecute(result);
        // A null or empty result leaves the activity's current categories in place.
        if (result != null && result.size() > 0) {
            this.activity.categories = result;
            this.activity.adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this.activity, "请检查网络状态", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void showDialog() {
        super.showDialog();
    }
}
