/*
 * Feeds a list view with calendar search results from fragment.calendars, one EventDetail per row.
 * Recycled rows reuse a SearchAllGroupCalendarViewHolder stored as the view's tag, so each getView
 * call must set every shown field again. Title and description pass through the fragment's
 * extractHighlights, ellipsize, highlightKeyword and highlightEm, in that order, before
 * Html.fromHtml renders them. The adapter only reads the list, so whoever changes it must call
 * notifyDataSetChanged, as SearchAllGroupTask does.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.display.RoundedBitmapDisplayer;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.utils.DisplayUtils;

import java.util.List;

class SearchAllGroupCalendarAdapter extends BaseAdapter {
	final SearchAllGroupFragment fragment;
	Context context;
	LayoutInflater inflater;

	ImageLoader imageLoader;
	float density;
	DisplayImageOptions displayOptions;

	@Override
	public int getCount() {
		// The count is read live from the fragment's list, so it follows the list with no copy
		// kept here.
		return fragment.calendars.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.calendars.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids are not stable: after the list changes,
		// id 0 names whatever item is now first.
		return position;
	}

	public SearchAllGroupCalendarAdapter(
			SearchAllGroupFragment fragment,Context context) {
		this.fragment = fragment;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		density = context.getResources().getDisplayMetrics().density;
		// These options are shared by every row. The default logo shows while loading and for an
		// empty URI, and bitmaps are cached in memory and on disk. RGB_565 uses two bytes per
		// pixel and has no alpha. The displayer's first argument is 23 scaled by density, for
		// example 46 at density 2.0.
		displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.group_default_logo)
				.showImageForEmptyUri(R.drawable.group_default_logo).resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer((int) (23 * density), 3)).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchAllGroupCalendarViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means no parent applies the row root's layout
			// attributes. The holder is built once per inflated row and kept as its tag.
			convertView = inflater.inflate(
					R.layout.search_calendar_group_listview_item, null);
			holder = new SearchAllGroupCalendarViewHolder(this);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.search_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.search_group_title);
			holder.description = (TextView) convertView
					.findViewById(R.id.search_group_description);
			holder.followName = (TextView) convertView
					.findViewById(R.id.search_group_follow_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.search_group_time);
			holder.bottomLine = (FrameLayout) convertView
					.findViewById(R.id.search_botom_line);
			convertView.setTag(holder);
		} else {
			// This is a recycled row, so every field below must be set again or it keeps the
			// previous row's content.
			holder = (SearchAllGroupCalendarViewHolder) convertView.getTag();
		}
		EventDetail eventDetail = fragment.calendars.get(position);

		// SearchAllGroupTask stores the response's "logo" string in detail. When v.a reports true
		// for it, the default logo is set at once; otherwise the image loader fetches it. Both
		// branches set the icon, so a recycled row never keeps an old logo.
		if (v
				.a(eventDetail.getDetail())) {
			holder.icon.setImageResource(R.drawable.group_default_logo);
		} else {
			imageLoader.displayImage(eventDetail.getDetail(),
					holder.icon, displayOptions);
		}
		// 计算标题的截取位置
		String title = eventDetail.getTitle();
		// Keywords are taken from the raw title, which may contain <em> markup. plainTitle is the
		// same text with that markup removed, and it is the text passed to fitText.
		List<String> keywordsList = fragment.extractHighlights(title);
		String plainTitle = eventDetail.getTitle().replace("<em>", "")
				.replace("</em>", "");
		// This is the text width passed to ellipsize: screen width minus 79 scaled by density. For
		// example, a 1080-pixel screen at density 2.0 gives 1080 - 158 = 922.
		int width = DisplayUtils.getScreenWidth(fragment.getActivity())
				- (int) (79 * density);
		// 计算标题的长度
		if (!v.a(title)) {
			String title_tmp = title;
			// Only when highlights exist is the plain title cut by ellipsize, anchored on the
			// first keyword. With none, the raw title is used unchanged.
			if (keywordsList.size() > 0) {
				title_tmp = fragment.ellipsize(holder.title, plainTitle, width,
						keywordsList.get(0));
			}
			// Keywords are applied one after another to the ellipsized text, so their order in
			// extractHighlights' result sets the order of the highlightKeyword calls.
			for (int i = 0; i < keywordsList.size(); i++) {
				title_tmp = fragment.highlightKeyword(title_tmp, keywordsList.get(i));
			}
			// Html.fromHtml runs only when highlights were found; otherwise the title is set as a
			// plain string.
			if (keywordsList.size() > 0) {
				holder.title.setText(Html.fromHtml(fragment.highlightEm(title_tmp)));
			} else
				holder.title.setText(title_tmp);
		} else {
			// Clearing the title keeps a recycled row from showing the previous title.
			holder.title.setText("");
		}
		String desc = eventDetail.getLocation();
		List<String> desc_keyList = fragment.extractHighlights(desc);
		String plainDesc = eventDetail.getLocation().replace("<em>", "")
				.replace("</em>", "");
		// Visibility is set in both branches because a recycled row may arrive with the
		// description hidden.
		if (v.a(desc)) {
			holder.description.setVisibility(View.GONE);
		} else {
			holder.description.setVisibility(View.VISIBLE);
			String desc_tmp = desc;
			// Unlike the title, the description is ellipsized around fragment.keyword rather than
			// the first extracted highlight.
			if (desc_keyList.size() > 0) {
				desc_tmp = fragment.ellipsize(holder.description, plainDesc,
						width, fragment.keyword);
			}
			for (int i = 0; i < desc_keyList.size(); i++) {
				desc_tmp = fragment.highlightKeyword(desc_tmp, desc_keyList.get(i));
			}
			if (desc_keyList.size() > 0) {
				holder.description.setText(Html.fromHtml(fragment
						.highlightEm(desc_tmp)));
			} else
				holder.description.setText(desc_tmp);
		}
		// The footer reads 人数 (member count) from owner and 创建人 (creator) from date.
		// SearchAllGroupTask fills these from user_count and creator.
		holder.followName.setText("人数：" + eventDetail.getOwner()
				+ "   创建人：" + eventDetail.getDate());
		// The time view shows imageUrl, which SearchAllGroupTask fills from the response's "more"
		// value.
		holder.time.setText(eventDetail.getImageUrl());
		return convertView;
	}

}
