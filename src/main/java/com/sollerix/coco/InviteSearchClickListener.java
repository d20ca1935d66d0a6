/*
 * Click handler that runs the invite screen's search, the same call the Enter key triggers.
 */
package com.sollerix.coco;

import android.view.View;

class InviteSearchClickListener implements View.OnClickListener {
    final InviteUser activity;

    InviteSearchClickListener(InviteUser activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.inviteUser();
    }
}
