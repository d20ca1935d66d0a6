package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;

class DynamicListClickListener implements View.OnClickListener {
    final GroupCalendarViewActivity activity;

    DynamicListClickListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.groupInfo != null) {
            // These are the same buckets as the other handlers: count -1 logs only when note is
            // "none", count 2 or 3 logs JOIN_Q_G and any other count logs JOIN_P. With no
            // groupInfo, nothing is logged.
            if (activity.groupInfo.getCount() == -1) {
                if (activity.groupInfo.getNote().equals("none")) {
                    MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_NOT_JOIN_PUBLIC", "单个群组消息");
                }
            } else if (activity.groupInfo.getCount() == 2 || activity.groupInfo.getCount() == 3) {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_Q_G", "单个群组消息");
            } else {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_P", "单个群组消息");
            }
        }
        Intent intent = new Intent(activity, GroupDynamicList.class);
        intent.putExtra("cid", activity.calendarId);
        // The picUrl extra is left out when groupInfo is null or when v.a(...) is true for the
        // share URL.
        if (activity.groupInfo != null && !com.funambol.util.v.a(activity.groupInfo.getShareUrl())) {
            intent.putExtra("picUrl", activity.groupInfo.getShareUrl());
        }
        activity.startActivity(intent);
    }
}
