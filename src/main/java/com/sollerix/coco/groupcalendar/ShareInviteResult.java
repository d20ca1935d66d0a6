/*
 * Holds the status, title, summary and share link that GroupInviteShareTask reads.
 */
package com.sollerix.coco.groupcalendar;

class ShareInviteResult{
    String status, title, summary, shareLink;
    final CalendarGroupCreateInvite invite;

    ShareInviteResult(CalendarGroupCreateInvite invite){
        this.invite = invite;
    }
}
