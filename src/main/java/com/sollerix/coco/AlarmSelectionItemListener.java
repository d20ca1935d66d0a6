/*
 * Handles taps on the alarm list of an AlarmSelection: each tap puts the selection into edit mode,
 * flips that row's flag, shows or clears the row's check icon to match, then refreshes the title
 * bar.
 */
package com.sollerix.coco;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

class AlarmSelectionItemListener implements AdapterView.OnItemClickListener{

	final AlarmSelection selection;
	
	AlarmSelectionItemListener(AlarmSelection selection){
		this.selection = selection;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selection.editMode = true;
		// The tapped position indexes the alarms array directly, so the array needs one entry per
		// list row.
		selection.alarms[position] = !selection.alarms[position];
		ImageView checkIcon = (ImageView) view.findViewById(R.id.selection);
		if (selection.alarms[position]){
			checkIcon.setImageResource(R.drawable.button_ok);
		}else{
			checkIcon.setImageDrawable(null);
		}
		selection.updateTitleBar();
	}
}
