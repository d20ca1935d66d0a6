/*
 * Grid adapter that draws the activity's followers, reading count, avatar and name from the
 * activity's FollowerList on every call. Cells are recycled through a view holder kept in the view
 * tag. Avatars go through the activity's image loader with its face options.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.R;

class FollowerAdapter extends BaseAdapter {
	final FollowSchedulePreviewActivity activity;

	FollowerAdapter(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		return this.activity.followerList.getCount();
	}

	/**
	 * getItem and getItemId return placeholders, so callers must read followers by position from
	 * FollowerList instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		FollowerViewHolder2 holder;
		if (convertView == null) {
			convertView = View.inflate(this.activity, R.layout.follower_grid_item_layout, null);
			holder = new FollowerViewHolder2(this);
			holder.icon = ((ImageView) convertView.findViewById(R.id.icon));
			holder.text = ((TextView) convertView.findViewById(R.id.text));

			convertView.setTag(holder);
		} else {
			holder = (FollowerViewHolder2) convertView.getTag();
		}
		// Both branches set the icon, so a recycled cell never keeps the avatar of the position it
		// showed before.
		if (!com.funambol.util.v.a(this.activity.followerList.getHead(position))) {
			this.activity.imageLoader.displayImage(this.activity.followerList.getHead(position), holder.icon, this.activity.faceOptions);
		} else {
			holder.icon.setImageResource(R.drawable.default_face);
		}

		holder.text.setText(this.activity.followerList.getName(position));
		return convertView;
	}
}
