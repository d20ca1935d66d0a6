/*
 * Forwards a delete click to the edit fragment's onDelete; the fragment is fetched from the
 * activity at click time.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EditDeleteListener implements OnClickListener {

    final EditBirthdayActivity activity;

    EditDeleteListener(EditBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getEditFragment().onDelete();
    }

}
