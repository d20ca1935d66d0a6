/*
 * Orders messages for display. An unread message with id -100 goes first; all others go newest
 * time first, so times 2000 and 1000 sort as 2000, then 1000.
 */
package com.sollerix.android.calendar365.messagebox;

import java.util.Comparator;

class MessageComparator implements Comparator {

	final MessageBoxManager owner;

	MessageComparator(MessageBoxManager messageBoxManager) {
		owner = messageBoxManager;
	}

	public int compareMessages(Message2 message1, Message2 message2) {
		if (!message1.isRead() && message1.getId() == -100)
			return -1;
		else if (!message2.isRead() && message2.getId() == -100)
			return 1;
		else {
			long time1 = message1.getTime().getTime();
			long time2 = message2.getTime().getTime();
			return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);
		}
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		return compareMessages((Message2) obj1, (Message2) obj2);
	}
}
