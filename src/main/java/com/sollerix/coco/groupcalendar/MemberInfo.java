package com.sollerix.coco.groupcalendar;

/**
 * Holds a menu row's title and its text color.
 */
class MemberInfo {
    String title;
    String textColor;
    final GroupMemberActivity activity;
    
    public MemberInfo(GroupMemberActivity activity, String title, String textColor) {
        this.activity = activity;
        this.title = title;
        this.textColor = textColor;
    }
}
