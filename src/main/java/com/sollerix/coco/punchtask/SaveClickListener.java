/*
 * Saves the task being edited on the alarm-setting screen. It copies the selected weekdays and the
 * alarm time into the task item and sets its sync state. It then stores the item through
 * PunchTaskManager, schedules or reschedules its alarm, syncs when possible, and closes the screen
 * with result code 3.
 */
package com.sollerix.coco.punchtask;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.LoginHelper;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.punchtask.alarms.PunchTaskAlarms;
import com.sollerix.coco.utils.NetworkUtil;

import java.util.ArrayList;

class SaveClickListener implements View.OnClickListener{
    final PunchTaskSetAlarmAcitvity activity;
    SaveClickListener(PunchTaskSetAlarmAcitvity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        ArrayList<Integer> days = new ArrayList<Integer>();
        // selectedDays holds one flag per weekday, and the indexes of the set flags become the
        // task's days; for example, flags 0, 2 and 4 save as [0, 2, 4].
        for (int i = 0; i < 7; i++) {
            if (activity.selectedDays[i]) days.add(i);
        }

        activity.taskItem.setDays(days);
        // With the alarm off, the time is cleared to an empty string. Otherwise the hour and
        // minute each go through padTwoDigits and are joined with a colon.
        if (!activity.taskItem.isOpenAlarm()) {
            activity.taskItem.setTime("");
        } else {
            activity.taskItem.setTime(DateUtils.padTwoDigits(activity.hour) + ":"
                    + DateUtils.padTwoDigits(activity.minute));
        }

        if (activity.updateType == activity.TYPE_CREATE) {
            activity.taskItem.setSyncState("n");
            activity.taskItem.setCreateTime(System.currentTimeMillis());
            //友盟统计用户使用打卡任务的情况（个数）
            String taskName = activity.getEventLabel();
            String suffix = "-"+activity.taskItem.getTitle();
            MobclickAgent.onEvent(activity,"620_punchTask", taskName + suffix);
            //友盟统计用户使用打卡任务的情况（总个数）
            MobclickAgent.onEvent(activity,"620_punchTask", activity.taskItem.getTitle());
            MobclickAgent.onEvent(activity,"620_punchTask", "所有任务总添加");
            MobclickAgent.onEvent(activity,"620_punchTask", activity.getEventLabel());
        } else if (activity.updateType == activity.TYPE_UPDATE){
            // A task that was created but never synced keeps state n; any other updated task is
            // marked u.
            if (activity.taskItem.getSyncState().equals("n")) {
                activity.taskItem.setSyncState("n");
            } else {
                activity.taskItem.setSyncState("u");
            }
        }

        PunchTaskManager manager = new PunchTaskManager();
        manager.saveTaskItem(activity, activity.taskItem);

        // The alarm is loaded by the task id narrowed to int, after the item is saved. When the
        // alarm is off, no alarm call is made here.
        if (activity.taskItem.isOpenAlarm() && activity.updateType == activity.TYPE_CREATE) {
            PunchTaskAlarms.schedule(activity,
                    PunchTaskAlarms.loadAlarm(activity, new Long(activity.taskItem.getId()).intValue()));
        } else if (activity.taskItem.isOpenAlarm() && activity.updateType == activity.TYPE_UPDATE) {
            PunchTaskAlarms.rescheduleAlarm(activity,
                    PunchTaskAlarms.loadAlarm(activity, new Long(activity.taskItem.getId()).intValue()));
        }

        // A sync starts only when the network is available and a user is logged in.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (LoginHelper.isLoggedIn(activity)) {
                PunchTaskManager.startSync(activity);
            }
        }

        Toast.makeText(activity, "保存成功", Toast.LENGTH_LONG).show();

        Intent i = new Intent();
        // The result carries activity.taskId, the id the screen was opened with.
        i.putExtra(PunchTaskManager.KEY_ID, activity.taskId);
        activity.setResult(3, i);

        activity.finish();
    }
}
