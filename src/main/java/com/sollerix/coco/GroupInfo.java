/*
 * Plain data holder for one group search result, shown by the list adapter and sorted by rank.
 */
package com.sollerix.coco;

public class GroupInfo {
	long groupId;
	String groupName;
	String logoUrl;
	String description;
	int memberCount;
	String creatorName;
	String createdAt;
	boolean isFavorite;
	boolean isPublic;
	boolean isMember;
	int rank;
}
