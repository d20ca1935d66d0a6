/*
 * Toggles the selection when a list row is tapped. Tapping the checked row clears it to -1, and
 * tapping any other row selects that row. Either way the item listener is told the new index and
 * all rows are redrawn. A visible positive button is then either dimmed and made unclickable, or
 * recoloured and given a ListItemCancelListener.
 */
package com.sollerix.coco.utils;

import android.view.View;

import com.sollerix.coco.R;

class ListItemClickListener implements View.OnClickListener {
    final ListItemAdapter adapter;
    final int position;
    final ListItemViewHolder holder;

    ListItemClickListener(ListItemAdapter adapter, int position, ListItemViewHolder holder){
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if(adapter.checkedIndex == position)
        {
            holder.selectIcon.setImageResource(R.drawable.dialog_list_no_select);
            adapter.checkedIndex = -1;
            // After a deselect, the item listener receives -1 as its index argument.
            adapter.builder.itemListener.onClick(adapter.dialog, adapter.checkedIndex);
            // Redrawing all rows resets the icon of the row that was checked before.
            if(adapter.builder.adapter != null)
                adapter.builder.adapter.notifyDataSetChanged();
            if(adapter.builder.positiveButton.getVisibility()== View.VISIBLE) {
                adapter.builder.positiveButton.setTextColor(0xff888e92);
                adapter.builder.positiveButton.setClickable(false);
            }
        }
        else
        {
            holder.selectIcon.setImageResource(R.drawable.dialog_list_select);
            adapter.checkedIndex = position;
            adapter.builder.itemListener.onClick(adapter.dialog, position);
            if(adapter.builder.adapter != null)
                adapter.builder.adapter.notifyDataSetChanged();
            if(adapter.builder.positiveButton.getVisibility()== View.VISIBLE) {
                adapter.builder.positiveButton.setTextColor(0xff35adec);
                // Setting a click listener also makes the button clickable again after an earlier
                // deselect.
                adapter.builder.positiveButton.setOnClickListener(new ListItemCancelListener(this));
            }
        }
    }
}
