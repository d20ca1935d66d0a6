/*
 * Handler for the button on the no-weekday warning; its onClick is empty and takes no action.
 */
package com.sollerix.coco.punchtask;

import android.content.DialogInterface;

class WeekAlertOkListener  implements DialogInterface.OnClickListener{
    final WeekItemClickListener parent;
    WeekAlertOkListener(WeekItemClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
