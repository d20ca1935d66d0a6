/*
 * Groups a logo path and a share response string with a CalendarGroupCreateInvite reference.
 */
package com.sollerix.coco.groupcalendar;

class InviteInfo {
    String logoPath;
    String shareResponse;
    final CalendarGroupCreateInvite invite;

    InviteInfo(CalendarGroupCreateInvite invite){
        this.invite = invite;
    }
}
