/*
 * Handles the back button on the alarm-setting screen. An unchanged screen closes at once. A
 * modified screen first asks whether to discard the edits: DiscardConfirmListener closes it and
 * DiscardCancelListener keeps the user editing.
 */
package com.sollerix.coco.punchtask;

import android.view.View;

import com.sollerix.coco.R;
import com.sollerix.coco.view.AlertDialogBuilder;

class BackClickListener  implements  View.OnClickListener{
    final PunchTaskSetAlarmAcitvity activity;
    BackClickListener(PunchTaskSetAlarmAcitvity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (activity.modified) {
            AlertDialogBuilder ad = new AlertDialogBuilder(activity);
            ad.setTitle(R.string.dismiss_edit_titlte).setMessage(R.string.dismiss_edit_content)
                    .setPositiveButton(R.string.ok, new DiscardConfirmListener(this))
                    .setNegativeButton(R.string.cancel, new DiscardCancelListener(this)).create().show();
        } else {
            activity.finish();
        }
    }
}
