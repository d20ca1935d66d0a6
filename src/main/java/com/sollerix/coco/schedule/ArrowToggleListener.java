/*
 * Click handler that shows or hides the follower grid of FollowSchedulePreviewActivity and swaps
 * the arrow icon to match: down while the grid is hidden, up while it shows.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.ImageView;

import com.sollerix.coco.R;

class ArrowToggleListener implements View.OnClickListener {
	final FollowSchedulePreviewActivity activity;

	ArrowToggleListener(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A click toggles the follower grid and flips the arrow inside the clicked view.
		if (this.activity.followerGridView.getVisibility() == View.VISIBLE) {
			this.activity.followerGridView.setVisibility(View.GONE);
			((ImageView) v.findViewById(R.id.arrow))
					.setImageResource(R.drawable.schedule_edit_item_arrow_down);
		} else {
			this.activity.followerGridView.setVisibility(View.VISIBLE);
			((ImageView) v.findViewById(R.id.arrow))
					.setImageResource(R.drawable.schedule_edit_item_arrow_up);
		}
	}
}
