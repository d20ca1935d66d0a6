/*
 * Applies a date-time chosen in the end-time picker to the schedule being edited. With the
 * picker's switch off the schedule has no end: its duration becomes 0 and endCalendar just mirrors
 * the picked time. Otherwise the pick is accepted only when it falls in a later whole second than
 * the start date. In that case the duration is stored in seconds and endCalendar is updated; an
 * earlier or equal pick shows an alert and leaves both values unchanged.
 */
package com.sollerix.coco.schedule;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;
import com.sollerix.coco.view.dialog.picker.OnDateTimePickedListener;

class EndTimePickedListener implements OnDateTimePickedListener {
    final ScheduleEndTimeClickListener owner;

    EndTimePickedListener(ScheduleEndTimeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateTimePicked(DateTimePicker picker) {
        MobclickAgent.onEvent(owner.fragment.getActivity(), "600_ScheduleFragment", "结束时间点击");
        owner.fragment.markEditedAndRefresh();
        // noEndTime is copied from the switch before any check, so a pick that is rejected below
        // still leaves it false.
        owner.fragment.noEndTime = picker.isSwitchOff();
        if(picker.isSwitchOff()){
            owner.fragment.endCalendar.setTimeInMillis(picker.getCalendar().getTimeInMillis());
            owner.fragment.schedule.setDuration(0);
            // The end-time text is refreshed from the updated endCalendar.
            owner.fragment.updateEndTimeText();
        }else {
            long dd = picker.getCalendar().getTimeInMillis();
            // the end must lie after the start; the duration is kept in seconds
            if (owner.fragment.schedule.getStartDate().getTime()/1000 < dd/1000) {
                // Duration is the picked millis minus the start millis, divided by 1000; for
                // example, a start at 10:00:00.400 and a pick at 10:30:00.400 give 1800. The guard
                // compares whole seconds, so a pick at 10:00:00.900 lands in the same second as
                // that start and goes to the alert instead.
                int duration = (int) ((dd - owner.fragment.schedule.getStartDate().getTime())/1000);
                owner.fragment.schedule.setDuration(duration);
                owner.fragment.endCalendar.setTimeInMillis(picker.getCalendar().getTimeInMillis());
                owner.fragment.markEditedAndRefresh();
            } else {
                new com.sollerix.coco.view.AlertDialogBuilder(owner.fragment.getActivity()).setTitle("结束时间有问题哦")
                        .setMessage("结束时间不能早于或等于开始时间")
                        .setPositiveButton("我知道了", null).create().show();
                // endCalendar and the duration are untouched on this path, so refreshing the text
                // shows the previous end time again.
                owner.fragment.updateEndTimeText();
            }
        }
    }
}
