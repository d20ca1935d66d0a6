/*
 * Follows a shared schedule on the server and copies it into the local store. runInBackground
 * posts the schedule uuid and calendar id with authentication. dismissDialog then parses the
 * reply. In state "ok" it inserts the schedule under the current account, arms its alarms,
 * broadcasts an update and passes the new local id to the optional Handler. In state "own" it
 * looks up the copy already stored under the returned uuid and reports that id instead.
 */
package com.sollerix.android.calendar365.calendar;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FollowScheduleTask extends DialogTask<String, String, String> {
    final ScheduleAlarmHelper scheduler;
    final Context appContext;
    final Handler handler;

    FollowScheduleTask(ScheduleAlarmHelper scheduler, Context context, Context appContext, Handler handler) {
        super(context);
        this.scheduler = scheduler;
        this.appContext = appContext;
        this.handler = handler;
    }

    /**
     * Expects params[0] as the schedule uuid and params[1] as the calendar id.
     */
    @Override
    protected String runInBackground(String... params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new NameValuePair("cid", params[1]));
        nameValuePairs.add(new NameValuePair("uuid", params[0]));
        return HttpRequestUtil.httpPostAuth(appContext, "https://api.calendar.example/schedule/followV2.do", nameValuePairs);
    }

    @Override
    protected void dismissDialog(String result) {
        // A null or empty reply skips parsing but still closes the dialog through the superclass.
        if (result == null || result.equals("")) {
            super.dismissDialog(result);
            return;
        }
        try {
            ScheduleDao scheduleDao = new ScheduleDao(appContext);
            JSONObject object = new JSONObject(result);
            // A missing state key throws JSONException, which is caught below, so the dialog is
            // still dismissed; states other than "ok" and "own" only dismiss it.
            if ("ok".equals(object.getString("state"))) {
                Schedule schedule = new Schedule(object.getJSONObject("schedule"));
                AccountManager accountManager = new AccountManager(appContext);
                schedule.setOwnerId(accountManager.getAccount().getUserId());
                // A user id of 0 or less files the schedule under calendar 1; otherwise it goes to
                // the local primary calendar.
                if (accountManager.getAccount().getUserId() <= 0) {
                    schedule.setCalendarId(1);
                } else {
                    schedule.setCalendarId(scheduleDao.getPrimaryCalendarId());
                }
                // The local copy gets a fresh random uuid and sync state "n" before it is
                // inserted.
                schedule.setUuid(UUID.randomUUID().toString());
                schedule.setSyncState("n");
                long id = scheduleDao.insertSchedule(schedule);
                // Only a positive insert id counts as success; otherwise no alarms, broadcast or
                // Handler message follow.
                if (id > 0) {
                    schedule.setScheduleId(id);
                    List<Integer> alarms = new ArrayList<Integer>();
                    // The alarms key is optional; without it an empty list is still passed to
                    // addAlarms.
                    if (object.has("alarms")) {
                        JSONArray alarmArray = object.getJSONArray("alarms");
                        for (int i = 0; i < alarmArray.length(); i++) {
                            alarms.add(alarmArray.getInt(i));
                        }
                    }
                    this.scheduler.addAlarms(this.appContext, alarms, schedule);
                    this.appContext.sendBroadcast(new Intent("coco.action.schedule.update"));
                    if (this.handler != null) {
                        Message msg = new Message();
                        // The id is autoboxed, so receivers find a Long in msg.obj.
                        msg.obj = id;
                        this.handler.sendMessage(msg);
                    }
                }
            } else if ("own".equals(object.getString("state"))) {
                // Nothing is sent when no local schedule has the returned uuid or when no Handler
                // was given.
                Schedule schedule = scheduleDao.getScheduleByUuid(object.getString("uuid"));
                if (schedule != null && this.handler != null) {
                    Message msg = new Message();
                    msg.obj = schedule.getScheduleId();
                    this.handler.sendMessage(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.dismissDialog(result);
    }
}
