/*
 * Click handler for the alarm dialog's dismiss control: it logs an analytics event against the
 * owning activity, then cancels that activity's dialog without opening anything else.
 */
package com.sollerix.birthday.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class AlarmDismissListener2 implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmDismissListener2(AlarmActivity alarmActivity) {
        activity = alarmActivity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "AlarmActivity", "关闭");
        activity.dialog.cancel();
    }
}
