/*
 * Orders group results by ascending rank, using the difference of the two ranks.
 */
package com.sollerix.coco;

import java.util.Comparator;

class GroupResultComparator implements Comparator<GroupInfo> {
	final SearchGroupCalendar searcher;

	GroupResultComparator(SearchGroupCalendar searcher) {
		this.searcher = searcher;
	}

	public int compareGroups(GroupInfo from, GroupInfo to) {
		// Ranks 2 and 5 give -3, so the rank 2 group sorts first.
		return from.rank - to.rank;
	}

	@Override
	public int compare(GroupInfo lhs, GroupInfo rhs) {
		return compareGroups(lhs,rhs);
	}
}
