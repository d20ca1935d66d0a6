/*
 * Forwards every click on its view to the owning CalendarGroupCreate's confirmExit and keeps no
 * other state.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;

class GroupCreateClickListener implements View.OnClickListener {
    final CalendarGroupCreate owner;

    GroupCreateClickListener(CalendarGroupCreate owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.confirmExit();
    }
}
