/*
 * Dialog button handler that deletes the previewed schedule from local storage, rebuilds alarms,
 * closes the preview screen and logs two analytics events. Any exception inside the try is printed
 * and reported to the user as a short failure toast instead of propagating.
 */
package com.sollerix.coco.schedule;

import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.manager.AlarmScheduler;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

class DeleteScheduleListener implements DialogInterface.OnClickListener {
	final FollowSchedulePreviewActivity activity;

	DeleteScheduleListener(FollowSchedulePreviewActivity activity) {
		this.activity = activity;
	}

	/**
	 * The which argument is not checked, so any dialog button this listener is attached to
	 * performs the delete.
	 */
	public void onClick(DialogInterface dialog, int which) {
		try {
			ScheduleDao scheduleDao = new ScheduleDao(activity);
			scheduleDao.deleteSchedule(activity.schedule.getScheduleId());
			// Runs after deleteSchedule, so alarm scheduling works from storage that no longer
			// holds this schedule.
			AlarmScheduler.scheduleAll(activity);
			activity.finish();

			// 友盟统计
			MobclickAgent.onEvent(activity, "600_FollowSchedulePreviewActivity", "移除日程成功");
			HashMap<String, Object> hashMap = new HashMap<>();
			hashMap.put("来源","添加到我的日历日程");
			ZhugeSDK.getInstance().track(activity,"611_删除日程",hashMap);

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
}
