package com.sollerix.coco;

import android.view.View;

class AlarmSelectionCancelListener2 implements View.OnClickListener {
    final AlarmSelection activity;

    AlarmSelectionCancelListener2(AlarmSelection activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // Reports RESULT_CANCELED (0) to the caller, then closes.
        this.activity.setResult(0);
        this.activity.finish();
    }
}
