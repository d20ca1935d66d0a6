/*
 * Opens the all-day reminder time picker when the alert row is tapped, and logs an analytics event
 * for the change.
 */
package com.sollerix.coco;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AlertRowClickListener implements View.OnClickListener{
    final ScheduleAlertSetup setup;
    AlertRowClickListener(ScheduleAlertSetup setup) {
        this.setup = setup;
    }

    public void onClick(View v) {
        setup.showTimePicker();
        MobclickAgent.onEvent(setup, "600_ScheduleAlertSetup", "更改全天提醒时间");
    }

}
