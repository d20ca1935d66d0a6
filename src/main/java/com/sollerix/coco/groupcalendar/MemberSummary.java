package com.sollerix.coco.groupcalendar;

/**
 * Holds a member's name and one line of detail text.
 */
class MemberSummary {
    final GroupMemberActivity activity;
    String name;
    String detail;
    MemberSummary(GroupMemberActivity activity) {
        this.activity = activity;
    }
}
