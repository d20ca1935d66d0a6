package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * The save button of the edit screen: saves the birthday and closes the screen.
 */
class EditConfirmClickListener implements OnClickListener {

    final EditBirthdayActivity activity;

    EditConfirmClickListener(EditBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getEditFragment().onConfirm();
    }
}
