/*
 * Tries to join a calendar with a password code and updates the screen from the reply.
 * runInBackground posts the calendar id and code with auth and returns the raw response, which
 * dismissDialog parses. State "ok" rebuilds activity.groupInfo from the reply, refreshes caches
 * and views, and broadcasts a calendar update. "exist_user" reloads the group info through
 * GroupInfoLoadTask and refreshes the views. Any other state reopens the password dialog with an
 * error message.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.sollerix.coco.R;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.groupcalendar.loader.DayCache;
import com.sollerix.coco.groupcalendar.loader.FlagLoader;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class JoinByCodeTask extends DialogTask<Void, Void, String> {
    final GroupCalendarViewActivity activity;

    public JoinByCodeTask(GroupCalendarViewActivity activity, Context context, long calendarId,
                          String code) {
        super(context);
        this.activity = activity;
        this.calendarId = calendarId;
        this.code = code;
        setMessageRes(R.string.searching_calendar_pwd_to_join);
    }

    long calendarId;
    String code;

    @Override
    protected String runInBackground(Void... args) {
        String response;
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("calendarID", String.valueOf(calendarId)));
        params.add(new NameValuePair("code", code));
        String url = "http://service.example/coco//joinByCodeV2.do";
        // The response string is passed on unparsed, so dismissDialog handles every outcome.
        response = HttpRequestUtil.httpPostAuth(activity.context, url, params);
        return response;
    }

    @Override
    protected void dismissDialog(String result) {
        super.dismissDialog(result);
        JSONObject json;
        // Saved so the catch can restore it. The ok branch replaces groupInfo before reading
        // fields, so a JSON error midway would otherwise leave a half-filled object in place.
        EventDetail previousInfo = activity.groupInfo;
        // Branches on v.a for the raw response; when it returns true, only a failure toast is
        // shown.
        if (com.funambol.util.v.a(result)) {
            Toast.makeText(activity.context, "请求失败", Toast.LENGTH_SHORT).show();
        } else {
            try {
                json = new JSONObject(result);
                String state = json.getString("state");
                if (state.equals("ok") || state.equals("exist_user")) {
                    if (state.equals("ok")) {
                        // Fields map as in GroupInfoLoadTask, plus cid into the start time and
                        // logo into the detail. Here the background comes from "bgu" rather than
                        // "background".
                        activity.groupInfo = new EventDetail();
                        if (json.has("cid")) {
                            activity.groupInfo.setStartTime(
                                    (long) json.getInt("cid"));
                        }
                        if (json.has("title")) {
                            activity.groupInfo.setTitle(
                                    json.getString("title"));
                        }
                        if (json.has("desc")) {
                            activity.groupInfo.setLocation(
                                    json.getString("desc"));
                        }
                        if (json.has("bgu")) {
                            activity.groupInfo.setShareUrl(
                                    json.getString("bgu"));
                        }
                        if (json.has("logo")) {
                            activity.groupInfo.setDetail(
                                    json.getString("logo"));
                        }
                        if (json.has("access_type")) {
                            activity.groupInfo.setCount(
                                    json.getInt("access_type"));
                        }
                        if (json.has("enroll")) {
                            activity.groupInfo.setNote(
                                    json.getString("enroll"));
                        }
                        // Caches are cleared before the views reload, so the reloads below do not
                        // read data cached before joining.
                        DayCache.getInstance().invalidate(activity.calendarId);
                        FlagLoader.getInstance().clearCache();
                        activity.refreshGroupView();

                        ((WeekView)activity.weekFlipper.getCurrentView()).reloadEvents();
                        activity.monthView.getCurrentView().reloadData();
                        // This broadcast is a different action from the group actions
                        // GroupCalendarReceiver handles; it tells other listeners that calendar
                        // data changed.
                        activity.sendBroadcast(new Intent("coco.action.calendar.update"));
                        activity.showGroupInfo(activity.groupInfo);
                    } else {
                        // Already a member: reload the calendar info
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                            new GroupInfoLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            new GroupInfoLoadTask(activity).execute();
                        }

                        // The cache clearing and view reloads run right after the info load
                        // starts, without waiting for it to finish.
                        DayCache.getInstance().invalidate(activity.calendarId);
                        FlagLoader.getInstance().clearCache();
                        activity.refreshGroupView();

                        ((WeekView)activity.weekFlipper.getCurrentView()).reloadEvents();
                        activity.monthView.getCurrentView().reloadData();
                    }
                } else {
                    // Any state other than "ok" or "exist_user" is treated as a wrong password.
                    activity.showPasswordDialog("你输入的密码不正确，请重新输入");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing "state" key or a malformed reply lands here and restores the info that
                // was shown before.
                activity.groupInfo = previousInfo;
                Toast.makeText(activity.context, "请求失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
