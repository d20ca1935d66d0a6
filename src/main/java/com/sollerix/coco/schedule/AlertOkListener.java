/*
 * Click handler for the OK button of the 100-member limit alert; clicking it takes no action, so
 * the alert only closes.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
    final RemindUserItemClickListener parent;

    AlertOkListener(RemindUserItemClickListener parent) {
        this.parent = parent;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        //Do nothing, just dismiss
    }
}
