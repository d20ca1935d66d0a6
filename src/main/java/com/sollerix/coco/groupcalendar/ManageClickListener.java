/*
 * Handles the add-schedule button for a group calendar. Administrators and owners either see the
 * time zone reminder, whose buttons go to TimezoneDismissListener and TimezoneContinueListener, or
 * go straight to GroupScheduleActivity. Everyone else gets the admin dialog. An analytics event
 * records each branch.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.g.TimezonePrefs;
import com.sollerix.coco.schedule.GroupScheduleActivity;
import com.sollerix.coco.view.AlertDialogBuilder;

class ManageClickListener implements View.OnClickListener {
    final GroupCalendarViewActivity activity;

    ManageClickListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clicks before the group info has loaded are ignored.
        if (activity.groupInfo == null) {
            return;
        }
        // Access types 2 and 3 are the administrator and the owner
        if (activity.groupInfo.getCount() == 2 || activity.groupInfo.getCount() == 3) {
            MobclickAgent.onEvent(activity, "623_GroupCalendarViewActivity", "管理员、群主-click");
            TimezonePrefs timezonePrefs = new TimezonePrefs(activity);
            // When the reminder shows, the schedule screen is not opened on this click; the user
            // has to tap again.
            if (timezonePrefs.isNotRemind()) {
                new AlertDialogBuilder(activity)
                        .setCancelable(true)
                        .setMessage("发现您所在时区位置有变更， 特别提醒365日历中的记录为您当前所在地时间。")
                        .setPositiveButton("不再提醒 ", new TimezoneDismissListener(this, timezonePrefs))
                        .setNegativeButton("继续提醒", new TimezoneContinueListener(this))
                        .create().show();
            } else {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_Q_G", "添加日程");
                Intent intent = new Intent(activity, GroupScheduleActivity.class);
                // The new schedule screen opens with this calendar's id and the selected date's
                // time in milliseconds, under request code 3.
                intent.putExtra("calendar", activity.calendarId);
                intent.putExtra("starttime", activity.currentDate.getTimeInMillis());
                activity.startActivityForResult(intent, 3);
            }
        } else {
            MobclickAgent.onEvent(activity, "623_GroupCalendarViewActivity", "非管理员、群主-click");
            activity.showAdminDialog();
        }
    }
}
