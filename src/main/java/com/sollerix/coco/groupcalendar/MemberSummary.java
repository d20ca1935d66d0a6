package com.sollerix.coco.groupcalendar;

/**
 * Holds the raw share response and the local path of the share image.
 */
class MemberSummary {
    final GroupMemberActivity activity;
    String shareResponse;
    String imagePath;
    MemberSummary(GroupMemberActivity activity) {
        this.activity = activity;
    }
}
