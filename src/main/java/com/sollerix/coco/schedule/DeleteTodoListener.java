package com.sollerix.coco.schedule;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.coco.R;
import com.zhuge.analysis.stat.ZhugeSDK;

class DeleteTodoListener implements DialogInterface.OnClickListener {
	final TodoPreviewActivity activity;

	DeleteTodoListener(TodoPreviewActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		try {
			// Marks the note deleted. The screen closes only if that call returns normally.
			new NoteDao(activity).markDeleted(activity.todo.getNoteId());
			activity.finish();
			ZhugeSDK.getInstance().track(activity, "611_删除待办");
		} catch (Exception e) {
			// Any exception, even from tracking after finish, lands here and shows the
			// delete-failed toast.
			e.printStackTrace();
			Toast.makeText(activity, activity.getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
