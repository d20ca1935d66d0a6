package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.schedule.SchedulePreviewActivity;

/**
 * A tap on the reminder text opens the schedule on show (over the lock screen the keyguard is
 * dismissed first), and closes the popup.
 */
class AlertKeyguardClickListener implements View.OnClickListener {

    final CalendarAlert alert;

    AlertKeyguardClickListener(CalendarAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        if (alert.schedule == null)
            return;
        if (alert.inKeyguard && alert.keyguardManager != null) {
            alert.keyguardLock = alert.keyguardManager.newKeyguardLock("CalendarAlert");
            alert.keyguardLock.disableKeyguard();
        }
        Intent intent = new Intent(alert, SchedulePreviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", alert.schedule.getScheduleId());
        alert.startActivity(intent);
        alert.close();
    }
}
