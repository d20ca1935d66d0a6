/*
 * Submit on the duplicate-review screen logs an analytics event and hands off to saveSelections on
 * the activity.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;

class ImportRepeatSubmitListener implements OnClickListener {

    final ImportRepeatActivity activity;

    ImportRepeatSubmitListener(ImportRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "ImportRepeatActivity", "\u63d0\u4ea4");
        activity.saveSelections();
    }

}
