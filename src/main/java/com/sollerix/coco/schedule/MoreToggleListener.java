/*
 * Click handler that expands or collapses the schedule form's more section. Each click looks up
 * more_layout and more_image again in the fragment's scheduleLayout. A visible section is set to
 * GONE with the down arrow; a section in any other state becomes VISIBLE with the up arrow, and
 * each direction logs its own analytics event.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;

class MoreToggleListener implements View.OnClickListener {
    final ScheduleFragment fragment;

    MoreToggleListener(ScheduleFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        View more_layout = fragment.scheduleLayout.findViewById(R.id.more_layout);
        ImageView image = (ImageView)fragment.scheduleLayout.findViewById(R.id.more_image);
        if(more_layout.getVisibility()== View.VISIBLE){
			more_layout.setVisibility(View.GONE);
			image.setImageResource(R.drawable.schedule_edit_item_arrow_down);
            MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "收起更多");
		}else {
			more_layout.setVisibility(View.VISIBLE);
			image.setImageResource(R.drawable.schedule_edit_item_arrow_up);
            MobclickAgent.onEvent(fragment.getActivity(), "600_ScheduleFragment", "展开更多");
		}
    }
}
