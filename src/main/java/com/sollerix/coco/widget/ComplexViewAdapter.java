/*
 * Backs the checkable calendar list on the complex-view configure screen. Each row shows an item's
 * title, a check image that follows its checked flag, and a divider that is hidden under the last
 * row. Rows are read straight from the configure object's calendarItems list, so count and content
 * follow that list. The item click listener changes flags in that list and then invalidates this
 * adapter, which makes getView redraw the rows.
 */
package com.sollerix.coco.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.R;

public class ComplexViewAdapter extends BaseAdapter {
    final ComplexViewConfigure configure;

    Context context;
    LayoutInflater inflater;
    private int selectedPosition = -1;

    public ComplexViewAdapter(ComplexViewConfigure configure, Context context) {
        this.configure = configure;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return configure.calendarItems.size();
    }

    @Override
    public Object getItem(int position) {
        return configure.calendarItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes if the list is reordered or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComplexViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are looked up once. The holder is stored as the tag so later reuse skips the
        // lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.widget_calendar_list_item, null);
            holder = new ComplexViewHolder(this);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.widget_list_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.widget_calendar_name);
            holder.checkView = (ImageView) convertView.findViewById(R.id.widget_right_check);
            holder.divider = (FrameLayout) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ComplexViewHolder) convertView.getTag();
        }

        if (configure.calendarItems != null) {
            // Every bind overwrites the shared selectedItem field, so once drawing ends it holds
            // whichever row was bound last.
            configure.selectedItem = (ComplexViewItem) configure.calendarItems.get(position);
            holder.nameView.setText(configure.selectedItem.title);
            if (configure.selectedItem.checked) {
                holder.checkView.setBackgroundResource(R.drawable.check_yes);
            } else {
                holder.checkView.setBackgroundResource(R.drawable.check_no);
            }
            // Only the final row hides its divider; with 5 items that is position 4. The else
            // branch restores the divider on a recycled view that was last used for the final row.
            if (position == configure.calendarItems.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
}
