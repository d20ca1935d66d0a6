/*
 * Orders GroupInfo objects by ascending rank, e.g. ranks 5, 1 and 3 sort as 1, 3, 5; the untyped
 * compare casts both arguments and delegates.
 */
package com.sollerix.coco;

import java.util.Comparator;

class SequenceComparator implements Comparator {
	final SearchGroupCalendarTask task;

	SequenceComparator(SearchGroupCalendarTask searchGroupCalendarTask) {
		this.task = searchGroupCalendarTask;
	}

	public int compare(GroupInfo p1, GroupInfo p2) {
		return Integer.valueOf(p1.rank).compareTo(Integer.valueOf(p2.rank));
	}

	@Override
	public int compare(Object obj1,Object obj2) {
		return this.compare((GroupInfo) obj1,(GroupInfo) obj2);
	}
}
