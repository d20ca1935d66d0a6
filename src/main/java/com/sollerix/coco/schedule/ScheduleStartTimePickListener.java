/*
 * Applies a picked start time to the edited schedule and keeps the end time, duration and repeat
 * stop time in line with it. It sets startTimeChanged, which later decides the editor's activity
 * result, and repeatChanged. It then refreshes the start text and the form.
 */
package com.sollerix.coco.schedule;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;
import com.sollerix.coco.view.dialog.picker.OnDateTimePickedListener;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

class ScheduleStartTimePickListener implements OnDateTimePickedListener {


    final ScheduleStartTimeClickListener parent;

    ScheduleStartTimePickListener(ScheduleStartTimeClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateTimePicked(DateTimePicker picker) {
        MobclickAgent.onEvent(parent.fragment.getActivity(), "600_ScheduleFragment", "开始时间点击");
        parent.fragment.startTimeChanged = true;
        parent.fragment.repeatChanged = true;
        parent.fragment.schedule.setStartDate(picker.getCalendar().getTime());
        // Each pick sets the timezone to the device's current default.
        parent.fragment.schedule.setTimezone(TimeZone.getDefault().getID());

        // a start after the end drops the duration and moves the end to a default span
        if (!parent.fragment.noEndTime) {
            // A start equal to the end is not after it, so it takes the else branch: duration
            // becomes 0 and noEndTime stays false.
            if (parent.fragment.schedule.getStartDate().after(parent.fragment.endCalendar.getTime())) {
                parent.fragment.schedule.setDuration(0);
                parent.fragment.noEndTime = true;
                parent.fragment.endCalendar.setTimeInMillis(parent.fragment.schedule.getStartDate().getTime());
                if (parent.fragment.schedule.isAllDay()) {
                    parent.fragment.endCalendar.add(Calendar.DATE, 1);
                } else {
                    parent.fragment.endCalendar.add(Calendar.HOUR_OF_DAY, 1);
                }
            } else {
                // This is seconds from start to end: a 09:00 start and a 10:30 end give 5400000 ms
                // / 1000 = 5400.
                parent.fragment.schedule.setDuration((int) ((parent.fragment.endCalendar.getTimeInMillis() - parent.fragment.schedule.getStartDate().getTime()) / 1000));
            }
        }

        // A repeat that would stop before the new start loses its stop time.
        if (parent.fragment.schedule.getRepeatStopTime() != null && parent.fragment.schedule.getStartDate().after(parent.fragment.schedule.getRepeatStopTime())) {
            parent.fragment.schedule.setRepeatStopTime((Date) null);
        }

        parent.fragment.updateStartTimeText();
        parent.fragment.markEditedAndRefresh();
    }
}
