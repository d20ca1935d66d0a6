/*
 * Confirm handler for removing one follower; it keeps the grid position of the tapped follower
 * and, when confirmed, starts RemoveFollowerTask with a progress title.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;

class RemoveFollowerConfirmListener implements DialogInterface.OnClickListener {
    final RemoveFollowerItemListener parent;
    final int position;

    RemoveFollowerConfirmListener(RemoveFollowerItemListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        new RemoveFollowerTask(this, parent.activity).setTitle("操作中...").execute2();
    }
}
