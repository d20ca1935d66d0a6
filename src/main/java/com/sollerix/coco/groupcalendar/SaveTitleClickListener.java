/*
 * Save-button handler: when com.funambol.util.v.a returns true for the untrimmed text, it shows a
 * toast and returns; otherwise it calls saveEdit.
 */
package com.sollerix.coco.groupcalendar;

import android.view.View;
import android.widget.Toast;

class SaveTitleClickListener implements View.OnClickListener {
	final GroupEditDetailActivity activity;

	SaveTitleClickListener(GroupEditDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (com.funambol.util.v.a(activity.editText.getText().toString())) {
			Toast.makeText(activity, "不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.saveEdit();
	}
}
