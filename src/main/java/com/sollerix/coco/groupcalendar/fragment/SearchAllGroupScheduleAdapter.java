/*
 * Feeds a list view with schedule search results from fragment.schedules, each held in a
 * UserProfile. SearchAllGroupTask fills the fields so that avatar holds the title, url the
 * description, remark the calendar name and type the td value. getView reuses rows through a
 * SearchAllGroupScheduleViewHolder tag, then runs title and description through extractHighlights,
 * ellipsize, highlightKeyword and highlightEm before Html.fromHtml. The adapter only reads the
 * list, so changes need notifyDataSetChanged.
 */
package com.sollerix.coco.groupcalendar.fragment;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.funambol.util.v;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.UserProfile;
import com.sollerix.coco.utils.DisplayUtils;

import java.util.List;

class SearchAllGroupScheduleAdapter extends BaseAdapter {
	final SearchAllGroupFragment fragment;
	Context context;
	LayoutInflater inflater;
	float density;
	
	public SearchAllGroupScheduleAdapter(
			SearchAllGroupFragment fragment,Context context) {
		this.fragment = fragment;
		this.context = context;
		inflater = LayoutInflater.from(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	public int getCount() {
		return fragment.schedules.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.schedules.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever fragment.schedules changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchAllGroupScheduleViewHolder holder;

		if (convertView == null) {
			// This layout differs from the calendar row and has no icon. With a null parent, no
			// parent applies the root's layout attributes.
			convertView = inflater.inflate(R.layout.search_join_group_listview_item,
					null);
			holder = new SearchAllGroupScheduleViewHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.search_group_title);
			holder.description = (TextView) convertView
					.findViewById(R.id.search_group_description);
			holder.followName = (TextView) convertView
					.findViewById(R.id.search_group_follow_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.search_group_time);
			holder.followLayout = (RelativeLayout) convertView
					.findViewById(R.id.search_follow_rel);
			convertView.setTag(holder);
		} else {
			holder = (SearchAllGroupScheduleViewHolder) convertView.getTag();
		}
		
		UserProfile profile =  fragment.schedules.get(position);
		//计算标题的截断位置
		String title = profile.getAvatar();
		List<String> keywordsList = fragment.extractHighlights(title);
		String plainTitle = profile.getAvatar().replace("<em>", "").replace("</em>", "");
		// Rows have no icon, so less space is reserved: screen width minus 38 scaled by density.
		// For example, 1080 - 114 = 966 at density 3.0.
		int width = DisplayUtils.getScreenWidth(fragment.getActivity())
				- (int)(38*density);
		//计算标题的长度
		if (!v.a(title)) {
			String title_tmp = title;
			// The plain title is cut around the first highlight only when one exists; otherwise
			// the raw title is kept.
			if (keywordsList.size() > 0) {
				title_tmp = fragment.ellipsize(holder.title, plainTitle, width, keywordsList.get(0));
			} 
			// Each highlight is applied in list order to the already ellipsized text.
			for (int i = 0; i < keywordsList.size(); i++) {
				title_tmp = fragment.highlightKeyword(title_tmp, keywordsList.get(i));
			}
			if(keywordsList.size() > 0)
				holder.title.setText(Html.fromHtml(fragment.highlightEm(title_tmp)));
			else 
				holder.title.setText(title_tmp);
		} else {
			// Clearing the title stops a recycled row from showing the previous schedule's title.
			holder.title.setText("");
		}
		String desc = profile.getUrl();
		List<String> desc_keyList = fragment.extractHighlights(desc);
		String plainDesc = profile.getUrl().replace("<em>", "").replace("</em>", "");
		// Visibility is set in both branches because rows are recycled.
		if(v.a(desc)) {
			holder.description.setVisibility(View.GONE);
		} else {
			holder.description.setVisibility(View.VISIBLE);
			String desc_tmp = desc;
			// The description is anchored on fragment.keyword, not on its first extracted
			// highlight.
			if(desc_keyList.size() > 0) {
				desc_tmp = fragment.ellipsize(holder.description, plainDesc, width , fragment.keyword);
			}
			for (int i = 0; i < desc_keyList.size(); i++) {
				desc_tmp = fragment.highlightKeyword(desc_tmp, desc_keyList.get(i));
			}
			if(desc_keyList.size() > 0) {
				holder.description.setText(Html.fromHtml(fragment.highlightEm(desc_tmp)));
			} else
				holder.description.setText(desc_tmp);
		}
		String followName = profile.getRemark();
		// The calendar-name text and its container are shown or hidden together, depending on v.a
		// for remark. Both branches set them because a recycled row may carry the other state.
		if (!v.a(followName)){
			holder.followLayout.setVisibility(View.VISIBLE);
			holder.followName.setVisibility(View.VISIBLE);
			holder.followName.setText(followName);
		} else {
			holder.followName.setVisibility(View.GONE);
			holder.followLayout.setVisibility(View.GONE);
		}
		
		// The time view shows type, which holds the response's td value.
		holder.time.setText(profile.getType());
		return convertView;
	}

}
