/*
 * Reloads the birthday list behind a loading dialog: reloadList runs in runInBackground, then
 * dismissDialog copies reminderItems into allItems and notifies the adapter.
 */
package com.sollerix.birthday.activity;

import android.content.Context;

import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;

class LoadBirthdaysTask extends DialogTask<Integer, Integer, Integer>{
	final BirthdayActivity activity;
	
	public LoadBirthdaysTask(BirthdayActivity activity, Context context) {
		super(context);
		this.activity = activity;
		this.setMessageRes(R.string.birthday_loading);
	}

	@Override
	protected Integer runInBackground(Integer... params) {
		activity.reloadList();
		return null;
	}
	
	@Override
	protected void dismissDialog(Integer result){
		super.dismissDialog(result);
		// Refills the same list the adapter reads rather than swapping it; an empty result shows
		// the first-use notice.
		activity.allItems.clear();
		activity.allItems.addAll(activity.reminderItems);
		activity.adapter.notifyDataSetChanged();
		if (activity.allItems.size() == 0){
			activity.showFirstUseNotice();
		}
	}
}
