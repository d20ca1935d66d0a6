/*
 * Dialog button handler for abandoning the import: it logs an analytics event, opens the main
 * birthday screen and finishes the filter activity without starting the sync.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

class ImportFilterGiveUpListener implements DialogInterface.OnClickListener {

    final ImportFilterActivity activity;

    ImportFilterGiveUpListener(ImportFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(activity, "5'9_ImportFilterActivity", "\u653e\u5f03\u5bfc\u5165");
        Intent intent = new Intent();
        intent.setClass(activity, BirthdayActivity.class);
        activity.startActivity(intent);
        // Finishing removes the filter screen so it is not left beneath the birthday screen.
        activity.finish();
    }

}
