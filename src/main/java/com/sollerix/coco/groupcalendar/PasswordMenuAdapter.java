package com.sollerix.coco.groupcalendar;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the password sheet of the calendar detail screen (the current password, change it,
 * switch to approval): each row is the item's label in the item's colour (its value).
 */
class PasswordMenuAdapter extends BaseAdapter {
    final Activity activity;
    final Context context;
    private List<ShareParams> items = new ArrayList<ShareParams>();

    PasswordMenuAdapter(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void setItems(List<ShareParams> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView
                : MemberMenuAdapter.MenuRows.newRow(context);
        ShareParams item = items.get(position);
        MemberMenuAdapter.MenuRows.bind(row, item.label, item.textColor);
        return row;
    }
}
