/*
 * A dialog button listener that ignores clicks; it only holds the FloatJoinClickListener given to
 * its constructor.
 */
package com.sollerix.coco.groupcalendar;

import android.content.DialogInterface;

class NoOpApplyClickListener implements DialogInterface.OnClickListener {
    final FloatJoinClickListener host;

    NoOpApplyClickListener(FloatJoinClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
