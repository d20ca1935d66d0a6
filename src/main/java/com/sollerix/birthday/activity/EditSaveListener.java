/*
 * Forwards a save click to the edit fragment's onSave; the fragment is looked up from the activity
 * on each press.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EditSaveListener implements OnClickListener {

    final EditBirthdayActivity activity;

    EditSaveListener(EditBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getEditFragment().onSave();
    }

}
