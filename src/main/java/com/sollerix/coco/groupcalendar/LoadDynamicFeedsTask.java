/*
 * Background task that downloads a group calendar's activity feed and replaces the dynamic-list
 * activity's items with it. doInBackground fetches and parses the feed into DynamicItems and
 * records the server timestamp. onPostExecute then swaps the result into the activity's list and
 * adapter on the UI thread. An empty, non-ok or unparseable reply yields an empty or partial list,
 * and that list still replaces what was shown.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.os.AsyncTask;

import com.sollerix.android.calendar365.messagebox.MessageStatus;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LoadDynamicFeedsTask extends AsyncTask<Long, Integer, List<DynamicItem>> {
    private final GroupDynamicList activity;
    private final Context context;

    public LoadDynamicFeedsTask(GroupDynamicList activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * The caller must pass at least one Long, because params[0] becomes the cid value in the query
     * string.
     */
    protected List<DynamicItem> loadFeeds(Long... params) {
        List<DynamicItem> feeds = new ArrayList<DynamicItem>();
        String url = "http://api.example/calendar/getGroupCalendarFeeds.do?cid=" + params[0];
        String diaryFeedsResult = HttpRequestUtil.httpGet(context, url);

        if (!com.funambol.util.v.a(diaryFeedsResult)) {
            try {
                JSONObject jsonObject = new JSONObject(diaryFeedsResult);
                String state = jsonObject.optString("state");
                if ("ok".equals(state)) {
                    long ts = jsonObject.optLong("ts", 0);
                    // A missing or zero ts leaves the stored timestamp alone; the timestamp is
                    // saved under the activity's calendarId, not under params[0].
                    if (ts > 0)
                        new MessageStatus(context).setTimestamp(activity.calendarId, ts);
                    // getJSONArray throws when data is absent, which lands in the catch and
                    // returns the empty list.
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        DynamicItem diaryItem = new DynamicItem(activity);
                        diaryItem.dynamicId = item.optLong("id");
                        diaryItem.title = item.optString("title");
                        diaryItem.time = item.optLong("modified");
                        diaryItem.userId = item.optLong("calendar_id");
                        diaryItem.content = item.optString("uuid");
                        // avatarUrl holds the sync state, userId holds the calendar id and content
                        // holds the uuid; DynamicItemClickListener reads these fields back.
                        diaryItem.avatarUrl = item.optString("sync_state");
                        // The sync state picks the icon: "n" gets add, "d" gets delete, and
                        // anything else, including an empty string, gets edit.
                        if ("n".equalsIgnoreCase(diaryItem.avatarUrl)) {
                            diaryItem.iconRes = R.drawable.group_dynamic_icon_add;
                        } else if ("d".equalsIgnoreCase(diaryItem.avatarUrl)) {
                            diaryItem.iconRes = R.drawable.group_dynamic_icon_delete;
                        } else {
                            diaryItem.iconRes = R.drawable.group_dynamic_icon_edit;
                        }

                        feeds.add(diaryItem);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return feeds;
    }

    /**
     * Runs on the UI thread through onPostExecute; clearing before adding makes each load replace
     * the list instead of appending to it.
     */
    protected void updateList(List<DynamicItem> result) {
        super.onPostExecute(result);
        activity.items.clear();
        activity.items.addAll(result);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    protected List<DynamicItem> doInBackground(Long... params) {
        return loadFeeds(params);
    }

    @Override
    protected void onPostExecute(List<DynamicItem> result) {
        updateList(result);
    }
}
