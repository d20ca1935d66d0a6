/*
 * Binds the activity's shared results list of EventDetail rows to the list item views of the
 * calendar search screen. Count and items come straight from activity.results, so the activity
 * must call notifyDataSetChanged after changing that list. For each row the icon is loaded through
 * the image loader with a rounded displayer. The title and description are cut around a match and
 * highlighted by the activity's helper methods before being rendered as HTML. Recycled rows reuse
 * their ViewHolder through the view tag.
 */
package com.sollerix.coco;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.funambol.util.v;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.display.RoundedBitmapDisplayer;
import com.sollerix.coco.entities.EventDetail;
import com.sollerix.coco.utils.DisplayUtils;

import java.util.List;

class GroupCalendarAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    ImageLoader imageLoader;
    /**
     * Screen density, used in getView to turn the 79dp title margin into pixels.
     */
    float density;
    DisplayImageOptions options;
    final SearchGroupCalendarActivity activity;

    public GroupCalendarAdapter(SearchGroupCalendarActivity searchGroupCalendarActivity, Context mContext) {
        this.activity = searchGroupCalendarActivity;
        this.context = mContext;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        density = context.getResources().getDisplayMetrics().density;
        // Images are cached on disk but not in memory, decoded as RGB_565 and drawn rounded. The
        // first displayer argument is 23dp in pixels, e.g. 69 at density 3.0. The group default
        // logo covers both loading and failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.group_default_logo)
                .showImageOnFail(R.drawable.group_default_logo)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer((int) (23 * context.getResources().getDisplayMetrics().density), 3))
                .build();
    }

    @Override
    public int getCount()
    {
        return activity.results.size();
    }

    @Override
    public Object getItem(int position)
    {
        return activity.results.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids change whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        // A row is inflated only when there is no view to recycle; its children are looked up once
        // and kept in a ViewHolder on the view's tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_calendar_group_listview_item, null);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.search_icon);
            holder.title = (TextView) convertView.findViewById(R.id.search_group_title);
            holder.description = (TextView) convertView.findViewById(R.id.search_group_description);
            holder.followName = (TextView) convertView.findViewById(R.id.search_group_follow_name);
            holder.time = (TextView) convertView.findViewById(R.id.search_group_time);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        EventDetail item = activity.results.get(position);
        // The detail field holds the logo URL that SearchCalendarTask stores; depending on v.a the
        // default logo is set directly or the URL is handed to the loader.
        if (v.a(item.getDetail())) {
            holder.icon.setImageResource(R.drawable.group_default_logo);
        } else {
            imageLoader.displayImage(item.getDetail(),
                    holder.icon,
                    options);
        }

        String title = item.getTitle();
        // extractEmphasized gets the raw title, tags included, or an empty string when it is null;
        // its first entry is the anchor for ellipsizing.
        List<String> snippetEqualList = activity.extractEmphasized(title == null ? "" : title);

        // The tag-free copy is what ellipsizeAroundMatch works on; highlightKeyword then marks
        // each emphasized term in its output.
        String untagTitle = title == null ? null : title.replace("<em>", "")
                .replace("</em>", "");
        // Width limit is the screen width less 79dp, e.g. 1080 - 237 = 843 px on a 1080 px screen
        // at density 3.0.
        int thresholdTitleWidth = DisplayUtils.getScreenWidth(activity) - (int) (79 * density);
        if (!v.a(title)) {
            String text = title;
            // With no emphasized term the raw title is used unchanged and set as plain text below.
            if (snippetEqualList.size() > 0) {
                text = activity.ellipsizeAroundMatch(holder.title, untagTitle,
                        thresholdTitleWidth, snippetEqualList.get(0));
            }
            for (int i = 0; i < snippetEqualList.size(); i++) {
                text = activity.highlightKeyword(text, snippetEqualList.get(i));
            }
            // HTML rendering is used only when highlighting ran, on the text after replaceEmTags.
            if (snippetEqualList.size() > 0) {
                holder.title.setText(Html.fromHtml(activity.replaceEmTags(text)));

            } else {
                holder.title.setText(text);
            }
        } else {
            holder.title.setText("");
        }

        // The description comes from the location field, which SearchCalendarTask fills from the
        // JSON description.
        String description = item.getLocation();
        snippetEqualList = activity.extractEmphasized(description == null ? "" : description);
        String untagDescription = description == null ? null : description.replace("<em>", "")
                .replace("</em>", "");

        if (v.a(description)) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
            String descriptionText = description;
            if (snippetEqualList.size() > 0) {
                // Unlike the title, the description is cut around activity.keyword rather than the
                // first emphasized term, and it reuses the title's width limit.
                descriptionText = activity.ellipsizeAroundMatch(holder.description,
                        untagDescription, thresholdTitleWidth,
                        activity.keyword);
            }
            for (int i = 0; i < snippetEqualList.size(); i++) {
                descriptionText = activity.highlightKeyword(descriptionText, snippetEqualList.get(i));
            }
            if (snippetEqualList.size() > 0) {
                holder.description.setText(Html.fromHtml(activity.replaceEmTags((descriptionText)))) ;
            } else {
                holder.description.setText(descriptionText);
            }
        }

        // The owner and date fields carry the member count and creator name from the search
        // response, and the time view shows the more field that was stored as the image URL.
        holder.followName.setText("人数：" + item.getOwner() + "   创建人：" + item.getDate());
        holder.time.setText(item.getImageUrl());


        return convertView;
    }
}
