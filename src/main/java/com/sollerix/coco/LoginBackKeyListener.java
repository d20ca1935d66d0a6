package com.sollerix.coco;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginBackKeyListener implements DialogInterface.OnKeyListener {  LoginBackKeyListener(Login activity) {
    this.activity = activity;
}
    /**
     * Key code 4 is Back, which finishes the activity. Returning true for every key consumes all
     * keys.
     */
    public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == 4)
          this.activity.finish();
        return true;
    }
    final Login activity;
}
