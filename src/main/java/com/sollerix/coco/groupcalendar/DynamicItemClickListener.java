/*
 * Item-click handler for the group dynamic feed that opens a screen for the tapped entry and then
 * logs an analytics event. An entry whose avatarUrl field holds "d" opens a message-response
 * screen showing the entry title. Every other entry opens a schedule preview keyed by its userId
 * and content.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.messagebox.MsgResponse;

class DynamicItemClickListener implements AdapterView.OnItemClickListener {
    public DynamicItemClickListener(GroupDynamicList activity) {
        this.activity = activity;
    }

    private final GroupDynamicList activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DynamicItem item = activity.adapter.getEntry(position);
        // LoadDynamicFeedsTask fills avatarUrl from each item's sync_state, so "d" here is the
        // same case it shows with the delete icon.
        if ("d".equalsIgnoreCase(item.avatarUrl)) {
            Intent responseIntent = new Intent(activity, MsgResponse.class);
            responseIntent.putExtra("response_type", -1);
            responseIntent.putExtra("wording", item.title);
            activity.startActivity(responseIntent);
        } else {
            Intent intent = new Intent(activity, GroupSchedulePreviewActivity.class);
            intent.putExtra("id", item.userId);
            intent.putExtra("uuid", item.content);
            activity.startActivity(intent);
        }
        MobclickAgent.onEvent(activity, "600_GroupDynamicList","动态点击");
    }
}
