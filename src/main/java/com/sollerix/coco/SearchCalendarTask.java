/*
 * Runs one page of the calendar search off the main thread and merges it into the activity's
 * shared state. doInBackground builds the request from the activity's searchTag, current page and
 * the encoded keyword, then fetches it. onPostExecute parses the JSON on the main thread, appends
 * each entry as an EventDetail to activity.results, updates resultCount and endMarker, and
 * switches between the list, the footer and the empty view. Because page and results live on the
 * activity, callers reset or advance them before starting the task; this class only appends and
 * never clears.
 */
package com.sollerix.coco;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.utils.HttpRequestUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchCalendarTask extends AsyncTask {
    /**
     * Query captured when the task is created; page and searchTag are read from the activity only
     * when the request is built.
     */
    String keyword;
    final SearchGroupCalendarActivity activity;

    public SearchCalendarTask(SearchGroupCalendarActivity searchGroupCalendarActivity, Context context, String key) {
        super();
        this.activity = searchGroupCalendarActivity;
        this.keyword = key;
    }

    protected String fetchResults(Void[] params) {

        // Uri.encode percent-escapes the keyword so spaces and non-ASCII characters survive in the
        // query string, e.g. a space becomes %20.
        String encodeKey = Uri.encode(keyword);

        String url = null;
        String res = null;
        // searchTag 1 uses calendar.do and 2 uses joinCalendar.do, and page is sent as the
        // page. Any other tag passes a null url to httpGet.
        if (activity.searchTag == 1) {
            url = "http://app.example/search/calendar.do?key="+encodeKey+"&page="+activity.page;
        } else if (activity.searchTag == 2) {
            url = "http://app.example/search/joinCalendar.do?key="+encodeKey+"&page="+activity.page;
        }
        // httpGet runs on the background thread, and its return value is handed unchanged to
        // onPostExecute.
        res = HttpRequestUtil.httpGet(activity,url);

        return res;
    }

    protected void parseResults(String result) {
        super.onPostExecute(result);
        // Stopping the spinner first ends it for every response, including empty, malformed or
        // non-ok ones that leave the list untouched.
        activity.refreshLayout.setRefreshing(false);
        if (!v.a(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // Only a state of ok with a calendars object is processed; anything else falls
                // through without touching the list or empty views.
                if ("ok".equals(json.optString("state"))) {
                    if (json.has("calendars")) {
                        JSONObject jsonCalendars = json.getJSONObject("calendars");
                        JSONArray jsonData = null;

                        if(jsonCalendars.has("count")){
                            // The server's "count" is shown as the total in the heading.
                            activity.resultCount = jsonCalendars.getInt("count");
                        }
                        // getJSONArray throws when data is missing, which lands in the catch and
                        // skips all view updates.
                        jsonData = jsonCalendars.getJSONArray("data");

                        if (jsonData!=null) {
                            // Each JSON field maps onto an EventDetail field of another name: id
                            // to start time, description to location, logo to detail, user_count
                            // to owner, creator to date, official_photo to cover and more to image
                            // URL. Missing keys leave the field unset.
                            for (int i = 0; i < jsonData.length(); i++) {
                                EventDetail event = new EventDetail();
                                JSONObject json2 = jsonData.getJSONObject(i);
                                if (json2.has("id")) {
                                    event.setStartTime(json2.getInt("id"));
                                }
                                if (json2.has("title")) {
                                    event.setTitle(json2.getString("title"));
                                }
                                if (json2.has("description")) {
                                    event.setLocation(json2.getString("description"));
                                }
                                if (json2.has("logo")) {
                                    event.setDetail(json2.getString("logo"));
                                }
                                if (json2.has("user_count")) {
                                    event.setOwner(json2.getString("user_count"));
                                }
                                if (json2.has("creator")) {
                                    event.setDate(json2.getString("creator"));
                                }
                                if (json2.has("official_photo")) {
                                    event.setCover(json2.getString("official_photo"));
                                }

                                if (json2.has("more")) {
                                    event.setImageUrl(json2.getString("more"));
                                }
                                activity.results.add(event);
                            }

                            // An empty page marks the end with endMarker -1, which the load-more
                            // listener checks. With earlier rows present, a footer and toast
                            // appear; otherwise the empty view is shown.
                            if (jsonData.length() == 0) {
                                activity.endMarker=-1;
                                if (activity.results != null && activity.results.size() > 0) {
                                    activity.addFooter();
                                    Toast.makeText(activity, "已无更多内容", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (activity.searchTag == 1) {
                                        MobclickAgent.onEvent(activity, "610_SearchGroupCalendarActivity_PV", "日历搜索无结果页PV");
                                    } else if (activity.searchTag == 2) {
                                        MobclickAgent.onEvent(activity, "611_SearchGroupCalendarActivity_PV", "我加入的_日历搜索无结果页PV");
                                    }
                                    activity.listLayout.setVisibility(View.GONE);
                                    activity.emptyLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A non-empty page sets endMarker back to 0 so further pulls keep
                                // fetching.
                                activity.endMarker=0;
                                // results holds every page loaded so far, so after a non-empty
                                // page this branch shows the list; a server count of 42 puts (42)
                                // after the heading label, and a count of 0 or less shows the
                                // label alone.
                                if (activity.results != null && activity.results.size() > 0) {
                                    if(activity.resultCount > 0){
                                        activity.resultCountView.setText("日历" + " (" + activity.resultCount + ")");
                                    } else {
                                        activity.resultCountView.setText("日历");
                                    }
                                    // The adapter reads activity.results directly, so it is told
                                    // here once, after all rows of the page were appended.
                                    activity.adapter.notifyDataSetChanged();
                                    activity.listLayout.setVisibility(View.VISIBLE);
                                    activity.emptyLayout.setVisibility(View.GONE);

                                } else {
                                    if (activity.searchTag == 1) {
                                        MobclickAgent.onEvent(activity, "610_SearchGroupCalendarActivity_PV", "日历搜索无结果页PV");
                                    } else if (activity.searchTag == 2) {
                                        MobclickAgent.onEvent(activity, "611_SearchGroupCalendarActivity_PV", "我加入的_日历搜索无结果页PV");
                                    }
                                    activity.listLayout.setVisibility(View.GONE);
                                    activity.emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed response is only logged; the spinner has already stopped and the
                // list keeps what it had.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] p1)
    {
        // fetchResults does not read its argument; the keyword field and the activity's searchTag
        // and page decide the request.
        return fetchResults((Void[]) p1);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        parseResults((String) result);
    }
}
