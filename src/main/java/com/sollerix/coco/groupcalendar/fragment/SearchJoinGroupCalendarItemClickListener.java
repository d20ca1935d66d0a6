/*
 * Opens GroupCalendarViewActivity for a tapped calendar result and logs an analytics event. When
 * getItemAtPosition returns null, the null check skips both steps.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;

class SearchJoinGroupCalendarItemClickListener implements AdapterView.OnItemClickListener {
	final SearchJoinGroupFragment fragment;

	SearchJoinGroupCalendarItemClickListener(
			SearchJoinGroupFragment searchJoinGroupFragment) {
		this.fragment = searchJoinGroupFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		EventDetail eventDetail = (EventDetail) adapterView
				.getItemAtPosition(position);
		if (eventDetail != null) {
			Intent intent = new Intent(fragment.getActivity(),
					GroupCalendarViewActivity.class);
			// The calendar id travels as startTime under "id", and search_guide is the literal
			// false on this path.
			intent.putExtra("id", eventDetail.getStartTime());
			intent.putExtra("search_guide", false);
			fragment.startActivity(intent);
			
			MobclickAgent.onEvent(fragment.getActivity(), "611_GroupSearchActivity_Tab2", "日历item点击_Tab2");
		}
	}

}
