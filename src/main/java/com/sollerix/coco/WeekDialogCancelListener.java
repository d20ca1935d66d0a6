/*
 * When the dialog is cancelled, checks whether any weekday flag is set. With at least one set, it
 * refreshes the weekday text and the summary. With none set, or an empty array, it performs a
 * click on the time field and shows a toast asking for a weekday.
 */
package com.sollerix.coco;

import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

class WeekDialogCancelListener implements DialogInterface.OnCancelListener {
	final FolderPickerClickListener holder;

	WeekDialogCancelListener (FolderPickerClickListener holder) {
		this.holder = holder;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		boolean empty = true;
		for(boolean f : holder.activity.weekFlags){
			if(f){
				empty = false;
				break;
			}
		}
		if(!empty){
			holder.activity.updateWeekDaysText();
			holder.activity.updateSummary();
		}
		else{
			holder.activity.timeText.performClick();
			Toast.makeText(holder.activity, "请选择周几重复", Toast.LENGTH_LONG).show();
			MobclickAgent.onEvent(holder.activity, "5'9_ScheduleRepeatEdit", "重复周几");
		}
	}
}
