/*
 * Clears an item's new-activity flag and redraws the group list, as a delayed runnable posted
 * after a group calendar has been opened.
 */
package com.sollerix.coco.fragment;

import com.sollerix.coco.groupcalendar.entities.MyGroupCalendarItem;

class ItemUpdateTask implements Runnable {

	final MyGroupAdapter adapter;
	final MyGroupCalendarItem item;
	
	ItemUpdateTask(MyGroupAdapter adapter, MyGroupCalendarItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void run() {
		item.setHasNewDynamic(false);
		adapter.fragment.adapter.notifyDataSetChanged();
	}
}
