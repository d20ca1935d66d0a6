/*
 * Handles taps on the complete button of the schedule preview. A schedule whose repeat type is 0
 * has its completed flag flipped and saved, its alarms refreshed and the button redrawn at once. A
 * repeating schedule instead gets a list dialog whose rows, row listener and OK listener depend on
 * its state. The row listener stores the tapped row in selectedMarkOption, and the OK listener
 * acts on that value.
 */
package com.sollerix.coco.schedule;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.R;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.utils.CustomListDialogBuilder;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;

class MarkDoneClickListener implements View.OnClickListener {
	final SchedulePreviewActivity activity;
	
	MarkDoneClickListener(SchedulePreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// 非重复日程直接切换完成状态
		if (activity.schedule.getRepeatType() == 0) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The analytics labels describe the action about to happen, so they are chosen from
			// the state before the flip below.
			if (activity.schedule.isCheckCompleted()) {
				 MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "标记未完成");
				 map.put("行为", "标记未完成");
			} else {
				MobclickAgent.onEvent(activity, "600_SchedulePreviewActivity", "标记完成");
				map.put("行为", "标记完成");
			}
			ZhugeSDK.getInstance().track(activity,"611_日程标完成", map);
			
			activity.schedule.setCheckCompleted(!activity.schedule.isCheckCompleted());
			activity.scheduleDao.updateScheduleSyncState(activity.schedule);
			activity.alarmHelper.refreshAlarms(activity.schedule, activity);
			activity.showCompleteButton();
			
		} else {
			CustomListDialogBuilder builder = new CustomListDialogBuilder(activity)
			.setTitle("此日程为重复日程");
			String[] actionList = null;
			if (activity.schedule.isCheckCompleted()) {
				actionList = new String[] { "取消全部标记完成" };
				
				// Completed repeating schedule: a single unmark-all row, and
				// ConfirmUnmarkAllListener acts only on row 0.
				builder.setItems(actionList, -1, new SelectPositionListener(this))
				.setPositiveButton(R.string.ok, new ConfirmUnmarkAllListener(this))
				.setNegativeButton(R.string.closed, new CancelClickListener(this))
				.create().show();
				
			} else if (CalendarUtils.daysBetween(activity.schedule.getStartDate(), new Date(activity.repeatStartTime)) >= 0) {
				// If isDone throws, isDone stays false after the toast, so the mark rows are
				// offered.
				boolean isDone = false;
				try {
					isDone = activity.schedule.isDone(new Date(activity.repeatStartTime));
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(activity, "出错了!", Toast.LENGTH_LONG).show();
				}

				if (isDone) {
					// The unmark-all row appears only when more than one done mark is stored; with
					// exactly one, only the single-occurrence row is shown.
					if (activity.schedule.getDoneMarks().length() > 1)
						actionList = new String[] { "仅取消标记完成此条", "取消全部标记完成" };
					else
						actionList = new String[] { "仅取消标记完成此条" };
				} else {
					actionList =  new String[] { "仅标记完成此条", "全部标记完成" };
				}
				
				builder.setItems(actionList, 0, new SelectPositionListener2(this))
				.setPositiveButton(R.string.ok, new ConfirmMarkListener(this, isDone))
				.setNegativeButton(R.string.closed, new CancelClickListener2(this))
				.create().show();
			} else {
				// Reached when daysBetween is negative; only the mark-all row is offered, and
				// RepeatToggleListener handles OK.
				actionList = new String[] {"全部标记完成"};
				
				builder.setItems(actionList, -1, new SelectPositionListener3(this))
				.setPositiveButton(R.string.ok, new RepeatToggleListener(this))
				.setNegativeButton(R.string.closed, new CancelClickListener3(this))
				.create().show();
			}
			
			
		}
	}
	
}
