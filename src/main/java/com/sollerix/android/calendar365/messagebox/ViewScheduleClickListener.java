/*
 * Opens the schedule described by a JSON object from the MsgResponse screen: it records an
 * analytics event, then passes schedule_uuid and calendar_id to ScheduleOpenUtils.openSchedule.
 * optString and optLong return defaults instead of throwing when a key is missing.
 */
package com.sollerix.android.calendar365.messagebox;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.schedule.ScheduleOpenUtils;

import org.json.JSONObject;

class ViewScheduleClickListener implements View.OnClickListener {

    final MsgResponse response;
    final JSONObject scheduleJson;

    ViewScheduleClickListener(MsgResponse response, JSONObject scheduleJson) {
        this.response = response;
        this.scheduleJson = scheduleJson;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(response, "611_MsgResponse", "查看该日程");
        ScheduleOpenUtils.openSchedule(response, 0, scheduleJson.optString("schedule_uuid"),
                scheduleJson.optLong("calendar_id"), Long.MIN_VALUE);

    }
}
