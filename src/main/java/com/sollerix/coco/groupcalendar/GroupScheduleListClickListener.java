package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;

class GroupScheduleListClickListener implements View.OnClickListener {
    final GroupCalendarViewActivity activity;

    GroupScheduleListClickListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.groupInfo != null) {
            // Bucketing works this way: count -1 with note "none" logs NOT_JOIN_PUBLIC, other
            // notes at -1 log nothing, count 2 or 3 logs JOIN_Q_G, and anything else logs JOIN_P.
            if (activity.groupInfo.getCount() == -1) {
                if (activity.groupInfo.getNote().equals("none")) {
                    MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_NOT_JOIN_PUBLIC", "单个群组日程列表");
                }
            } else if (activity.groupInfo.getCount() == 2 || activity.groupInfo.getCount() == 3) {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_Q_G", "单个群组日程列表");
            } else {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_P", "单个群组日程列表");
            }
        }
        if (NetworkUtil.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity, GroupSingleScheduleList.class);
            // The extra is named "cids" and carries the id as a string, so calendarId 42 is sent
            // as "42", unlike the "cid" and "id" extras the other handlers send.
            intent.putExtra("cids", String.valueOf(activity.calendarId));
            if (activity.groupInfo != null && !com.funambol.util.v.a(activity.groupInfo.getShareUrl())) {
                intent.putExtra("picUrl", activity.groupInfo.getShareUrl());
            }
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
        }
    }
}
