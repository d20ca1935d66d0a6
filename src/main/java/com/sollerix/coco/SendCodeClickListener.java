/*
 * Validates the phone number typed in PhoneRegActivity and, if it passes, asks the user to confirm
 * before a verification code is sent.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.Toast;

import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.view.AlertDialogBuilder;

class SendCodeClickListener implements View.OnClickListener {
    final PhoneRegActivity activity;

    SendCodeClickListener(PhoneRegActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String number = activity.phoneEdit.getText().toString();
        // Only the length is checked: exactly 11 characters passes, while 10 or 12 get the
        // wrong-number dialog, whose OK button merely closes it.
        if (number.length() != 11) {
            new AlertDialogBuilder(activity)
                    .setTitle(activity.getString(R.string.hint))
                    .setMessage(activity.getString(R.string.wrong_phone))
                    .setPositiveButton(R.string.alert_dialog_ok, new SendCodeDismissListener(this))
                    .create()
                    .show();
        } else {
            // The network check comes before the confirmation, so an offline user gets a toast and
            // no dialog.
            if (!NetworkUtil.isNetworkAvailable(activity)) { 
                Toast.makeText(activity, R.string.no_network, Toast.LENGTH_SHORT).show();
                return ; 
            }
            // The number is formatted into the notice and handed to ConfirmSendCodeListener. The
            // dialog is non-cancelable, and the Cancel button has a null listener, so it just
            // closes the dialog.
            new AlertDialogBuilder(activity)
                    .setTitle(activity.getString(R.string.hint))
                    .setMessage(String.format(activity.getString(R.string.sending_notice), number))
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.send, new ConfirmSendCodeListener(this, number))
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }
}
