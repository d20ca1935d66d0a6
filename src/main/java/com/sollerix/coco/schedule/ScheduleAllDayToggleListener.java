/*
 * Switches the edited schedule between all-day and timed. It then rebuilds the fragment's end time
 * from the start and the stored duration, and resets the reminder flags to the new mode's default.
 * It reads and writes shared fragment state (schedule, endCalendar, alarmFlags), and the new end
 * and flags are in place before saveDuration and markEditedAndRefresh run.
 */
package com.sollerix.coco.schedule;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class ScheduleAllDayToggleListener implements View.OnClickListener {


    final ScheduleFragment fragment;

    ScheduleAllDayToggleListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideKeyboard(fragment.noteEdit);
        fragment.schedule.setAllDay(!fragment.schedule.isAllDay());
        // A fresh Calendar replaces endCalendar, so the end is rebuilt from the start date rather
        // than adjusted in place.
        fragment.endCalendar = Calendar.getInstance();
        fragment.endCalendar.setTimeInMillis(fragment.schedule.getStartDate().getTime());
        if (fragment.schedule.isAllDay()) {
            // A zero duration gets a default span: one day once the schedule is all-day, one hour
            // in the timed branch below. For example, a 09:00 start with duration 0 that becomes
            // timed gets an end of 10:00.
            if (fragment.schedule.getDuration() == 0) {
                fragment.endCalendar.add(Calendar.DATE, 1);
            } else {
                // Duration is in seconds: 5400 added to a 09:00 start gives an end of 10:30.
                fragment.endCalendar.add(Calendar.SECOND,
                        fragment.schedule.getDuration());
            }

            MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment",
                    "切换非全天");
        } else {
            if (fragment.schedule.getDuration() == 0) {
                fragment.endCalendar.add(Calendar.HOUR_OF_DAY, 1);
            } else {
                fragment.endCalendar.add(Calendar.SECOND,
                        fragment.schedule.getDuration());
            }

            MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment",
                    "切换全天");
        }

        // reset the default reminder for the new mode
        if (fragment.schedule.isAllDay()) {
            // All-day mode leaves only flag 0 set and clears 1 through 4. The timed branch clears
            // 0 and sets 2 but leaves 1, 3 and 4 as they were.
            fragment.alarmFlags[4] = fragment.alarmFlags[3] = fragment.alarmFlags[2] = fragment.alarmFlags[1] = false;
            fragment.alarmFlags[0] = true;
        } else {
            fragment.alarmFlags[0] = false;
            fragment.alarmFlags[2] = true;
        }
        fragment.saveDuration();
        fragment.markEditedAndRefresh();
    }
}
