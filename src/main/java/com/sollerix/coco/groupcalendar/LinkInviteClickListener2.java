/*
 * Marks the activity as sharing, which lets the skip button bypass its warning, then starts a
 * "link" invite through createInvite.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class LinkInviteClickListener2 implements View.OnClickListener {
    final CalendarGroupCreateInvite activity;

    LinkInviteClickListener2(CalendarGroupCreateInvite activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.isSharing = true;
        activity.createInvite("link");
    }
}
