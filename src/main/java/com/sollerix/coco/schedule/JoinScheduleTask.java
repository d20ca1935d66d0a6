/*
 * Background request that joins a schedule into the personal calendar. runInBackground posts the
 * calendar id and uuid with authentication. dismissDialog turns the JSON reply into the callback's
 * (state, schedule) arguments. A reply that fails the v.a check, fails to parse or lacks "state"
 * yields ("error", null) instead.
 */
package com.sollerix.coco.schedule;

import android.content.Context;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class JoinScheduleTask extends DialogTask<String, String, String> {

    /**
     * Kept apart from the DialogTask context: this is the context the HTTP call uses.
     */
    final Context requestContext;
    final JoinScheduleCallback callback;
    final long calendarId;
    final String uuid;

    JoinScheduleTask(Context context, long calendarId, String uuid,
                     Context requestContext, JoinScheduleCallback callback) {
        super(context);
        this.calendarId = calendarId;
        this.uuid = uuid;
        this.requestContext = requestContext;
        this.callback = callback;
    }

    @Override
    protected String runInBackground(String... args) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("cid", String.valueOf(calendarId)));
        params.add(new NameValuePair("uuid", uuid));
        return HttpRequestUtil.httpPostAuth(requestContext,
                "http://api.service.example/schedule/joinPersonalScheduleFromMobile.do", params);
    }

    @Override
    protected void dismissDialog(String result) {
        if (!com.funambol.util.v.a(result)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String state = jsonObject.getString("state");
                Schedule schedule = null;
                // "schedule" is optional; without it the callback receives a null schedule
                // alongside the state.
                if (jsonObject.has("schedule"))
                    schedule = new Schedule(jsonObject.getJSONObject("schedule"));
                // With a null callback, a parsed reply falls through to the shared tail, which
                // skips the error call and only dismisses the dialog.
                if (callback != null) {
                    callback.onResult(state, schedule);
                    super.dismissDialog(result);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            callback.onResult("error", null);
        }
        super.dismissDialog(result);
    }
}
