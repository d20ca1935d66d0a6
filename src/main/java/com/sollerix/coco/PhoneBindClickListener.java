/*
 * Handles a tap on the phone-binding entry after logging an analytics event. It passes the
 * account's phone to v.a; when that returns true, it opens PhoneRegActivity with the "bind" flag
 * set, for result with request code 4. Otherwise it shows an alert that the phone is already
 * bound, whose OK button gets a PhoneBindDialogListener.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;

import com.funambol.util.v;
import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.AlertDialogBuilder;

class PhoneBindClickListener implements View.OnClickListener {
    final ThirdAccountActivity activity;

    PhoneBindClickListener(ThirdAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(activity, "600_ThirdAccountActivity", "绑定手机");
        if (com.funambol.util.v.a(activity.account.getPhone())) {
            final Intent intent = new Intent();
            intent.putExtra("bind", true);
            intent.setClass(activity, PhoneRegActivity.class);
            activity.startActivityForResult(intent, 4);
        } else {
            new AlertDialogBuilder(activity)
                    .setTitle(R.string.hint)
                    .setMessage(R.string.phone_have_Binding)
                    .setPositiveButton(R.string.alert_dialog_ok, new PhoneBindDialogListener(PhoneBindClickListener.this))
                    .create()
                    .show();
        }
    }
}
