/*
 * Negative-button handler for the automatic-import confirmation: it logs the cancellation against
 * the parent listener's activity and dismisses the dialog.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

class ImportAutoCancelListener implements DialogInterface.OnClickListener {
    final ImportAutoDialogListener parent;

    ImportAutoCancelListener(ImportAutoDialogListener importAutoDialogListener) {
        parent = importAutoDialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MobclickAgent.onEvent(parent.activity, "5'9_BirthdayActivity",
                "取消自动导入生日");
        dialog.dismiss();
    }
}
