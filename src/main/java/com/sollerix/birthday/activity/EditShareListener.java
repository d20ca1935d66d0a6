/*
 * Forwards a share click to the activity's editor through getEditor().share(); the editor is
 * looked up on every click.
 */
package com.sollerix.birthday.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EditShareListener implements OnClickListener {

    final EditBirthdayActivity activity;

    EditShareListener(EditBirthdayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.getEditor().share();
    }

}
