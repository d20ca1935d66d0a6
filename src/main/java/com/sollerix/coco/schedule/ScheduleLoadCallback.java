/*
 * Receives the outcome of loading the group schedule behind a personal copy. A failure shows a
 * toast, a load opens the group preview, and a redirect opens the URL in HuodongWebView. A missing
 * schedule removes the local copy when that copy has no sync state. Leaving the group needs no
 * action here.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.R;
import com.sollerix.coco.groupcalendar.GroupSchedulePreviewActivity;

final class ScheduleLoadCallback implements ScheduleLoadListener {
    final Context context;
    final Schedule schedule;

    ScheduleLoadCallback(Context context, Schedule schedule) {
        this.context = context;
        this.schedule = schedule;
    }

    @Override
    public void onError() {
        Toast.makeText(context, R.string.load_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onExitGroup(String uuid) {
    }

    @Override
    public void onLoaded(Calendar365 calendar, Schedule loadedSchedule, String bgUrl, String status, String jiShiYouId) {
        // The group schedule behind this personal copy opens in the group preview, as a schedule
        // of a calendar that is not here does.
        Intent intent = new Intent(context, GroupSchedulePreviewActivity.class);
        // NEW_TASK lets a context that is not an activity start the preview.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The ids come from the loaded schedule, not from the local copy held in schedule.
        intent.putExtra("id", loadedSchedule.getCalendarId());
        intent.putExtra("uuid", loadedSchedule.getUuid());
        context.startActivity(intent);
    }

    @Override
    public void onNotExists(String uuid) {
        ScheduleDao scheduleDao = new ScheduleDao(context);
        // The local row is looked up again by id, and only a row with a null or empty sync state
        // is deleted; the toast shows either way.
        Schedule localSchedule = scheduleDao.getScheduleById(schedule.getScheduleId());
        if ((localSchedule.getSyncState() == null) || (localSchedule.getSyncState().equals("")))
            scheduleDao.deleteSchedule(schedule.getScheduleId());
        Toast.makeText(context, R.string.schedule_deleted, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRedirect(String url) {
        Intent intent = new Intent(context, HuodongWebView.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
