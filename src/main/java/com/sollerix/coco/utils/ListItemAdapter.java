/*
 * Supplies the rows of the list dialog. Each row shows an item string with a selected or
 * unselected icon, depending on whether its position equals checkedIndex. checkedIndex is
 * package-visible because ListItemClickListener changes it on a tap and then refreshes all rows.
 * The builder and dialog fields give that listener access to the buttons and callbacks.
 */
package com.sollerix.coco.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollerix.coco.R;

class ListItemAdapter extends BaseAdapter {
    final CustomListDialogBuilder builder;
    private LayoutInflater inflater;
    private String[] items;
    /**
     * -1 means no row is selected.
     */
    int checkedIndex;
    private DialogInterface.OnClickListener itemClickListener;
    DialogInterface dialog;

    public ListItemAdapter(CustomListDialogBuilder builder,Context context, String[] items, int checkedIndex, DialogInterface.OnClickListener itemClickListener, DialogInterface dialog){
        super();
        this.builder = builder;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.checkedIndex = checkedIndex;
        this.itemClickListener = itemClickListener;
        this.dialog = dialog;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // Every id is 0; rows are identified only by position.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListItemViewHolder holder;
        // A recycled row carries its holder in the view tag, so the findViewById lookups happen
        // once per inflated row.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.custom_list_dialog_item_layout, null);
            holder = new ListItemViewHolder(this);
            holder.text = (TextView)convertView.findViewById(R.id.text);
            holder.selectIcon = (ImageView)convertView.findViewById(R.id.select);
            holder.layout = (RelativeLayout)convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        }else{
            holder=(ListItemViewHolder)convertView.getTag();
        }

        String text = items[position];
        holder.text.setText(text);
        // A new listener is created on every bind to capture the current position and holder, so a
        // recycled row never reports its old position.
        holder.layout.setOnClickListener(new ListItemClickListener(this, position, holder));
        // The icon is set in both branches, because a recycled row may still show the previous
        // row's icon.
        if(checkedIndex == position)
            holder.selectIcon.setImageResource(R.drawable.dialog_list_select);
        else
            holder.selectIcon.setImageResource(R.drawable.dialog_list_no_select);

        return convertView;
    }
}
