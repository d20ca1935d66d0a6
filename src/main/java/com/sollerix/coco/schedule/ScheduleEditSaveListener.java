/*
 * Commits an edited schedule when the save dialog is confirmed. It clears the done and delete
 * marks and the completion state, replaces the alarms and records the update for sync. It then
 * sets the activity result and leaves the editor.
 */
package com.sollerix.coco.schedule;

import android.app.Activity;
import android.content.DialogInterface;

import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;

class ScheduleEditSaveListener implements DialogInterface.OnClickListener {

    final ScheduleFragment fragment;

    ScheduleEditSaveListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // If clearDoneMark throws, clearDeleteMark is skipped, but everything after the try
            // still runs.
            fragment.schedule.clearDoneMark();
            fragment.schedule.clearDeleteMark();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.schedule.setCheckCompleted(false);
        // The delete runs before addAlarms so that it cannot remove the alarms added on the next
        // line.
        fragment.alarmHelper.deleteAlarmsBySchedule(fragment.getActivity(), fragment.schedule.getScheduleId());
        fragment.alarmHelper.addAlarms(fragment.getActivity(), fragment.getAlarmMinutes(), fragment.schedule);
        fragment.scheduleDao.updateScheduleSyncState(fragment.schedule);
        // RESULT_OK is reported only when ScheduleStartTimePickListener has set startTimeChanged;
        // otherwise the result is RESULT_CANCELED.
        fragment.getActivity().setResult(fragment.startTimeChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        ZhugeSDK.getInstance().track(fragment.getActivity(),
                "611_日程编辑成功");
        fragment.exitEditor();
    }
}
