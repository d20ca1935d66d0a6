/*
 * Runs the joined-group search in the background behind a progress dialog, then parses the JSON
 * reply on the main thread into the fragment's schedules and calendars lists. Each section's
 * server-side count goes into the fragment's size field and header label, and at most three rows
 * per section are appended. Each section is shown with a "more" row when the server count exceeds
 * the rows held; the empty view appears only when both lists end up empty. The fragment's lists,
 * adapters and views are all updated directly, so the fragment must have created them before the
 * task runs.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.entities.UserProfile;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchJoinGroupTask extends DialogTask<Void, Void, String> {
    final SearchJoinGroupFragment fragment;
    String keyword;

    public SearchJoinGroupTask(SearchJoinGroupFragment fragment, Context context, String key) {
        super(context);
        this.fragment = fragment;
        this.keyword = key;
        setMessageRes(R.string.search_calendar);
    }

    @Override
    protected String doInBackground(Void... params) {
        // The keyword is URI-encoded before being appended, so, e.g., "a b" is sent as "a%20b".
        String url = "http://calendar.example/search/joinAll.do?key=" + Uri.encode(keyword);
        return HttpRequestUtil.httpGet(fragment.getActivity(), url);
    }

    @Override
    protected void onPostExecute(String responseText) {
        // The parent's post-execute step runs before any parsing, whatever the reply holds.
        super.onPostExecute(responseText);
        // When v.a(responseText) is true, or the state is not "ok", nothing in the fragment is
        // changed and the empty view is not shown either.
        if (!v.a(responseText)) {
            try {
                JSONObject jsonObject = new JSONObject(responseText);
                if ("ok".equals(jsonObject.optString("state"))) {
                    if (jsonObject.has("schedules")) {

                        JSONObject scheduleJson = jsonObject.getJSONObject("schedules");

                        // The total from the server is kept in scheduleSize and shown in the
                        // header; without it the header shows only the label.
                        if (scheduleJson.has("count")) {
                            fragment.scheduleSize = scheduleJson.getInt("count");
                            fragment.groupScheduleCount.setText("日程 (" + fragment.scheduleSize + ")");
                        } else {
                            fragment.groupScheduleCount.setText("日程");
                        }

                        if (scheduleJson.has("data")) {
                            JSONArray scheduleData = scheduleJson.getJSONArray("data");
                            if (scheduleData != null) {
                                int count = scheduleData.length();
                                // Only the first three entries are kept, e.g. a data array of 8
                                // adds 3 rows.
                                if (count > 3) {
                                    count = 3;
                                }

                                // Each JSON key is copied into a UserProfile setter whose name
                                // differs from the key (title into avatar, description into url,
                                // td into type, calName into remark). The adapter reads them back
                                // through the matching getters.
                                for (int i = 0; i < count; i++) {
                                    UserProfile userProfile = new UserProfile();
                                    JSONObject obj = scheduleData.getJSONObject(i);
                                    if (obj.has("id")) {
                                        userProfile.setUserId(obj.getInt("id"));
                                    }
                                    if (obj.has("uuid")) {
                                        userProfile.setName(obj.getString("uuid"));
                                    }
                                    if (obj.has("title")) {
                                        userProfile.setAvatar(obj.getString("title"));
                                    }
                                    if (obj.has("description")) {
                                        userProfile.setUrl(obj.getString("description"));
                                    }
                                    if (obj.has("td")) {
                                        userProfile.setType(obj.getString("td"));
                                    }
                                    if (obj.has("cid")) {
                                        userProfile.setExpireTime(obj.getInt("cid"));
                                    }
                                    if (obj.has("calName")) {
                                        userProfile.setRemark(obj.getString("calName"));
                                    }
                                    // Rows are appended, never replaced, so the list has to be
                                    // cleared before a new search or old rows remain.
                                    fragment.schedules.add(userProfile);
                                }
                            }
                        }
                    }

                    if (jsonObject.has("calendars")) {

                        JSONObject calendarJson = jsonObject.getJSONObject("calendars");

                        if (calendarJson.has("count")) {
                            fragment.calendarSize = calendarJson.getInt("count");
                            fragment.groupCalendarCount.setText("日历 (" + fragment.calendarSize + ")");
                        } else {
                            fragment.groupCalendarCount.setText("日历");
                        }

                        // optJSONArray yields null when "data" is missing or not an array, so that
                        // case skips the loop without an exception.
                        JSONArray calendarData = calendarJson.optJSONArray("data");
                        if (calendarData != null) {
                            int count = calendarData.length();
                            if (count > 3) {
                                count = 3;
                            }

                            // Calendar fields are mapped onto EventDetail setters with unrelated
                            // names (id into start time, description into location, user_count
                            // into owner and so on). Any code that reads these rows must use the
                            // same mapping.
                            for (int i = 0; i < count; i++) {
                                EventDetail ed = new EventDetail();
                                JSONObject obj = calendarData.getJSONObject(i);
                                if (obj.has("id")) {
                                    ed.setStartTime(obj.getInt("id"));
                                }
                                if (obj.has("title")) {
                                    ed.setTitle(obj.getString("title"));
                                }
                                if (obj.has("description")) {
                                    ed.setLocation(obj.getString("description"));
                                }
                                if (obj.has("logo")) {
                                    ed.setDetail(obj.getString("logo"));
                                }
                                if (obj.has("user_count")) {
                                    ed.setOwner(obj.getString("user_count"));
                                }
                                if (obj.has("creator")) {
                                    ed.setDate(obj.getString("creator"));
                                }
                                if (obj.has("official_photo")) {
                                    ed.setCover(obj.getString("official_photo"));
                                }
                                if (obj.has("more")) {
                                    ed.setImageUrl(obj.getString("more"));
                                }

                                fragment.calendars.add(ed);
                            }
                        }
                    }

                    // Each section is shown or hidden on its own, and either one with rows also
                    // hides the empty view and reveals the scroll view.
                    if (fragment.schedules != null && fragment.schedules.size() > 0) {
                        ZhugeSDK.getInstance().track(fragment.getActivity(), "611_共享日历搜索_我加入的_日程有结果");
                        // The "more" row appears only when the server total exceeds the rows held,
                        // e.g. count 7 with 3 rows shows it and count 2 with 2 rows hides it.
                        if (fragment.scheduleSize > fragment.schedules.size()) {
                            fragment.groupScheduleMoreLayout.setVisibility(View.VISIBLE);
                        } else {
                            fragment.groupScheduleMoreLayout.setVisibility(View.GONE);
                        }
                        fragment.scrollView.setVisibility(View.VISIBLE);
                        fragment.groupScheduleLayout.setVisibility(View.VISIBLE);
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.groupScheduleAdapter.notifyDataSetChanged();
                    } else {
                        fragment.groupScheduleLayout.setVisibility(View.GONE);
                    }

                    if (fragment.calendars != null && fragment.calendars.size() > 0) {
                        ZhugeSDK.getInstance().track(fragment.getActivity(), "611_共享日历搜索_我加入的_日历有结果");
                        if (fragment.calendarSize > fragment.calendars.size()) {
                            fragment.groupCalendarMoreLayout.setVisibility(View.VISIBLE);
                        } else {
                            fragment.groupCalendarMoreLayout.setVisibility(View.GONE);
                        }
                        fragment.scrollView.setVisibility(View.VISIBLE);
                        fragment.groupCalendarLayout.setVisibility(View.VISIBLE);
                        fragment.emptyView.setVisibility(View.GONE);
                        fragment.groupCalendarAdapter.notifyDataSetChanged();
                    } else {
                        fragment.groupCalendarLayout.setVisibility(View.GONE);
                    }

                    // The empty view and its analytics event are used only when both sections
                    // ended up with no rows.
                    if (fragment.calendars.size() <= 0 && fragment.schedules.size() <= 0) {
                        fragment.scrollView.setVisibility(View.GONE);
                        fragment.emptyView.setVisibility(View.VISIBLE);
                        MobclickAgent.onEvent(fragment.getActivity(), "611_GroupSearchActivity_PV_Tab2", "搜索无结果_Tab2");
                    }
                }

            } catch (JSONException e) {
                // A parse failure stops the rest of the step. Labels already set and rows already
                // appended stay, but the visibility updates after the failure point never run.
                e.printStackTrace();
            }

        }
    }

}
