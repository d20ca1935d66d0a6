package com.sollerix.coco.groupcalendar;

/**
 * Holds the parsed share response: state, reason, title, summary and link.
 */
class MemberDetail {
    final GroupMemberActivity activity;
    String summary;
    String title;
    String shareLink;
    String state;
    String reason;
    MemberDetail(GroupMemberActivity activity) {
        this.activity = activity;
    }
}
