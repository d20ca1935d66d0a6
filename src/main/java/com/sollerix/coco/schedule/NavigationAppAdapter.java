/*
 * Backs a list whose entries come from setItems, which swaps the list and tells the view to
 * redraw. getView builds or reuses one centred text row per entry.
 */
package com.sollerix.coco.schedule;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the "navigate with" dialog: one text row per installed map app, showing the entry's
 * label in its text colour.
 */
class NavigationAppAdapter extends BaseAdapter {
    final AMapNavigationActivity activity;
    final Context context;
    List<NavigationArguments> items = new ArrayList<NavigationArguments>();

    NavigationAppAdapter(AMapNavigationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    void setItems(List<NavigationArguments> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; anything else gets a new one.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Rows are 50 dp tall, converted to pixels and cut to a whole number: density 2.0 gives
        // 100, and density 1.5 gives 75.
        text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
        text.setGravity(Gravity.CENTER);
        text.setTextSize(16);
        NavigationArguments item = items.get(position);
        text.setText(item.label);
        // textColor must be a form that Color.parseColor accepts, such as "#RRGGBB"; any other
        // string throws.
        text.setTextColor(Color.parseColor(item.textColor));
        return text;
    }
}
