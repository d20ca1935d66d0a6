/*
 * Cancel handler for the delete-task dialog; it only closes the dialog and leaves the task
 * untouched.
 */
package com.sollerix.coco.punchtask;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;

    DeleteCancelListener(DeleteClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
