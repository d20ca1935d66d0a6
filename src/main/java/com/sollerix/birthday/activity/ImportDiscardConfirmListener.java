/*
 * Positive-button handler for the discard-import prompt: it logs the choice, starts
 * BirthdayActivity and finishes the import-type screen.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

class ImportDiscardConfirmListener implements DialogInterface.OnClickListener {
    final ImportTypeActivity activity;

    ImportDiscardConfirmListener(ImportTypeActivity importTypeActivity) {
        activity = importTypeActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MobclickAgent.onEvent(activity, "5'9_ImportTypeActivity",
                "放弃导入生日-确认");
        Intent intent = new Intent();
        intent.setClass(activity, BirthdayActivity.class);
        activity.startActivity(intent);
        // Finishing after the start takes the import-type screen off the back stack, so Back does
        // not return to it.
        activity.finish();
    }
}
