/*
 * Share-dialog button that requests the "weixin" share action from the group detail activity, then
 * dismisses the dialog holding the button.
 */
package com.sollerix.coco.groupcalendar;

import android.app.Dialog;
import android.view.View;

class ShareWeixinClickListener implements View.OnClickListener {
    public ShareWeixinClickListener(GroupDetailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    private final GroupDetailActivity activity;
    private final Dialog dialog;

    @Override
    public void onClick(View v) {
        activity.requestGroupAction("weixin");
        dialog.dismiss();
    }
}
