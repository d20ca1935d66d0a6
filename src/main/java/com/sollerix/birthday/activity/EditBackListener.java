/*
 * Closes the edit activity on click, with no save or confirmation step.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EditBackListener implements OnClickListener {

    final EditBirthdayActivity activity;

    EditBackListener(EditBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
