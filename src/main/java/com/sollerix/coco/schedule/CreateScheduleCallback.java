package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.Intent;

import com.sollerix.coco.tasks.UpdateResultListener;

import org.json.JSONObject;

/**
 * Reply of the group schedule save (ScheduleUpdateTask): on "ok" the group views are told to
 * reload, the caller gets the start time and the editor closes; otherwise the reason is shown.
 */
class CreateScheduleCallback implements UpdateResultListener {
    final GroupScheduleFragment fragment;

    CreateScheduleCallback(GroupScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateResult(String response) {
        String message = "日程保存失败";
        try {
            JSONObject json = new JSONObject(response);
            if ("ok".equals(json.optString("state"))) {
                Activity activity = fragment.getActivity();
                Intent update = new Intent("com.coco.action.group.schedule.update");
                update.putExtra("id", fragment.schedule.getCalendarId());
                activity.sendBroadcast(update);
                Intent data = new Intent();
                data.putExtra("RESULT_DATA_STARTTIME", fragment.schedule.getStartDate().getTime());
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
                return;
            }
            message = json.optString("msg", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.showMessageDialog(message);
    }
}
