package com.sollerix.coco.groupcalendar;

/**
 * Holds a title and detail text; the constructor stores content as detail.
 */
class MemberInfo {
    String title;
    String detail;
    final GroupMemberActivity activity;
    
    public MemberInfo(GroupMemberActivity activity, String title, String content) {
        this.activity = activity;
        this.title = title;
        this.detail = content;
    }
}
