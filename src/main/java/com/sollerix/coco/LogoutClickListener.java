/*
 * Starts logout on ThirdAccountActivity by showing a confirm dialog. Its confirm button runs
 * LogoutConfirmListener2 and its cancel button runs LogoutCancelListener, and both are given this
 * listener so they can reach the activity.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.groupcalendar.sync.ScheduleSync;
import com.sollerix.coco.view.AlertDialogBuilder;

class LogoutClickListener implements View.OnClickListener {
    final ThirdAccountActivity activity;

    LogoutClickListener(ThirdAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "600_ThirdAccountActivity", "退出登录");
        String alert = activity.getResources().getString(R.string.dengchuzhanghaojiangqingchubendishuju);
        ScheduleSync scheduleSync = new ScheduleSync(activity);
        // When ScheduleSync reports one or more calendar ids, the resource message is replaced by
        // a fixed two-point warning text.
        if (scheduleSync.getCalendarIds().size() > 0) {
            alert = "1.您将无法查看任何内容。\n2.您需要重新打开共享日历日程开关，才能在个人日历看到所有日程。";
        }
        AlertDialogBuilder quitAlert = new AlertDialogBuilder(activity);
        quitAlert.setTitle("确定要退出吗？")
                .setMessage(alert)
                .setPositiveButton(R.string.alert_quit_yes, new LogoutConfirmListener2(this))
                .setNegativeButton(R.string.alert_quit_no, new LogoutCancelListener(this)).create().show();
    }
}
