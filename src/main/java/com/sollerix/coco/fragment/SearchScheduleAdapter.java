/*
 * Binds SearchScheduleItem objects, such as those SearchScheduleTask builds, to search result
 * rows. getView fills each row from one item: title and content are cut to the row width with the
 * fragment's ellipsize and highlighted when the keyword remains, the prebuilt date text goes in
 * the time view, and a source line with an optional icon is picked from the item's note, expired
 * flag and type.
 */
package com.sollerix.coco.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DisplayUtils;

import java.util.List;

class SearchScheduleAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Display density, used in getView to turn the 38 dp margin into pixels.
     */
    float density;
    private List<SearchScheduleItem> items;
    final SearchScheduleFragment fragment;

    public SearchScheduleAdapter(SearchScheduleFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns null while no list is set; with a list, an out-of-range position throws from
     * List.get.
     */
    public SearchScheduleItem getScheduleItem(int position) {
        if (items != null) {
            return items.get(position);
        }
        return null;
    }

    public void setItems(List<SearchScheduleItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getScheduleItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchScheduleViewHolder holder;
        // A new row is inflated and its child views cached in a holder kept as the tag; a recycled
        // row reuses that holder and skips the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_join_group_listview_item, null);
            holder = new SearchScheduleViewHolder(this);
            holder.title = (TextView) convertView.findViewById(R.id.search_group_title);
            holder.description = (TextView) convertView.findViewById(R.id.search_group_description);
            holder.time = (TextView) convertView.findViewById(R.id.search_group_time);
            holder.followName = (TextView) convertView.findViewById(R.id.search_group_follow_name);
            holder.icon =  (ImageView) convertView.findViewById(R.id.search_follow_icon);
            convertView.setTag(holder);
        } else {
            holder = (SearchScheduleViewHolder) convertView.getTag();
        }
        SearchScheduleItem item = getScheduleItem(position);
        String title = item.title;
        // Text width is the screen width minus 38 dp in pixels: a 1080-pixel screen at density 3
        // leaves 1080 - 114 = 966.
        int w = DisplayUtils.getScreenWidth(fragment.getActivity()) - (int)(38 * density);
        if (!com.funambol.util.v.a(title)) {
            holder.title.setVisibility(View.VISIBLE);
            String ellipsize2 = fragment.ellipsize(holder.title, title, w, fragment.keyword);
            // Highlighting is applied only when the keyword survives ellipsizing; if it was cut
            // off, the shortened text is shown plain.
            if (ellipsize2.contains(fragment.keyword)) {
                holder.title.setText(fragment.highlightKeyword(fragment.keyword, ellipsize2));
            } else {
                holder.title.setText(ellipsize2);
            }
        } else {
            // Each field sets visibility both ways because a recycled row may still carry the
            // state of the item it showed before.
            holder.title.setVisibility(View.GONE);
        }

        String content = item.content;
        if (!com.funambol.util.v.a(content)) {
            holder.description.setVisibility(View.VISIBLE);
            String description = fragment.ellipsize(holder.description, content, w, fragment.keyword);

            if (description.contains(fragment.keyword)) {
                holder.description.setText(fragment.highlightKeyword(fragment.keyword, description));
            } else {
                holder.description.setText(description);
            }
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // The time view shows item.place, which SearchScheduleTask fills with the formatted date
        // range.
        if (!com.funambol.util.v.a(item.place)) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(item.place);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        String note = item.note;
        if (!com.funambol.util.v.a(note)) {
                // Access type 95 gets the schedule_from_wx icon and the note followed by a fixed
                // invitation suffix; other noted items get the group icon and the bare note.
                if (item.schedule.getAccessType() == 95) {
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.icon.setBackgroundResource(R.drawable.schedule_from_wx);
                    holder.followName.setVisibility(View.VISIBLE);
                    holder.followName.setText(note + "的邀请");
                } else {
                    holder.icon.setBackgroundResource(R.drawable.schedule_from_group);
                    holder.icon.setVisibility(View.VISIBLE);
                    holder.followName.setVisibility(View.VISIBLE);
                    holder.followName.setText(item.note);
                }
        } else if(item.expired){
            holder.followName.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            holder.followName.setText("来自Google日历");
        }else if(item.type == 1){
            holder.followName.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.GONE);
            holder.followName.setText("来自系统日历");
        }else {
            holder.followName.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
