/*
 * Click handler that answers a choice in one dialog by opening a second one asking the user to
 * confirm automatic birthday import; its OK button goes to ImportClickListener and its cancel
 * button to ImportAutoCancelListener.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class ImportAutoDialogListener implements DialogInterface.OnClickListener {
    final BirthdayActivity activity;

    ImportAutoDialogListener(BirthdayActivity birthdayActivity) {
        activity = birthdayActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A fresh confirmation dialog is built on every click; both button listeners are given
        // this object, and ImportAutoCancelListener reads the activity through its activity field.
        MobclickAgent.onEvent(activity, "5'9_BirthdayActivity",
                "自动导入生日");
        // 提示导入
        new AlertDialogBuilder(activity)
                .setTitle(R.string.birthday_auto_impprt)
                .setMessage(R.string.birthday_auto_impprt_confirm)
                .setPositiveButton(R.string.alert_dialog_ok, new ImportClickListener(this))
                .setNegativeButton(R.string.alert_dialog_cancel, new ImportAutoCancelListener(this))
                .create()
                .show();
    }
}
