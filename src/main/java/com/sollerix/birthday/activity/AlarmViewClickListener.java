/*
 * Click handler for the alarm dialog's view control: it logs an analytics event, asks the activity
 * to open its next screen, and only then cancels the activity's dialog.
 */
package com.sollerix.birthday.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AlarmViewClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmViewClickListener(AlarmActivity alarmActivity){
        activity = alarmActivity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "AlarmActivity", "查看");
        activity.openNextScreen();
        activity.dialog.cancel();
    }
}
