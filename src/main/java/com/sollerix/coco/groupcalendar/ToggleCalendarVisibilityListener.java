/*
 * Click listener that toggles whether the current group calendar is synced locally. Sync
 * preferences hold the current state. If the group id is already stored, a click deletes the
 * calendar and switches the icon off. Otherwise the click adds the calendar under the group title
 * and switches the icon on.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.groupcalendar.sync.GroupSync;
import com.sollerix.coco.groupcalendar.sync.SyncPrefs;

class ToggleCalendarVisibilityListener implements View.OnClickListener {
    public ToggleCalendarVisibilityListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    private final GroupDetailActivity activity;

    @Override
    public void onClick(View view) {
        SyncPrefs prefs = new SyncPrefs(activity);
        if (prefs.hasCalendarId(String.valueOf(activity.groupId))) {
            MobclickAgent.onEvent(activity.context, "610_GroupDetailActivity", "取消显示在我的日历");
            GroupSync.getInstance().deleteCalendar(activity, String.valueOf(activity.groupId));
            activity.syncSwitcher.setImageResource(R.drawable.group_create_switch_off);

        } else {
            MobclickAgent.onEvent(activity.context, "610_GroupDetailActivity", "显示在我的日历");
            // groupDetail must already be loaded here, because its title names the added calendar.
            GroupSync.getInstance().addCalendar(activity, String.valueOf(activity.groupId), activity.groupDetail.getTitle());
            activity.syncSwitcher.setImageResource(R.drawable.group_create_switch_on);
        }
    }
}
