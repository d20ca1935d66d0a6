/*
 * Timer task queued by ImportRepeatAdapter.scheduleShowKeyboard that asks the input method service
 * to show the soft keyboard for a given name field.
 */
package com.sollerix.birthday.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.TimerTask;

class InputShowTask extends TimerTask {
    final EditText editText;
    final ImportRepeatAdapter owner;

    InputShowTask(ImportRepeatAdapter adapter, EditText editText) {
        owner = adapter;
        this.editText = editText;
    }

    @Override
    public void run() {
        // The application context is used for the service lookup, and run executes on the
        // adapter's timer thread rather than the UI thread.
        InputMethodManager manager = (InputMethodManager) owner.activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(manager != null)
            manager.showSoftInput(editText, 0);
    }
}
