/*
 * Sets the search screen's mark mode to 4, which the mark listeners treat as ovulation, then opens
 * the icon dialog.
 */
package com.sollerix.calslq.activity;

import android.view.View;

class OvulationModeClickListener implements View.OnClickListener {
    final SLQSearchActivity activity;

    OvulationModeClickListener(SLQSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.iconType = 4;
        this.activity.showIconDialog();
    }
}
