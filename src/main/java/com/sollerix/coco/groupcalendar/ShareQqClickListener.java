/*
 * Share-dialog button that requests the "qq" share action from the group detail activity, then
 * dismisses the dialog it was built with.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.view.View;

class ShareQqClickListener implements View.OnClickListener {
    public ShareQqClickListener(GroupDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    private final GroupDetailActivity activity;
    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        activity.requestGroupAction("qq");
        dialog.dismiss();
    }
}
