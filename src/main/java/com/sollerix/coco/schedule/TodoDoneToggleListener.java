package com.sollerix.coco.schedule;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollerix.coco.R;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

class TodoDoneToggleListener implements View.OnClickListener {
	final TodoPreviewActivity activity;
	final ImageView doneIcon;
	final TextView statusLabel;

	TodoDoneToggleListener(TodoPreviewActivity activity, ImageView doneIcon,
			TextView statusLabel) {
		this.activity = activity;
		this.doneIcon = doneIcon;
		this.statusLabel = statusLabel;
	}

	public void onClick(View v) {
		// Only 0 and 1 flip. Any other state passes through unchanged, so a state of 2 stays 2 and
		// is shown with the mark-done look.
		int newStatus = this.activity.todo.getState();
		if (newStatus == 0) {
			newStatus = 1;
		} else if (newStatus == 1) {
			newStatus = 0;
		}
		HashMap<String, Object> properties = new HashMap<String, Object>();
		if (newStatus == 1) {
			this.doneIcon.setBackgroundResource(R.drawable.schedule_edit_undone);
			this.statusLabel.setTextColor(Color.parseColor("#FF1B1D1F"));
			this.statusLabel.setText("已完成");
			this.statusLabel.setTextColor(0xff888e92);
			properties.put("状态", "已完成");
		} else {
			this.doneIcon.setBackgroundResource(R.drawable.schedule_edit_done);
			this.statusLabel.setTextColor(Color.parseColor("#FF1B1D1F"));
			this.statusLabel.setText("标记完成");
			properties.put("状态", "标记完成");
		}
		ZhugeSDK.getInstance().track(activity, "611_待办标记完成", properties);
		// The save comes last, after the views change and the event is sent.
		this.activity.updateStatus(newStatus);
	}
}
