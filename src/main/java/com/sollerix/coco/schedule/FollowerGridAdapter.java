/*
 * Grid adapter that shows each follower of the previewed schedule as an avatar and a name, reading
 * both by position from the activity's followerList. Cells are recycled through a view holder kept
 * in the view tag, and avatars are loaded through the activity's image loader with its display
 * options.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.funambol.util.v;
import com.sollerix.coco.R;

class FollowerGridAdapter extends BaseAdapter {
    final SchedulePreviewActivity activity;
    FollowerGridAdapter(SchedulePreviewActivity activity) {
        this.activity = activity;
    }

    @Override public int getCount() {
        return activity.followerList.getCount();
    }

    /**
     * Items are not exposed; getView reads the follower list by index instead.
     */
    @Override public Object getItem(int index) {
        return null;
    }

    @Override public long getItemId(int index) {
        return 0;
    }

    @Override public View getView(int index, View convertView, ViewGroup parent) {
        FollowerViewHolder holder;
        // A recycled view already carries its holder in its tag, so the id lookups happen only
        // when a cell is first inflated.
        if(convertView==null) {
            convertView = View.inflate(activity, R.layout.follower_grid_item_layout, null);
            holder = new FollowerViewHolder(this);
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.text = (TextView)convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (FollowerViewHolder) convertView.getTag();
        }

        // If v.a returns true for the avatar value, the default face is shown instead of loading
        // one; setting an image in both branches keeps a recycled cell from showing the previous
        // follower's face.
        if(!v.a(activity.followerList.getHead(index))) {
            activity.imageLoader.displayImage(activity.followerList.getHead(index), holder.icon, activity.imageOptions);
        } else {
            holder.icon.setImageResource(R.drawable.default_face);
        }
        holder.text.setText(activity.followerList.getName(index));

        return convertView;
    }
}
