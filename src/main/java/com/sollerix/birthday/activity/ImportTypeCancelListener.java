/*
 * Click handler that passes the cancel action straight to the activity's confirmDiscard, doing no
 * logging or other work of its own.
 */
package com.sollerix.birthday.activity;

import android.view.View;

class ImportTypeCancelListener implements View.OnClickListener {

    final ImportTypeActivity activity;

    ImportTypeCancelListener(ImportTypeActivity importTypeActivity){
        activity = importTypeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmDiscard();
    }
}
