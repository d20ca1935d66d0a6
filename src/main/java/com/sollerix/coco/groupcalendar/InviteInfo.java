package com.sollerix.coco.groupcalendar;

class InviteInfo {
    String inviteContent;
    String inviteTitle;
    final CalendarGroupCreateInvite invite;

    InviteInfo(CalendarGroupCreateInvite invite){
        this.invite = invite;
    }
}
