/*
 * Handles the ignore button: reschedules through AlarmScheduler, drops the shown task, then either
 * dismisses the alert or advances the ignore label's number and shows the next task.
 */
package com.sollerix.coco.punchtask.alarms;

import android.view.View;

import com.sollerix.coco.manager.AlarmScheduler;

class IgnoreClickListener implements View.OnClickListener {
    final AlarmAlertDialog dialog;

    IgnoreClickListener(AlarmAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AlarmScheduler.scheduleAll(dialog);
        dialog.tasks.remove(dialog.currentIndex);

        // 关闭当前提醒，如果还有下一条，就继续显示
        if (dialog.tasks.size() == 0)
            dialog.dismissAlarm(false);
        else {
            dialog.itemNumber += 1;
            dialog.refreshAlarmViews();
        }
    }
}
