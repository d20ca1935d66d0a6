/*
 * Reacts to the screen turning off by having AlarmAlert recheck the keyguard, which hands over to
 * AlarmAlertDialog once the keyguard is up or the rechecks run out.
 */
package com.sollerix.coco.punchtask.alarms;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenOffReceiver extends BroadcastReceiver {

    final AlarmAlert alert;

    ScreenOffReceiver(AlarmAlert alert) {
        this.alert = alert;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyguardManager kgManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        alert.checkKeyguard(kgManager);
    }

}
