/*
 * Shows or hides the follower grid on the preview screen when its header row is clicked. The
 * grid's current visibility decides the direction. The arrow icon inside the clicked view is
 * flipped to match, and each direction records its own analytics event.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class FollowerExpandListener implements View.OnClickListener {
    final SchedulePreviewActivity activity;

    FollowerExpandListener(SchedulePreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // GONE rather than INVISIBLE, so the collapsed grid takes no layout space.
        if(activity.followerGridView.getVisibility() == View.VISIBLE) {
            activity.followerGridView.setVisibility(View.GONE);
            ((ImageView)v.findViewById(R.id.arrow)).setImageResource(R.drawable.schedule_edit_item_arrow_down);
            MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "参与人收起");
        } else {
            activity.followerGridView.setVisibility(View.VISIBLE);
            ((ImageView)v.findViewById(R.id.arrow)).setImageResource(R.drawable.schedule_edit_item_arrow_up);
            MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "参与人展开");
        }
    }
}
