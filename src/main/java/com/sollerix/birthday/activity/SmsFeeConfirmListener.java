/*
 * Positive-button handler for the SMS fee prompt: it logs an event, dismisses the dialog and opens
 * the system messaging app with the blessing text filled in.
 */
package com.sollerix.birthday.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.umeng.analytics.MobclickAgent;

class SmsFeeConfirmListener implements DialogInterface.OnClickListener {
    final SendBlessingActivity activity;

    SmsFeeConfirmListener(SendBlessingActivity sendBlessingActivity) {
        activity = sendBlessingActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MobclickAgent.onEvent(activity, "SendBlessingActivity", "短信费用提醒");
        dialogInterface.dismiss();
        // The text is read when the button is pressed, so edits made before confirming are
        // included.
        String content = activity.contentEdit.getText().toString();
        // The smsto URI carries no recipient, so the user picks one in the messaging app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        activity.startActivity(intent);
    }
}
