package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.NetworkUtil;

class GroupInfoClickListener implements View.OnClickListener {
    final GroupCalendarViewActivity activity;

    GroupInfoClickListener(GroupCalendarViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.groupInfo != null) {
            // Count -1 logs NOT_JOIN_PUBLIC only for note "none"; count 2 or 3 logs JOIN_Q_G; any
            // other count, for example 0, logs JOIN_P.
            if (activity.groupInfo.getCount() == -1) {
                if (activity.groupInfo.getNote().equals("none")) {
                    MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_NOT_JOIN_PUBLIC", "群组日历资料");
                }
            } else if (activity.groupInfo.getCount() == 2 || activity.groupInfo.getCount() == 3) {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_Q_G", "群组日历资料");
            } else {
                MobclickAgent.onEvent(activity, "600_GroupCalendarViewActivity_JOIN_P", "群组日历资料");
            }
        }
        if (!NetworkUtil.isNetworkAvailable(activity.context)) {
            Toast.makeText(activity.context, R.string.searching_calendar_apply_failed, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(activity, GroupDetailActivity.class);
            intent.putExtra("id", activity.calendarId);
            if (activity.groupInfo != null) {
                // Unlike the list screens, this handler passes the share URL whenever groupInfo
                // exists, without checking the URL itself.
                intent.putExtra("picUrl", activity.groupInfo.getShareUrl());
            }
            // Request code 1 lets the activity tell this screen's result apart in
            // onActivityResult.
            activity.startActivityForResult(intent, 1);
        }
    }
}
