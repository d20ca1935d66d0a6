/*
 * Opens the schedule preview for a tapped joined-group search result, passing values from its
 * UserProfile row as extras, then logs an analytics event.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.UserProfile;
import com.sollerix.coco.groupcalendar.GroupSchedulePreviewActivity;

class SearchJoinItemClickListener implements AdapterView.OnItemClickListener {
    final SearchJoinGroupSchedule activity;

    SearchJoinItemClickListener(SearchJoinGroupSchedule searchJoinGroupSchedule) {
        this.activity = searchJoinGroupSchedule;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id)
    {
        // The adapter's item at each clicked position is read as a UserProfile, and its fields are
        // used without a null check.
        UserProfile item = (UserProfile)parent.getItemAtPosition(position);
        Intent intent = new Intent(activity, GroupSchedulePreviewActivity.class);
        // The expire-time and name fields carry the id and uuid extras, and search_boo is always
        // true from this screen.
        intent.putExtra("id", item.getExpireTime());
        intent.putExtra("uuid", item.getName());
        intent.putExtra("search_boo", true);
        activity.startActivity(intent);
        MobclickAgent.onEvent(activity, "610_SearchJoinGroupSchedule", "点击列表item");
    }
}
