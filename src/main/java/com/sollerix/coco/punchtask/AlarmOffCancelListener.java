/*
 * Cancel handler for the turn-off-alarm dialog: it closes the dialog and shows the on icon again,
 * and leaves the task's alarm flag unchanged.
 */
package com.sollerix.coco.punchtask;

import android.content.DialogInterface;
import android.view.View;

class AlarmOffCancelListener  implements DialogInterface.OnClickListener {
    final AlarmSwitchClickListener parent;

    AlarmOffCancelListener(AlarmSwitchClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        parent.onIcon.setVisibility(View.VISIBLE);
        parent.offIcon.setVisibility(View.GONE);
    }
}
