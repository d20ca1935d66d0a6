package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

/**
 * The ignore button of the reminder popup: drops the alarm on show, then shows the next one, or
 * closes the popup (which reschedules all alarms) when none is left.
 */
class AlertDismissClickListener implements View.OnClickListener {

    final CalendarAlert alert;

    AlertDismissClickListener(CalendarAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(alert, "5'9_CalendarAlert", "忽略");
        if (alert.alarms.size() > 0)
            alert.alarms.remove(0);
        if (alert.alarms.size() == 0) {
            alert.close();
        } else {
            alert.nextIndex += 1;
            alert.showAlarm();
        }
    }
}
