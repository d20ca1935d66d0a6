/*
 * Handles a tap on the email-binding entry after logging an analytics event. It passes the
 * account's email to v.a; when that returns true, it opens NickActivity with "type" set to mail,
 * for result with request code 8. Otherwise it shows an alert that the email is already bound,
 * with an EmailBindDialogListener on the OK button.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.AlertDialogBuilder;

class EmailBindClickListener implements View.OnClickListener {
    final ThirdAccountActivity activity;

    EmailBindClickListener(ThirdAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_ThirdAccountActivity", "邮箱");
        if (com.funambol.util.v.a(activity.account.getEmail())) {
            Intent i = new Intent();
            i.putExtra("type", "mail");
            i.setClass(activity, NickActivity.class);
            activity.startActivityForResult(i, 8);
        } else {
            new AlertDialogBuilder(activity)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.email_have_Binding)
                    .setPositiveButton(R.string.alert_dialog_ok, new EmailBindDialogListener(EmailBindClickListener.this))
                    .create()
                    .show();
        }
    }
}
