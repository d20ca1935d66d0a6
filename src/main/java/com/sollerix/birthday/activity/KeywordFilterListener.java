/*
 * Toggles the activity's haveBirthdayChecked filter flag and calls refreshIcons so the icons
 * match. FilterConfirmListener reads the flag later, when starting the sync.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;

class KeywordFilterListener implements OnClickListener {

    final ImportFilterActivity activity;

    KeywordFilterListener(ImportFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "5'9_ImportFilterActivity",
                "\u9009\u62e9\u6216\u53d6\u6d88\u6309\u5305\u542b\u751f\u65e5\u5b57\u7b26\u8fc7\u6ee4");
        activity.haveBirthdayChecked = !activity.haveBirthdayChecked;
        activity.refreshIcons();
    }

}
