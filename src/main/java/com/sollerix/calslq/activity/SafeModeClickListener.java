/*
 * Sets the search screen's mark mode to 2, which the mark listeners treat as safe, then opens the
 * icon dialog.
 */
package com.sollerix.calslq.activity;

import android.view.View;

class SafeModeClickListener implements View.OnClickListener {
    final SLQSearchActivity activity;

    SafeModeClickListener(SLQSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.iconType = 2;
        this.activity.showIconDialog();
    }
}
