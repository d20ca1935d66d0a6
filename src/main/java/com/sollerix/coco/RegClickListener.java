/*
 * Handles the registration button: validates the form, then starts the task that fits the
 * activity's mode.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.Toast;

class RegClickListener implements View.OnClickListener{
    final RegActivity activity;
    RegClickListener(RegActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {

        // A non-null result is the error text; the method returns before any task starts.
        String res = activity.validateInput();
        if (res != null) { //校验失败
            Toast.makeText(activity, res, Toast.LENGTH_SHORT).show();
            return;
        }

        if (activity.bindMode) { // 绑定模式，而不是新用户注册
            // Both tasks get an empty array because each reads the inputs from the activity's text
            // fields in onPreExecute.
            new CompleteAccountTask(activity, activity).execute(new String[0]);
        } else {
            new RegisterTask2(activity, activity).execute(new String[0]);
        }

    }

}
