/*
 * Positive-button handler of the send-code confirmation dialog. It starts a SendVcodeTask for the
 * phone number captured when the dialog was built, and the task shows a cancelable progress
 * dialog.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class ConfirmSendCodeListener implements DialogInterface.OnClickListener {
    final SendCodeClickListener parent;
    final String phone;

    ConfirmSendCodeListener(SendCodeClickListener parent, String phone) {
        this.parent = parent;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new SendVcodeTask(parent.activity, parent.activity)
            .setDialogTitle(R.string.sending_vcode)
            .setDialogMessage(R.string.please_wait)
            .setCancelable(true)
            .execute(new String[]{phone});
    }
}
