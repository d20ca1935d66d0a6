/*
 * Negative-button handler for the discard-import prompt: it only logs that the user chose not to
 * abandon the import, and neither dismisses the dialog nor leaves the screen.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class ImportDiscardCancelListener implements DialogInterface.OnClickListener {
    final ImportTypeActivity activity;

    ImportDiscardCancelListener(ImportTypeActivity importTypeActivity) {
        activity = importTypeActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MobclickAgent.onEvent(activity, "5'9_ImportTypeActivity",
                "不放弃导入生日");
    }
}
