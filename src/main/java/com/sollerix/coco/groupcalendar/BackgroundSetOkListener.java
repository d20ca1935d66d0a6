/*
 * Dialog button listener that keeps the background upload task it was built with; its click
 * handler does nothing.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class BackgroundSetOkListener implements DialogInterface.OnClickListener {
    public BackgroundSetOkListener(UploadBackgroundTask task) {
        this.task = task;
    }

    private final UploadBackgroundTask task;

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
