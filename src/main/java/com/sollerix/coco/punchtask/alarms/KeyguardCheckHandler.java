/*
 * Runs AlarmAlert's keyguard check for each message, taking the KeyguardManager from the message
 * object that checkKeyguard posted itself.
 */
package com.sollerix.coco.punchtask.alarms;

import android.app.KeyguardManager;
import android.os.Handler;
import android.os.Message;

class KeyguardCheckHandler extends Handler {

    final AlarmAlert alert;

    KeyguardCheckHandler(AlarmAlert alert) {
        this.alert = alert;
    }

    @Override
    public void handleMessage(Message m) {
        alert.checkKeyguard((KeyguardManager) m.obj);
    }

}
