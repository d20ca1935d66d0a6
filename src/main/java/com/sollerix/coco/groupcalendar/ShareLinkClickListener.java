/*
 * Share-dialog button that requests the "link" share action from the group detail activity and
 * then dismisses the dialog it belongs to.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.view.View;

class ShareLinkClickListener implements View.OnClickListener {
    public ShareLinkClickListener(GroupDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    private final GroupDetailActivity activity;
    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        activity.requestGroupAction("link");
        dialog.dismiss();
    }
}
