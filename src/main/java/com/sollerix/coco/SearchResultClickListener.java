/*
 * Opens the calendar view for a tapped group search result, passing the group's id under "id".
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;

class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final SearchGroupCalendar searcher;

	SearchResultClickListener(SearchGroupCalendar searcher) {
		this.searcher = searcher;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		GroupInfo group = (GroupInfo) parent.getItemAtPosition(position);
		// A null item is ignored, so no screen opens for it.
		if(group != null){
			Intent intent = new Intent(searcher, GroupCalendarViewActivity.class);
			intent.putExtra("id", group.groupId);
			searcher.startActivity(intent);
		}
		
	}
}
