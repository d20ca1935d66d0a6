/*
 * Sets the search screen's mark mode to 0, which the set and clear mark listeners treat as
 * menstruation, then opens the icon dialog.
 */
package com.sollerix.calslq.activity;

import android.view.View;

class MenstruationModeClickListener implements View.OnClickListener {
    final SLQSearchActivity activity;

    MenstruationModeClickListener(SLQSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.iconType = 0;
        this.activity.showIconDialog();
    }
}
