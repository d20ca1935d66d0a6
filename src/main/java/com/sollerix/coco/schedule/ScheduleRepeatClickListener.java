/*
 * Opens the repeat settings screen with the schedule's repeat rule, serialized by
 * RepeatCodec.toJsonString, and its all-day state. The result comes back under request code 2.
 */
package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.RepeatCodec;

class ScheduleRepeatClickListener implements View.OnClickListener {


    final ScheduleFragment fragment;

    ScheduleRepeatClickListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ScheduleRepeatActivity.class);
        intent.putExtra("repeat", RepeatCodec.toJsonString(fragment.schedule));
        intent.putExtra("allday", fragment.schedule.isAllDay());
        fragment.startActivityForResult(intent, 2);
        MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "重复设置");
    }
}
