/*
 * Toggles the category selection on each grid tap. Every tap marks the activity as edited and
 * enables its confirm button, even a tap that clears the selection.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final ScheduleCategoryActivity activity;

	CategoryItemClickListener(ScheduleCategoryActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.edited = true;
		activity.rightButton.setTextColor(activity.getResources().getColorStateList(com.sollerix.coco.R.color.title_text_color_selector));
		activity.rightButton.setEnabled(true);
		// Tapping the selected row clears it. Example: with categoryId 5, tapping the row with id
		// 5 resets it to -1 and selectedCategory to null.
		if (activity.categoryId == id) {
			activity.categoryId = -1;
			activity.selectedCategory = null;
			((ScheduleCategoryAdapter) parent.getAdapter())
					.notifyDataSetChanged();
		} else {
			activity.categoryId = id;
			activity.selectedCategory = (Category) activity.adapter
					.getItem(position);
			((ScheduleCategoryAdapter) parent.getAdapter())
					.notifyDataSetChanged();
		}
	}

};
