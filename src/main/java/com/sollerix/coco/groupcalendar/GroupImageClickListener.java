/*
 * Click handler that logs an analytics event and then opens GalleryActivity on the preview
 * activity's image list. The clicked view's tag is passed as the selected index, so whoever
 * attaches this listener must have set that tag to an Integer.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.GalleryActivity;

class GroupImageClickListener implements View.OnClickListener {
    final GroupSchedulePreviewActivity activity;

    GroupImageClickListener(GroupSchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        MobclickAgent.onEvent(activity, "600_GroupSchedulePreviewActivity", "查看群组图片");
        intent.setClass(activity, GalleryActivity.class);
        intent.putParcelableArrayListExtra("list", activity.images);
        intent.putExtra("selected", (Integer) v.getTag());
        activity.startActivity(intent);
    }
}
