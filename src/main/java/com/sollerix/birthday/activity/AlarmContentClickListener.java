/*
 * Handles a tap on the alarm content: it logs an analytics event, asks the activity to open the
 * next screen, and then cancels the activity's dialog.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;

class AlarmContentClickListener implements OnClickListener {

    final AlarmActivity activity;

    AlarmContentClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "AlarmActivity", "\u70b9\u51fb\u751f\u65e5\u63d0\u793a\u5185\u5bb9");
        activity.openNextScreen();
        activity.dialog.cancel();
    }

}
