/*
 * A dialog button listener whose onClick does nothing; it only keeps the CalendarGroupCreate it
 * was built with.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class CreateDialogClickListener implements DialogInterface.OnClickListener {
    final CalendarGroupCreate createActivity;

    CreateDialogClickListener(CalendarGroupCreate create) {
        createActivity = create;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
