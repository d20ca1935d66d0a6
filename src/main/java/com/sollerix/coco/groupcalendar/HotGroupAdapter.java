/*
 * Backs the hot group list with the activity's hotGroups maps, which LoadHotGroupsTask fills. Each
 * row shows a shortened title and description, the member count and a logo; rows are reused
 * through a ViewHolder kept in the view's tag, and logos load through the shared ImageLoader with
 * memory and disk caching.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sollerix.coco.R;
import com.sollerix.coco.display.RoundedBitmapDisplayer;

class HotGroupAdapter extends BaseAdapter {
    final CalendarGroupHotActivity activity;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    HotGroupAdapter(CalendarGroupHotActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
        // The displayer receives 23 dp in pixels, cut to an int by the cast, e.g. 46 at density
        // 2.0; the loading drawable also stands in for an empty URI.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.calendar_nav_item_loading)
                .showImageForEmptyUri(R.drawable.calendar_nav_item_loading)
                .resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer((int) (23 * this.activity.getResources().getDisplayMetrics().density), 0))
                .build();
    }

    @Override
    public int getCount() {
        // A null hotGroups reports zero rows, so getView is not asked for any row.
        return activity.hotGroups != null ? activity.hotGroups.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activity.hotGroups != null ? activity.hotGroups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent root so the list view attaches the row itself.
            convertView = inflater.inflate(R.layout.group_listview_item, null, false);
            holder = new ViewHolder(this);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.group_title);
            holder.number = (TextView) convertView.findViewById(R.id.group_number);
            holder.description = (TextView) convertView.findViewById(R.id.group_description);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Titles over 10 characters keep the first 10 plus "...", e.g. a 12-character title shows
        // 10 then the ellipsis; descriptions below do the same at 20.
        if (activity.hotGroups.get(position).get("title").toString().length() > 10) {
            holder.title.setText(activity.hotGroups.get(position).get("title").toString().substring(0, 10) + "...");
        } else {
            holder.title.setText(activity.hotGroups.get(position).get("title").toString());
        }

        if (activity.hotGroups.get(position).get("description").toString().length() > 20) {
            holder.description.setText(activity.hotGroups.get(position).get("description").toString().substring(0, 20) + "...");
        } else {
            holder.description.setText(activity.hotGroups.get(position).get("description").toString());
        }

        // count is stored as an Integer by LoadHotGroupsTask and shown after a fixed label.
        holder.number.setText("人数：" + activity.hotGroups.get(position).get("count").toString());

        // A missing or empty logo shows the default background without asking the loader.
        if (activity.hotGroups.get(position).get("logo") == null || activity.hotGroups.get(position).get("logo").toString().isEmpty()) {
            holder.icon.setImageResource(R.drawable.group_account_default_bg);
        } else {
            imageLoader.displayImage(activity.hotGroups.get(position).get("logo").toString(), holder.icon, displayOptions);
        }

        return convertView;
    }
}
