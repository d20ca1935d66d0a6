package com.sollerix.android.calendar365.messagebox;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;

/**
 * Opens the group calendar view for activity.calendarId. The click is counted under two analytics event
 * ids, one per event name.
 */
class GroupMsgViewCalendarListener implements View.OnClickListener {
    final GroupMsgResponse activity;

    GroupMsgViewCalendarListener(GroupMsgResponse groupMsgResponse) {
        activity = groupMsgResponse;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "623_GroupMsgResponse", "查看此日历");
        MobclickAgent.onEvent(activity, "621_GroupMsgResponse", "查看此日历");
        Intent intent = new Intent(activity, GroupCalendarViewActivity.class);
        intent.putExtra("id", activity.calendarId);
        activity.startActivity(intent);
    }
}
