/*
 * Opens GroupSchedulePreviewActivity for a tapped schedule result, then logs an analytics event.
 * The tapped UserProfile comes from the adapter view, so it is whatever
 * SearchAllGroupScheduleAdapter.getItem returns for that position.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.UserProfile;
import com.sollerix.coco.groupcalendar.GroupSchedulePreviewActivity;

class SearchAllGroupScheduleItemClickListener implements AdapterView.OnItemClickListener {
	final SearchAllGroupFragment fragment;

	SearchAllGroupScheduleItemClickListener(
			SearchAllGroupFragment searchAllGroupFragment) {
		this.fragment = searchAllGroupFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		UserProfile userProfile = (UserProfile) adapterView
				.getItemAtPosition(position);
		Intent intent = new Intent(fragment.getActivity(),
				GroupSchedulePreviewActivity.class);
		// In SearchAllGroupTask's mapping, expireTime holds the response's cid and name holds the
		// schedule uuid. search_boo is the literal true on this path.
		intent.putExtra("id", userProfile.getExpireTime());
		intent.putExtra("uuid", userProfile.getName());
		intent.putExtra("search_boo", true);
		fragment.startActivity(intent);

		MobclickAgent.onEvent(fragment.getActivity(),
				"610_GroupSearchActivity", "日程item点击");
		
	
	}

}
