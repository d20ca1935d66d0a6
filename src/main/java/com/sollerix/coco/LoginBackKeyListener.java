package com.sollerix.coco;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoginBackKeyListener implements DialogInterface.OnKeyListener {  LoginBackKeyListener(Login activity) {
    this.activity = activity;
}
    /**
     * Back finishes the activity. Returning true for every key consumes all
     * keys.
     */
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
          this.activity.finish();
        return true;
    }
    final Login activity;
}
