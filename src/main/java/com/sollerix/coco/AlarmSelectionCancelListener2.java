/*
 * Click listener bound to one AlarmSelection instance, given at construction; tapping the attached
 * view ends that screen without passing back any data Intent.
 */
package com.sollerix.coco;

import android.app.Activity;
import android.view.View;

class AlarmSelectionCancelListener2 implements View.OnClickListener {
    final AlarmSelection activity;

    AlarmSelectionCancelListener2(AlarmSelection activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Reports RESULT_CANCELED to the caller, then closes.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }
}
