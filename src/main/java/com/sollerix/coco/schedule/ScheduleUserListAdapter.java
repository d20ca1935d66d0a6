/*
 * Shows a read-only list of schedule users held by the activity. getCount and getView read
 * activity.users directly, without a copy. Each row shows an avatar, a nickname and a divider,
 * while the check mark stays hidden. It reuses the remind-user row layout, and avatars go through
 * the shared image loader with rounded, memory- and disk-cached display options.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.display.RoundedBitmapDisplayer;
import com.sollerix.coco.entities.ScheduleUser;

class ScheduleUserListAdapter extends BaseAdapter {

	final ScheduleUserListActivity activity;
	Context context;
	LayoutInflater inflater;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;

	public ScheduleUserListAdapter(ScheduleUserListActivity activity,
			Context context) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        // The first displayer argument is 23 dp in pixels, e.g. 69 at density 3.0. All rows share
        // this options object.
        displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.group_default_logo)
				.showImageOnFail(R.drawable.group_default_logo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer((int) (23 * context.getResources().getDisplayMetrics().density), 3))
				.build();
	}

	public ScheduleUser getUser(int position) {
		// The list is the activity's own, so any change to it must be followed by
		// notifyDataSetChanged, or getCount and getView can disagree with the rows already laid
		// out.
		return activity.users.get(position);
	}

	public int getCount() {
		return activity.users.size();
	}

	public Object getItem(int position) {
		return getUser(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_schedule_remind_item,
					null);
			holder = new ItemHolder(this);
			holder.checkView = (ImageView) convertView
					.findViewById(R.id.remind_user_check);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.remind_user_icon);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.remind_user_title);
			holder.lineView = (FrameLayout) convertView
					.findViewById(R.id.remind_user_line);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		ScheduleUser user = getUser(position);
		// The check mark is hidden on every row, whether new or recycled.
		holder.checkView.setVisibility(View.GONE);
		// The result of v.a on the head decides between the default logo and an image-loader fetch
		// of the head.
		if (com.funambol.util.v.a(user.getHead())) {
			holder.iconView.setImageResource(R.drawable.group_default_logo);
		} else {
            imageLoader.displayImage(user.getHead(), holder.iconView,
                    displayOptions);
		}
		// The divider is dropped under the last row only, e.g. with 3 users only position 2 lacks
		// it.
		if (getCount() == 1) {
			holder.lineView.setVisibility(View.GONE);
		} else if (position == (getCount()-1)) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}
		// An empty title clears any nickname left on a recycled row.
		if (!com.funambol.util.v.a(user.getNick())) {
			holder.titleView.setText(user.getNick());
		} else {
			holder.titleView.setText("");
		}
		return convertView;
	}
}
