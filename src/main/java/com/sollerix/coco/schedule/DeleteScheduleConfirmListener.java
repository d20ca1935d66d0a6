/*
 * Handles the confirm button of the plain delete dialog: it deletes the schedule by id, rebuilds
 * all alarms, records analytics and closes the preview screen.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.R;
import com.sollerix.coco.manager.AlarmScheduler;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

class DeleteScheduleConfirmListener implements DialogInterface.OnClickListener {
    final SchedulePreviewActivity activity;

    DeleteScheduleConfirmListener(SchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // Any exception from the deletion, the alarm rebuild or the tracking calls is caught and
        // printed, and a short failure toast is shown; the screen stays open only if the failure
        // came before finish().
        try {
            ScheduleDao scheduleDao = new ScheduleDao(activity);
            scheduleDao.deleteSchedule(activity.schedule.getScheduleId());
            AlarmScheduler.scheduleAll(activity);
            MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "删除成功");

            activity.finish();

            // Tracking is sent after finish(); the map adds the source of the deletion as an event
            // property.
            HashMap<String,Object> map = new HashMap<String,Object>();
            map.put("来源", "我的日程");
            ZhugeSDK.getInstance().track(activity, "611_删除日程", map);
        } catch(Exception je) {
            je.printStackTrace();
            Toast.makeText(activity, activity.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
