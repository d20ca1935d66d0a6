/*
 * Keeps the open group calendar screen in step with system and app broadcasts. Clock and date
 * changes redraw the month and week views and the header. A background update loads the new image.
 * A schedule update clears the day and flag caches and reloads the views if it concerns this
 * calendar. A detail update retitles the screen and, when permissions changed, reloads the group
 * info.
 */
package com.sollerix.coco.groupcalendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.groupcalendar.loader.DayCache;
import com.sollerix.coco.groupcalendar.loader.FlagLoader;

class GroupCalendarReceiver extends BroadcastReceiver {
    final GroupCalendarViewActivity activity;

    GroupCalendarReceiver(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_TIME_TICK)
                || intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED)
                || intent.getAction().equals(Intent.ACTION_TIME_CHANGED)
                || intent.getAction().equals(Intent.ACTION_DATE_CHANGED)) {
            // Only the current month page and the current week page are redrawn.
            activity.monthView.invalidateCurrentView();
            ((WeekView) activity.weekFlipper.getCurrentView()).redraw();
            activity.updateHeader();
        } else if (intent.getAction().equals("com.coco.action.group.cal.bg.update")) {
            // The URL is also stored in cropPath, which is the path a later BackgroundUploadTask
            // reads.
            activity.cropPath = intent.getStringExtra("url");
            activity.loadBackground(activity.cropPath);
        } else if (intent.getAction().equals("com.coco.action.group.schedule.update")) {
            // A missing id reads as 0. The caches are cleared whatever the id, but the views
            // reload only for this screen's calendar.
            long calendarId = intent.getLongExtra("id", 0);
            DayCache.getInstance().invalidate(calendarId);
            FlagLoader.getInstance().clearCache();
            if (calendarId == activity.calendarId) {
                activity.refreshGroupView();

                ((WeekView)activity.weekFlipper.getCurrentView()).reloadEvents();
                activity.monthView.getCurrentView().reloadData();
            }
        } else if (intent.getAction().equals("com.coco.action.group.detail.update")){
            if (intent.hasExtra("name")){
                String name = intent.getStringExtra("name");
                // Titles over 8 characters are cut: a 12-character name shows its first 8
                // characters followed by "...".
                if (!com.funambol.util.v.a(name)) {
                    // Long titles are shortened to 8 characters
                    if (name.length() > 8){
                        ((TextView)activity.findViewById(R.id.title_text)).setText(name.substring(0, 8) + "...");
                    }else{
                        ((TextView)activity.findViewById(R.id.title_text)).setText(name);
                    }
                }
            }
            if (intent.hasExtra("permissions")){
                // From Honeycomb on, execute() runs tasks one at a time, so the thread pool
                // executor lets this load run alongside other tasks.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                    new GroupInfoLoadTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                else
                    new GroupInfoLoadTask(activity).execute();
            }
        }
    }
}
