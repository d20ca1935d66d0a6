/*
 * Opens GroupSchedulePreviewActivity for a tapped schedule result, then logs an analytics event.
 * The UserProfile is whatever the adapter view holds at the tapped position.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.UserProfile;
import com.sollerix.coco.groupcalendar.GroupSchedulePreviewActivity;

class SearchJoinGroupScheduleItemClickListener implements AdapterView.OnItemClickListener {
	final SearchJoinGroupFragment fragment;

	SearchJoinGroupScheduleItemClickListener(
			SearchJoinGroupFragment searchJoinGroupFragment) {
		this.fragment = searchJoinGroupFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		UserProfile userProfile = (UserProfile) adapterView
				.getItemAtPosition(position);
		Intent intent = new Intent(fragment.getActivity(),
				GroupSchedulePreviewActivity.class);
		// expireTime goes out as "id" and name as "uuid"; SearchAllGroupTask stores a schedule's
		// cid and uuid in those fields. search_boo is the literal true here.
		intent.putExtra("id", userProfile.getExpireTime());
		intent.putExtra("uuid", userProfile.getName());
		intent.putExtra("search_boo", true);
		fragment.startActivity(intent);
		
		MobclickAgent.onEvent(fragment.getActivity(), "611_GroupSearchActivity_Tab2", "日程item点击_Tab2");
		
	
	}

}
