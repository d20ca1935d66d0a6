/*
 * Runs goToMainOrFinish only if the login screen is not finishing and, on API 17 and up where
 * isDestroyed exists, not destroyed.
 */
package com.sollerix.coco;

import android.os.Build;

class LoginRetryRunnable implements Runnable {
    final Login activity;

    LoginRetryRunnable(Login activity) {
        this.activity = activity;
    }
    public void run() {
        if ((Build.VERSION.SDK_INT < 17) || (!this.activity.isDestroyed())) {
            if ((!this.activity.isFinishing())) {
                this.activity.goToMainOrFinish();
            }
        }
 }

}
