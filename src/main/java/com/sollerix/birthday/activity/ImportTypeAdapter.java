/*
 * Supplies the fixed two-row list of import sources on the import-type screen: the phone book
 * (type 1) and the schedule source (type 2). Each row is built from an ImportTypeItem and recycled
 * through an ImportTypeViewHolder stored in the view's tag. ImportTypeItemClickListener reads the
 * item back through getItem and switches on its type code.
 */
package com.sollerix.birthday.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.R;

import java.util.ArrayList;
import java.util.List;

class ImportTypeAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public ImportTypeAdapter(ImportTypeActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);

        // The list is filled once here and never changed, so getCount is always 2.
        items = new ArrayList<ImportTypeItem>();
        ImportTypeItem entry1 = new ImportTypeItem(activity);
        // These type codes are the values ImportTypeItemClickListener switches on; a new entry
        // needs a matching case there.
        entry1.type = 1;
        entry1.iconRes = R.drawable.birthday_phonebook;
        entry1.textRes = R.string.birthday_import_from_phone_book;
        items.add(entry1);

        ImportTypeItem entry2 = new ImportTypeItem(activity);
        entry2.type = 2;
        entry2.iconRes = R.drawable.birthday_365;
        entry2.textRes = R.string.birthday_import_from_365_schedule;
        items.add(entry2);
    }

    public ImportTypeItem getEntryAt(int index) {
        return items.get(index);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntryAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is made each call but replaced by the cached one when a view is recycled.
        ImportTypeViewHolder holder = new ImportTypeViewHolder(this);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.birthday_import_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.label = (TextView) convertView.findViewById(R.id.text);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.birthday_import_list_item_bg);
            convertView.setTag(holder);
        } else {
            holder = (ImportTypeViewHolder) convertView.getTag();
        }

        ImportTypeItem entry = getEntryAt(position);
        // Icon and label are rebound on every call, so a recycled row never shows the previous
        // entry's content.
        holder.icon.setBackgroundResource(entry.iconRes);
        holder.label.setText(entry.textRes);

        // 更改背景
        if (position == 0) {
            holder.background.setBackgroundResource(R.drawable.birthday_import_list_item_top_bg);
        } else if (items.size() - 1 == position) {
            holder.background.setBackgroundResource(R.drawable.birthday_import_list_item_down_bg);
        }

        return convertView;
    }

    private List<ImportTypeItem> items;
    final ImportTypeActivity activity;
}
