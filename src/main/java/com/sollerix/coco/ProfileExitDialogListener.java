/*
 * Handles the positive button of the profile exit dialog: closes the profile activity with result
 * code 4.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class ProfileExitDialogListener implements DialogInterface.OnClickListener {
    final ProfileActivity activity;

    ProfileExitDialogListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(4);
        activity.finish();
    }

}
