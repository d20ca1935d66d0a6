/*
 * Deletes the edited schedule once the user confirms, re-registers alarms and closes the screen.
 * If any step throws, it shows a delete-failed toast instead.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.R;
import com.sollerix.coco.manager.AlarmScheduler;

class ScheduleDeleteConfirmListener implements DialogInterface.OnClickListener {


    final ScheduleFragment fragment;

    ScheduleDeleteConfirmListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The steps share one try and run in order. If the delete throws, alarms are not
            // rescheduled and the activity stays open to show the toast.
            ScheduleDao dao = new ScheduleDao(fragment.getActivity());
            dao.deleteSchedule(fragment.schedule.getScheduleId());
            AlarmScheduler.scheduleAll(fragment.getActivity());
            fragment.getActivity().finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
