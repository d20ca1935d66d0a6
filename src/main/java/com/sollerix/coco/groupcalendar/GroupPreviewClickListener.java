/*
 * Routes clicks on the three editable rows of the group preview screen. The avatar row hands off
 * to the activity's backClickListener, while the title and description rows each open the edit
 * screen with the group id, a tag naming the field and the current text, under request codes 1 and
 * 2 so the result handler can tell them apart.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class GroupPreviewClickListener implements View.OnClickListener {
    final GroupPreviewDetailActivity activity;

    GroupPreviewClickListener(GroupPreviewDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through and do nothing.
        switch (v.getId()) {
            case R.id.group_preview_touxiang_layout:
                // A tap on the avatar row replaces that row's own listener with
                // backClickListener, passes this tap on to it and records the event.
                activity.avatarLayout.setOnClickListener(activity.backClickListener);
                activity.backClickListener.onClick(v);
                MobclickAgent.onEvent(activity, "600_GroupPreviewDetailActivity", "修改头像");
                break;
            case R.id.group_preview_title_layout:
                MobclickAgent.onEvent(activity, "600_GroupPreviewDetailActivity", "修改名称");
                Intent groupEditTitle = new Intent(activity, GroupEditDetailActivity.class);
                groupEditTitle.putExtra("id", activity.groupId);
                groupEditTitle.putExtra("tag", "title");
                // The text is read at click time, so the editor starts from whatever the screen
                // currently shows, including earlier edits.
                groupEditTitle.putExtra("text", activity.titleView.getText().toString());
                activity.startActivityForResult(groupEditTitle, 1);
                break;
            case R.id.group_preview_description_layout:
                MobclickAgent.onEvent(activity, "600_GroupPreviewDetailActivity", "修改简介");
                Intent groupDescriptionTitle = new Intent(activity, GroupEditDetailActivity.class);
                groupDescriptionTitle.putExtra("id", activity.groupId);
                groupDescriptionTitle.putExtra("tag", "description");
                groupDescriptionTitle.putExtra("text", activity.descriptionView.getText().toString());
                activity.startActivityForResult(groupDescriptionTitle, 2);
                break;
        }
    }
}
