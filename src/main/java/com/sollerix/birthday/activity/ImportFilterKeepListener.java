/*
 * Dialog button handler for staying on the import filter screen; it only logs an analytics event
 * and changes no import state.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class ImportFilterKeepListener implements DialogInterface.OnClickListener {

    final ImportFilterActivity activity;

    ImportFilterKeepListener(ImportFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(activity, "5'9_ImportFilterActivity", "\u4e0d\u653e\u5f03\u5bfc\u5165");
    }

}
