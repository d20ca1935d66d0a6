/*
 * Dialog button handler for continuing the duplicate review; it only logs an analytics event and
 * leaves the entries' selections untouched.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class ImportRepeatKeepListener implements DialogInterface.OnClickListener {

    final ImportRepeatActivity activity;

    ImportRepeatKeepListener(ImportRepeatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(activity, "ImportRepeatActivity", "\u4e0d\u653e\u5f03\u5bfc\u5165");
    }

}
