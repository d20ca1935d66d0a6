/*
 * Fetches one page of schedule search results off the UI thread and merges them into
 * SearchJoinGroupSchedule. doInBackground builds a GET URL from the encoded keyword and the
 * activity's searchTag and page, and returns the response body. On the UI thread, onPostExecute
 * stops the refresh spinner, parses the JSON and appends one UserProfile per item to
 * activity.results. It then shows the list, the empty view, or an end-of-list footer. The task
 * writes the activity's resultCount, endMarker, results and layouts, so these must be set up
 * before execute.
 */
package com.sollerix.coco;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.UserProfile;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchScheduleTask extends AsyncTask<Void, Void, String> {
    /**
     * The raw keyword; it is URI-encoded only when the URL is built.
     */
    String keyword;
    final SearchJoinGroupSchedule activity;

    public SearchScheduleTask(SearchJoinGroupSchedule activity, Context context, String keyword) {
        super();
        this.activity = activity;
        this.keyword = keyword;
    }

    /**
     * Runs on the background thread, so it only reads activity fields and does no view work.
     */
    protected String fetchSearchResult(Void... params) {
        String url = null;
        // Uri.encode escapes spaces and reserved characters, so a keyword such as a b becomes
        // a%20b in the query.
        String keywordString = Uri.encode(keyword);
        // searchTag 1 selects the joinSchedule endpoint and 2 selects the schedule endpoint. Any
        // other value leaves url null. The current page is sent as the page parameter.
        if (activity.searchTag == 1) {
            url = "http://calendar-api.example/search/joinSchedule.do?key=" + keywordString + "&page=" + String.valueOf(activity.page);
        } else if (activity.searchTag == 2) {
            url = "http://calendar-api.example/search/schedule.do?key=" + keywordString + "&page=" + String.valueOf(activity.page);
        }
        // The response string is handed unchanged to onPostExecute.
        return HttpRequestUtil.httpGet(activity, url);
    }

    protected void parseSearchResult(String s) {
        super.onPostExecute(s);
        // The spinner stops before any parsing, so it stops even for empty or unparseable
        // responses.
        activity.refreshLayout.setRefreshing(false);
        // Parsing runs only when v.a(s) is false; otherwise nothing else changes.
        if (!v.a(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String state = jsonObject.optString("state");
                // Both a state of ok and a schedules object are needed; any other reply leaves
                // results and views untouched.
                if ("ok".equals(state) && jsonObject.has("schedules")) {
                    JSONObject schedulesJson = jsonObject.getJSONObject("schedules");
                    if (schedulesJson.has("count")) {
                        // resultCount changes only when count is present, so a reply without it
                        // keeps the total from the previous page.
                        activity.resultCount = schedulesJson.getInt("count");
                    }
                    if (schedulesJson.has("data")) {
                        JSONArray schedules = schedulesJson.getJSONArray("data");
                        if (schedules != null) {
                            int length = schedules.length();
                            // Server fields map onto UserProfile setters as follows: id to userId,
                            // uuid to name, title to avatar, description to url, td to type, cid
                            // to expireTime and calName to remark. The adapter reads them back
                            // under those setter names.
                            for (int i = 0; i < length; i++) {
                                UserProfile userProfile = new UserProfile();
                                JSONObject scheduleJson = schedules.getJSONObject(i);
                                // Each key is optional, and a missing one leaves that field unset.
                                // A present key of the wrong type throws JSONException, which ends
                                // the whole parse with the earlier items already added.
                                if (scheduleJson.has("id")) {
                                    int id = scheduleJson.getInt("id");
                                    userProfile.setUserId(id);
                                }
                                if (scheduleJson.has("uuid")) {
                                    String name = scheduleJson.getString("uuid");
                                    userProfile.setName(name);
                                }
                                if (scheduleJson.has("title")) {
                                    String avatar = scheduleJson.getString("title");
                                    userProfile.setAvatar(avatar);
                                }
                                if (scheduleJson.has("description")) {
                                    String url = scheduleJson.getString("description");
                                    userProfile.setUrl(url);
                                }
                                if (scheduleJson.has("td")) {
                                    String type = scheduleJson.getString("td");
                                    userProfile.setType(type);
                                }
                                if (scheduleJson.has("cid")) {
                                    int expireTime = scheduleJson.getInt("cid");
                                    userProfile.setExpireTime(expireTime);
                                }
                                if (scheduleJson.has("calName")) {
                                    String remark = scheduleJson.getString("calName");
                                    userProfile.setRemark(remark);
                                }
                                // Items are appended to whatever the list already holds from
                                // earlier pages.
                                activity.results.add(userProfile);
                            }
                            // An empty page sets endMarker to -1. With no earlier results the
                            // empty view shows; otherwise a footer and a toast mark the end of the
                            // list.
                            if (length == 0) {
                                activity.endMarker = -1;
                                if (activity.results == null || activity.results.size() <= 0) {
                                    if (activity.searchTag == 1) {
                                        MobclickAgent.onEvent(activity, "611_SearchJoinGroupSchedule_PV", "我加入的_日程搜索无结果页PV");
                                    } else if (activity.searchTag == 2) {
                                        MobclickAgent.onEvent(activity, "610_SearchJoinGroupSchedule_PV", "日程搜索无结果页PV");
                                    }
                                    activity.listLayout.setVisibility(View.GONE);
                                    activity.emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    activity.addFooter();
                                    Toast.makeText(activity, "已无更多内容", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Any non-empty page resets endMarker to 0.
                                activity.endMarker = 0;
                                if (activity.results != null && activity.results.size() > 0) {
                                    if (activity.resultCount > 0) {
                                        // The header shows the server total, so a count of 42
                                        // gives 日程 (42); with zero or less only the label shows.
                                        activity.resultCountView.setText("日程 (" + activity.resultCount + ")");
                                    } else {
                                        activity.resultCountView.setText("日程");
                                    }
                                    // The adapter reads activity.results directly, so this notify
                                    // makes the new rows appear.
                                    activity.adapter.notifyDataSetChanged();
                                    activity.listLayout.setVisibility(View.VISIBLE);
                                    activity.emptyLayout.setVisibility(View.GONE);
                                } else {
                                    if (activity.searchTag == 1) {
                                        MobclickAgent.onEvent(activity, "611_SearchJoinGroupSchedule_PV", "我加入的_日程搜索无结果页PV");
                                    } else if (activity.searchTag == 2) {
                                        MobclickAgent.onEvent(activity, "610_SearchJoinGroupSchedule_PV", "日程搜索无结果页PV");
                                    }
                                    activity.listLayout.setVisibility(View.GONE);
                                    activity.emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error is only logged; anything changed before the error stays as it is.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return fetchSearchResult(params);
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the UI thread, which parseSearchResult needs because it changes views.
        parseSearchResult(s);
    }
}
