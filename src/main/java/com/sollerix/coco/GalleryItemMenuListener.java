/*
 * Handles a choice in the long-press menu built by GalleryLongClickListener; what each index means
 * depends on edit mode.
 */
package com.sollerix.coco;

import android.content.DialogInterface;

class GalleryItemMenuListener implements DialogInterface.OnClickListener {
    final GalleryLongClickListener parent;

    GalleryItemMenuListener(GalleryLongClickListener parent) {
        this.parent = parent;
    }

    public void onClick(DialogInterface dialog, int which) {
        // In edit mode, item 0 is Delete, which opens the delete confirmation. Outside edit mode,
        // the only item, 0, is Save. Item 1 exists only in the two-item edit-mode menu and is
        // Save.
        switch (which) {
            case 0:
                if (this.parent.adapter.activity.editMode) {
                    this.parent.adapter.activity.showDeleteDialog();
                    return;
                } else {
                    this.parent.adapter.activity.saveImage(this.parent.img);
                    return;
                }
            case 1:
                this.parent.adapter.activity.saveImage(this.parent.img);
                return;
            default:
                return;
        }
    }
}
