/*
 * Feeds group search results into a list view, one row per GroupInfo. The owner supplies the list
 * through setGroups, and getCount, getItem and getView all read that one reference. When no list
 * has been set, the adapter shows no rows. Each row shows the name, the member count with the
 * creator, the description or a fallback string, and a logo loaded through the shared image loader
 * with a rounded displayer.
 */
package com.sollerix.coco;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.display.RoundedBitmapDisplayer;

import java.util.List;

public class GroupListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	private List<GroupInfo> groups;
	final SearchGroupCalendar searcher;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	public GroupListAdapter(SearchGroupCalendar searcher, Context context) {
		super();
		this.searcher = searcher;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		Resources res = context.getResources();
		float density = res.getDisplayMetrics().density;
		// Built once and reused for every row. The default group logo shows while loading and on
		// failure, images are cached on disk but not in memory, and RGB_565 decoding uses two
		// bytes per pixel. The rounded displayer gets 23 scaled by density (46 pixels at density
		// 2) and 3.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.group_default_logo)
				.showImageOnFail(R.drawable.group_default_logo)
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer((int) (23 * density), 3))
				.build();
	}

	/**
	 * Returns null only when no list has been set; with a list, an out-of-range position throws
	 * from List.get.
	 */
	public GroupInfo getGroup(int position) {
		return groups != null ? groups.get(position) : null;
	}

	/**
	 * Keeps the caller's list by reference and does not call notifyDataSetChanged, so the list
	 * view redraws only when that is called.
	 */
	public void setGroups(List<GroupInfo> groups) {
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder2 holder;
		// A row is inflated and its child views cached in a holder only for a fresh view; recycled
		// views reuse the holder in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_listview_item, null);
			holder = new GroupViewHolder2(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.group_title);
			holder.descriptionView = (TextView) convertView
					.findViewById(R.id.group_description);
			holder.numberView = (TextView) convertView
					.findViewById(R.id.group_number);
			holder.logoView = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder2) convertView.getTag();
		}
		GroupInfo entity = getGroup(position);
		if (entity != null) {
			holder.titleView.setText(entity.groupName);
			holder.numberView.setText("人数:" + entity.memberCount + "人  "
					+ "创建人:" + entity.creatorName);
			// A null or empty description falls back to a fixed string resource.
			if (entity.description == null || entity.description.equals("")) {
				holder.descriptionView.setText(searcher.getString(R.string.readonly_introduction));
			} else {
				holder.descriptionView.setText(entity.description);
			}
			
			// Only an exactly empty URL uses the local drawable. Any other value goes to the image
			// loader, which shows the same drawable while loading or on failure.
			if("".equals(entity.logoUrl)){
				holder.logoView.setImageResource(R.drawable.group_default_logo);
			}
			else{
				imageLoader.displayImage(entity.logoUrl, holder.logoView, displayOptions);
			}
		}
		return convertView;
	}
}
