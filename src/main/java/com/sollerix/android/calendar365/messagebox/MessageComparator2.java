/*
 * Orders messages newest first, except that an unread message whose id is -100 goes ahead of
 * everything else.
 */
package com.sollerix.android.calendar365.messagebox;

import java.util.Comparator;

class MessageComparator2 implements Comparator<Message2> {

    final MessageManager manager;

    MessageComparator2(MessageManager manager) {
        this.manager = manager;
    }

    public int compareMessages(Message2 m1, Message2 m2) {
        // m1 is tested first, so when both messages are unread with id -100 the result is -1 in
        // either order.
        if (!m1.isRead() && m1.getId() == -100) {
            return -1;
        } else if (!m2.isRead() && m2.getId() == -100) {
            return 1;
        }

        // newest first; compare by sign so large time gaps do not overflow an int
        long diff = m2.getTime().getTime() - m1.getTime().getTime();
        return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
    }

    @Override
    public int compare(Message2 m1, Message2 m2) {
        return compareMessages(m1, m2);
    }
}
