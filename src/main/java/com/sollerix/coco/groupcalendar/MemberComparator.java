/*
 * Comparator that sorts members by access type, highest first, and then by nick.
 */
package com.sollerix.coco.groupcalendar;

import com.sollerix.coco.groupcalendar.entities.User;

import java.util.Comparator;

class MemberComparator implements Comparator {
	final GroupMemberActivity activity;

	MemberComparator(GroupMemberActivity activity) {
		this.activity = activity;
	}

	// Higher type first, then by name
	public int compareUser(User user1, User user2) {
		int typeDelta = 0;
		if (user1 != null && user2 != null) {
			// Negating the difference puts the higher type first: types 2 and 1 give -1, so user1
			// sorts ahead. Equal types fall through to the case-sensitive nick comparison.
			typeDelta = (int) -(user1.getAccessType() - user2.getAccessType());
		}
		return typeDelta == 0 ? user1.getNick().compareTo(user2.getNick()) : typeDelta;
	}

	@Override
	public int compare(Object user1, Object user2) {
		return compareUser((User) user1, (User) user2);
	}
}
