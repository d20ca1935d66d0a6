/*
 * Opens the group calendar view for a tapped calendar search result and logs an analytics event.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.groupcalendar.GroupCalendarViewActivity;

class GroupCalendarItemClickListener implements AdapterView.OnItemClickListener {
    final SearchGroupCalendarActivity activity;

    GroupCalendarItemClickListener(SearchGroupCalendarActivity searchGroupCalendarActivity) {
        this.activity = searchGroupCalendarActivity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        // getItemAtPosition goes through the adapter, so the item is an EventDetail from the
        // activity's results; a null item opens nothing.
        EventDetail item = (EventDetail) parent.getItemAtPosition(position);
        if (item != null) {
            Intent intent = new Intent(activity, GroupCalendarViewActivity.class);
            // The calendar id travels in the start-time field, where SearchCalendarTask stores the
            // JSON id; search_guide is always false from this screen.
            intent.putExtra("id", item.getStartTime());
            intent.putExtra("search_guide", false);
            activity.startActivity(intent);
            MobclickAgent.onEvent(activity, "610_SearchGroupCalendarActivity", "点击列表item");
        }
    }
}
