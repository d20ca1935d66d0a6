/*
 * Closes the month screen by finishing its activity when the attached view is clicked.
 */
package com.sollerix.calslq.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SlqMonthActivity activity;

    FinishClickListener(SlqMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
