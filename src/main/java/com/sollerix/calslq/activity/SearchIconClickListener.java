/*
 * Opens the search screen from the month view with request code 1, so its result comes back
 * through the month activity's onActivityResult.
 */
package com.sollerix.calslq.activity;

import android.content.Intent;
import android.view.View;

class SearchIconClickListener implements View.OnClickListener {
    final SlqMonthActivity activity;

    SearchIconClickListener(SlqMonthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.activity, SLQSearchActivity.class);
        this.activity.startActivityForResult(intent, 1);
    }
}
