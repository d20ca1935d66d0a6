/*
 * Opens GroupSingleScheduleList for this group and passes the id as a string under "cids" together
 * with the activity's picUrl. When the detail is loaded, it first logs an analytics event whose
 * category depends on whether the access type is 3.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ViewAllSchedulesClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    ViewAllSchedulesClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.groupDetail != null) {
            if (activity.groupDetail.getAccessType() == 3) {
                MobclickAgent.onEvent(activity.context
                        , "600_GroupDetailActivity_qunzu",
                        "查看群全部日程");
            } else {
                MobclickAgent.onEvent(activity.context
                        ,
                        "600_GroupDetailActivity_not_qunzu",
                        "查看群全部日程");
            }
        }
        // The list opens even if groupDetail is null; only the analytics event is skipped.
        Intent scheduleList = new Intent(activity.context,
                GroupSingleScheduleList.class);
        scheduleList.putExtra("cids", String.valueOf(activity.groupId));
        scheduleList.putExtra("picUrl", activity.picUrl);
        activity.startActivity(scheduleList);
    }
}
