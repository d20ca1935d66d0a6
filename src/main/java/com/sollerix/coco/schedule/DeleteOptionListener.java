/*
 * Applies the delete choice made in the preview screen's option dialog, then closes the screen.
 * The option index comes from the activity's selectedDeleteOption field, so the dialog must set it
 * before the confirm button is pressed. Option 0 marks one occurrence deleted, option 1 ends the
 * repeat before the chosen occurrence, and option 2 deletes the whole schedule.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.manager.AlarmScheduler;

import java.util.Calendar;

import org.json.JSONException;

class DeleteOptionListener implements DialogInterface.OnClickListener {
    final SchedulePreviewActivity activity;
    DeleteOptionListener(SchedulePreviewActivity activity) {
        this.activity = activity;
    }
    @Override public void onClick(DialogInterface dialog, int which) {
        switch (activity.selectedDeleteOption) {
            case 0:
                MobclickAgent.onEvent(activity, "621_SchedulePreviewActivity", "删除当前日程");
                // The occurrence start time identifies the instance to mark; a JSON failure is
                // only printed, and the sync update and alarm refresh still run.
                try {
                    activity.schedule.markDeleted(activity.repeatStartTime);
                } catch (JSONException je) {
                    je.printStackTrace();
                }
                activity.scheduleDao.updateScheduleSyncState(activity.schedule);
                activity.alarmHelper.refreshAlarms(activity.schedule, activity);

                break;
            case 1:
                MobclickAgent.onEvent(activity, "621_SchedulePreviewActivity", "删除当前和后续日程");
                // The stop time is one day before the occurrence: an occurrence at 10 March 09:00
                // gives a stop time of 9 March 09:00, so this occurrence and all later ones end.
                Calendar c=Calendar.getInstance();
                c.setTimeInMillis(activity.repeatStartTime);
                c.add(Calendar.DATE, -1);
                activity.schedule.setRepeatStopTime(c.getTime());
                activity.scheduleDao.updateScheduleSyncState(activity.schedule);
                activity.alarmHelper.refreshAlarms(activity.schedule, activity);

                break;
            case 2:
                MobclickAgent.onEvent(activity, "621_SchedulePreviewActivity", "删除所有日程");
                // After the record is removed, the whole alarm set is rebuilt instead of
                // refreshing only this schedule's alarms.
                ScheduleDao scheduleDao = new ScheduleDao(activity);
                scheduleDao.deleteSchedule(activity.schedule.getScheduleId());
                AlarmScheduler.scheduleAll(activity);

                break;
        }
        // Runs for every option, including an index outside 0 to 2, which changes nothing before
        // the screen closes.
        activity.finish();
    }
}
