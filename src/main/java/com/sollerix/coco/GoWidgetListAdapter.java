/*
 * Adapter for the theme list of GoWidgetSetup4x3. It reads the activity's themeItems list on every
 * call, so changes appear after notifyDataSetChanged. Rows reuse their inflated views through a
 * GoWidgetViewHolder stored in the view's tag.
 */
package com.sollerix.coco;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GoWidgetListAdapter extends BaseAdapter {
    final GoWidgetSetup4x3 activity;
    Context context;
    LayoutInflater inflater;

    public GoWidgetListAdapter(GoWidgetSetup4x3 activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public GoWidgetItem getWidget(int index) {
        return this.activity.themeItems.get(index);
    }

    public int getCount() {
        return this.activity.themeItems.size();
    }

    public Object getItem(int position) {
        return getWidget(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GoWidgetViewHolder viewHolder;
        // Child views are looked up only when a row is first inflated; recycled rows read the
        // holder back from the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.go_widget_list_item, null);
            viewHolder = new GoWidgetViewHolder(this);
            viewHolder.title = (TextView) convertView.findViewById(R.id.text);
            viewHolder.check = (ImageView) convertView.findViewById(R.id.isSelete);
            viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.theme_bg_setup);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoWidgetViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(this.activity.themeItems.get(position).name);
        // Both branches set the check background, because a recycled row may still carry the tick
        // from a different item.
        if (this.activity.themeItems.get(position).selected) {
            viewHolder.check.setBackgroundResource(R.drawable.widget_setup_right_tick);
        } else {
            viewHolder.check.setBackgroundResource(0);
        }
        // The background follows the row's place in the list: the first row gets the top shape,
        // the last row the bottom shape, and the others the middle shape. With a single item,
        // position 0 matches first, so it gets the top background.
        if (position == 0) {
            viewHolder.background.setBackgroundResource(R.drawable.item_top_bg);
        } else if (position == this.activity.themeItems.size() - 1) {
            viewHolder.background.setBackgroundResource(R.drawable.item_bottom_bg);
        } else {
            viewHolder.background.setBackgroundResource(R.drawable.item_mid_bg);
        }
        return convertView;
    }
}
