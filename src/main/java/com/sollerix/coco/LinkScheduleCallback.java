/*
 * Callback for joining a schedule from a link. It receives a result string and a Schedule and
 * looks the schedule up locally by UUID. On an error result it shows a failure toast. On any other
 * result it stores the schedule if it is new, starts a sync and opens the preview with the local
 * id. The link activity is finished either way.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.widget.Toast;

import com.funambol.android.sync.AccountSyncer;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.schedule.JoinScheduleCallback;
import com.sollerix.coco.schedule.SchedulePreviewActivity;

class LinkScheduleCallback implements JoinScheduleCallback {
    final LinkListener activity;

    LinkScheduleCallback(LinkListener activity) {
        this.activity = activity;
    }

    public void onResult(Object... params) {

        // params[0] is the result string and params[1] the Schedule, which may be null.
        String result = (String) params[0];
        boolean alreadyStored = false;
        Schedule schedule = (Schedule) params[1];
        long id = 0L;
        if (schedule != null) {
                ScheduleDao calendarDao = new ScheduleDao(activity);
                Schedule storedSchedule = calendarDao.getScheduleByUuid(schedule.getUuid());
                if (storedSchedule != null) {
                        id = storedSchedule.getScheduleId();
                        alreadyStored = true;
                }
        }
        if (result.equalsIgnoreCase("error")) {
                Toast.makeText(activity, "参加失败", Toast.LENGTH_SHORT).show();
                   activity.finish();
        } else {
                // not stored locally yet: insert it and start a sync
                if (!alreadyStored) {
                        // Sync state is cleared before the insert, and the id returned by
                        // insertSchedule replaces 0 for the preview.
                        schedule.setSyncState("");
                        ScheduleDao calendarDao = new ScheduleDao(activity);
                        id = calendarDao.insertSchedule(schedule);
                        AccountSyncer accountSyncer = new AccountSyncer(activity);
                        accountSyncer.startSync(true, false, false, false);
                }
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", id);
                intent.setClass(activity, SchedulePreviewActivity.class);
                // The success toast is skipped when the result is creator, but the preview still
                // opens.
                if (!result.equalsIgnoreCase("creator")) {
                    Toast.makeText(activity, "参加成功", Toast.LENGTH_SHORT).show();
                }
                activity.startActivity(intent);
                activity.finish();
        }
    }
}
