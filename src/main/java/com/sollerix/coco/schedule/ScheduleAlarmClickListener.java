/*
 * Opens the reminder settings screen for the schedule being edited and logs an analytics event. It
 * hands over the schedule, the fragment's reminder flags and the all-day state.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ScheduleAlarmClickListener implements View.OnClickListener {


    final ScheduleFragment fragment;

    ScheduleAlarmClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ScheduleAlarmActivity.class);
        Bundle bundle = new Bundle();
        // The "schedule", "alarms" and "allday" extras are read from the same fragment state that
        // ScheduleAllDayToggleListener rewrites, so they reflect the latest toggle.
        bundle.putParcelable("schedule", fragment.schedule);
        bundle.putBooleanArray("alarms", fragment.alarmFlags);
        bundle.putBoolean("allday", fragment.schedule.isAllDay());
        intent.putExtras(bundle);
        // Request code 1 identifies this result when it returns to the fragment.
        fragment.startActivityForResult(intent, 1);
        MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "提醒设置");
    }
}
