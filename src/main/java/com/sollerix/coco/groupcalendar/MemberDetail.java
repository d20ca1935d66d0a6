package com.sollerix.coco.groupcalendar;

/**
 * Holds text fields for one member, set by the code that creates it.
 */
class MemberDetail {
    final GroupMemberActivity activity;
    String role;
    String name;
    String phone;
    String email;
    String status;
    MemberDetail(GroupMemberActivity activity) {
        this.activity = activity;
    }
}
