/*
 * Callback that fills the source label once the last editor is known. It shows the editor's name,
 * or, when v.a accepts the value, a source text chosen by access type.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.sollerix.coco.tasks.LastEditorListener;

class SourceTextUpdater implements LastEditorListener {
	final FollowSchedulePreviewActivity activity;
	final TextView label;

	SourceTextUpdater(FollowSchedulePreviewActivity activity, TextView label) {
		this.activity = activity;
		this.label = label;
	}

	public void onLastEditor(String lastEditor) {
		if (com.funambol.util.v.a(lastEditor)) {
			// Access type 95 hides the right arrow, and any other type shows it with the
			// shared-calendar text.
			if (activity.schedule.getAccessType() == 95) {
				label.setText("微信好友");
				activity.findViewById(R.id.arrow_rigth).setVisibility(View.GONE);
			} else {
				label.setText("来自共享日历");
				activity.findViewById(R.id.arrow_rigth).setVisibility(View.VISIBLE);
			}
		} else {
			label.setText("最近编辑:" + lastEditor);
		}
	}

}
