/*
 * Logs an analytics event, then starts SearchJoinGroupSchedule with search_group_schedule_tag set
 * to 1 in the extras. The activity it was built with serves as both the context and the launcher.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.SearchJoinGroupSchedule;

class SearchJoinClickListener implements View.OnClickListener{
    final GroupAllScheduleList activity;

    SearchJoinClickListener(GroupAllScheduleList activity) {
        this.activity = activity;
    }

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(activity,"610_GroupAllScheduleList","已关注日历的日程搜索");
            Intent intent = new Intent(activity,SearchJoinGroupSchedule.class);
            intent.putExtra("search_group_schedule_tag",1);
            activity.startActivity(intent);
        }
    }
