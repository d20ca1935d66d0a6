/*
 * Listens for the logo-update and after-logout broadcasts and, for either one, makes
 * ThirdAccountActivity refresh its account logo. After a logout it also replaces the static
 * ThirdAccountActivity.instance with a new LogoutListener.
 */
package com.sollerix.coco;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LogoUpdateReceiver extends BroadcastReceiver {
    final ThirdAccountActivity activity;

    LogoUpdateReceiver(ThirdAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("coco.action.logo.update")) {
            activity.updateAccountLogo();
        }
        if (intent.getAction().equals("coco.action.after.logout")) {
            activity.updateAccountLogo();
            ThirdAccountActivity.instance = new LogoutListener(LogoUpdateReceiver.this);
        }
    }
}
