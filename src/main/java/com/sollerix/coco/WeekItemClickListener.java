/*
 * Toggles a weekday flag when its row is tapped and recolours the row's text to match the new
 * state.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class WeekItemClickListener implements AdapterView.OnItemClickListener {
	final FolderPickerClickListener holder;

	WeekItemClickListener (FolderPickerClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Colours by the old value, then flips it, so a selected day gets the unselected colour
		// and becomes false. The position indexes weekFlags directly, so the row order must match
		// the array.
		if(holder.activity.weekFlags[position]){
			 ((TextView)view).setTextColor(holder.activity.getResources().getColorStateList(R.color.edit_view_dialog_unselected)); 
		}
		else{
			 ((TextView)view).setTextColor(holder.activity.getResources().getColorStateList(R.color.edit_view_dialog_selected)); 
		}
		holder.activity.weekFlags[position] = !holder.activity.weekFlags[position];
	}
}
