package com.sollerix.coco.schedule;

import android.content.Intent;
import android.view.View;

import com.sollerix.coco.AllEdit;
import com.sollerix.coco.R;
import com.zhuge.analysis.stat.ZhugeSDK;

class TodoPreviewClickListener implements View.OnClickListener {
	final TodoPreviewActivity activity;

	TodoPreviewClickListener(TodoPreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_text:
			activity.finish();
			break;
		case R.id.lay_delete:
			activity.showDeleteDialog();
			break;
		case R.id.title_right_button2:
			Intent intent = new Intent(this.activity, AllEdit.class);
			intent.putExtra("type", "note");
			intent.putExtra("id", this.activity.todo.getNoteId());
			this.activity.startActivity(intent);
			// Zero for both animations shows the editor with no transition.
			this.activity.overridePendingTransition(0, 0);
			ZhugeSDK.getInstance().track(activity, "611_待办编辑");
		}
	}

}
