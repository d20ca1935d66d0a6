/*
 * Comparator that orders group members by descending access type, then by nickname. For example,
 * access types 3 and 1 give -(3-1) = -2, so the type-3 user sorts first. Equal types fall back to
 * String.compareTo on the nicks.
 */
package com.sollerix.coco.groupcalendar;

import com.sollerix.coco.groupcalendar.entities.User;

import java.util.Comparator;

class UserComparator implements Comparator<User> {
    public UserComparator(GroupDetailActivity activity) {
        this.activity = activity;
    }

    private final GroupDetailActivity activity;

    public int compareUsers(User user1, User user2) {
        int result = 0;
        if (user1 != null && user2 != null)
            result = (int) -(user1.getAccessType() - user2.getAccessType());
        if (result == 0)
            result = user1.getNick().compareTo(user2.getNick());
        return result;
    }

    @Override
    public int compare(User user1, User user2) {
        return compareUsers(user1, user2);
    }
}
