/*
 * Plain data record for one row of the dynamic list; time holds epoch milliseconds, since the
 * adapter wraps it in a Date.
 */
package com.sollerix.coco.groupcalendar;

class DynamicItem {
	final GroupDynamicList list;
	String title;
	String content;
	long time;
	String avatarUrl;
	int iconRes;
	long dynamicId;
	long userId;
	
	DynamicItem(GroupDynamicList list) {
		this.list = list;
	}
}
