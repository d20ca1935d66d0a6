/*
 * Back on the duplicate-review screen logs an analytics event and asks for confirmation through
 * confirmDiscard instead of closing at once.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.umeng.analytics.MobclickAgent;

class ImportRepeatBackListener implements OnClickListener {

    final ImportRepeatActivity activity;

    ImportRepeatBackListener(ImportRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "ImportRepeatActivity", "\u653e\u5f03\u5bfc\u5165");
        activity.confirmDiscard();
    }

}
