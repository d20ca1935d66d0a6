/*
 * Sets the search screen's mark mode to 3, which the mark listeners treat as the unsafe (risk)
 * mark, then opens the icon dialog.
 */
package com.sollerix.calslq.activity;

import android.view.View;

class UnsafeModeClickListener implements View.OnClickListener {
    final SLQSearchActivity activity;

    UnsafeModeClickListener(SLQSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.iconType = 3;
        this.activity.showIconDialog();
    }
}
