/*
 * Supplies remind-user rows to a list. setUsers copies a user list into the adapter's own list,
 * and getView binds each row's check mark, avatar, nickname and bottom divider. With hideCheck
 * set, every row hides its check mark. Otherwise the mark is gray for users carried over from a
 * previous selection, or yes/no from the selected flag. Avatars go through the shared image loader
 * with rounded corners, cached in memory and on disk.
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

import java.util.ArrayList;
import java.util.List;

class ScheduleRemindUserAdapter extends BaseAdapter {

	final ScheduleRemindAcriviry activity;
	/**
	 * The adapter owns this list and only setUsers replaces its contents, so edits to the caller's
	 * list show only after another setUsers.
	 */
	List<ScheduleUser> users = new ArrayList<ScheduleUser>();
	Context context;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	boolean hideCheck;
	/**
	 * Built once in the constructor. The two variants differ only in the extra true passed to the
	 * rounded displayer when hideCheck is set.
	 */
	DisplayImageOptions displayOptions;

	public ScheduleRemindUserAdapter(ScheduleRemindAcriviry activity,
			Context context, boolean hideCheck) {
		this.activity = activity;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageLoader.getInstance();
		this.hideCheck = hideCheck;
		if (hideCheck) {
			// The first displayer argument is 23 dp converted to pixels, e.g. 46 at density 2.0.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.group_default_logo)
					.showImageOnFail(R.drawable.group_default_logo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer((int) (23 * context.getResources().getDisplayMetrics().density), 3, true))
					.build();
		} else {
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.group_default_logo)
					.showImageOnFail(R.drawable.group_default_logo).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.displayer(new RoundedBitmapDisplayer((int) (23 * context.getResources().getDisplayMetrics().density), 3))
					.build();
		}

	}

	public ScheduleUser getUser(int position) {
		return users.get(position);
	}

	public void setUsers(List<ScheduleUser> users) {
		// Clearing first makes each call replace the rows rather than append, and the caller must
		// still call notifyDataSetChanged.
		this.users.clear();
		this.users.addAll(users);
	}

	public int getCount() {
		return users.size();
	}

	public Object getItem(int position) {
		return getUser(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ScheduleRemindViewHolder holder;
		// Rows are recycled, so every branch below sets each view's state explicitly instead of
		// relying on a freshly inflated layout.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_schedule_remind_item,
					null);
			holder = new ScheduleRemindViewHolder(this);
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
			holder = (ScheduleRemindViewHolder) convertView.getTag();
		}
		ScheduleUser user = getUser(position);
		if (hideCheck) {
			holder.checkView.setVisibility(View.GONE);
		} else {
			// fromPre takes precedence over selected: a carried-over user shows the gray mark
			// whatever its selected flag is.
			if (user.getFromPre()) {
				holder.checkView.setImageResource(R.drawable.check_gray);
			} else {
				if (user.getSelected()) {
					holder.checkView.setImageResource(R.drawable.check_yes);
				} else {
					holder.checkView.setImageResource(R.drawable.check_no);
				}
			}
		}
		// The result of v.a on the head decides between the default logo and an image-loader fetch
		// of the head.
		if (com.funambol.util.v.a(user.getHead())) {
			holder.iconView.setImageResource(R.drawable.group_default_logo);
		} else {
			imageLoader.displayImage(user.getHead(), holder.iconView, displayOptions);
		}
		// The divider is hidden on the last row, e.g. with 5 users only position 4 lacks it; a
		// single row is also the last one.
		if (getCount() == 1) {
			holder.lineView.setVisibility(View.GONE);
		} else if (position == (getCount() - 1)) {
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
