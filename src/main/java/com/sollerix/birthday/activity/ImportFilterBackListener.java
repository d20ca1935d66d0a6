package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Back asks for confirmation through confirmDiscard instead of closing directly.
 */
class ImportFilterBackListener implements OnClickListener {

    final ImportFilterActivity activity;

    ImportFilterBackListener(ImportFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.confirmDiscard();
    }

}
