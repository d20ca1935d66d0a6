/*
 * Entry point for widget taps: when the intent carries a widget key, it opens the item named by
 * itemType and scheduleId and then finishes; otherwise it just shows the about layout and stays
 * open.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.os.Bundle;

import com.sollerix.android.system.calendar.provider.ScheduleQuery;
import com.sollerix.birthday.activity.EditBirthdayActivity;
import com.sollerix.coco.schedule.ScheduleOpenUtils;
import com.sollerix.coco.schedule.TodoPreviewActivity;

import java.util.Calendar;

public class WidgetActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.about_view);
		Bundle extras = getIntent().getExtras();
		long scheduleId;
		if (extras != null && extras.containsKey("widget")){
			scheduleId = extras.getLong("scheduleId");
			long calendarid = extras.getLong("calendarid");
			switch (extras.getInt("itemType")) {
			case 0:
				ScheduleOpenUtils.openSchedule(this, scheduleId, null, calendarid, extras.getLong("oStartTime"));
				break;
			case 1:
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(this, EditBirthdayActivity.class);
				intent.putExtra("id", scheduleId);
				startActivity(intent);
				break;
			case 2:
				// An id of -1 opens the full note list instead of a single note preview.
				if(scheduleId == -1){
					Intent in = new Intent(this,NoteList.class);
					startActivity(in);
				}else{
					Intent in = new Intent(this,TodoPreviewActivity.class);
					in.putExtra("type", "note");
					in.putExtra("node_id", scheduleId);
					startActivity(in);
				}
				break;
			case 3:
				long time = extras.getLong("time");
				Calendar dayStart = Calendar.getInstance();
				dayStart.setTimeInMillis(time);
				// Cuts the time to midnight. For 15:30 on some day, the query spans 00:00 that day
				// up to 00:00 the next, and the schedule with scheduleId is looked up in that
				// range.
				dayStart.set(Calendar.HOUR_OF_DAY,0);
				dayStart.set(Calendar.MINUTE,0);
				dayStart.set(Calendar.SECOND,0);
				dayStart.set(Calendar.MILLISECOND,0);
				
				// whole day starting at midnight of the given time
				Calendar dayEnd = (Calendar) dayStart.clone();
				dayEnd.add(Calendar.DAY_OF_MONTH, 1);
				
				ScheduleQuery query = new ScheduleQuery(this);
				ScheduleOpenUtils.openInSystemCalendar(this, query.findSchedule(dayStart.getTime(), dayEnd.getTime(), scheduleId));
				break;
			// Unknown item types open nothing, but the activity still finishes below.
			default:
				break;
			}
			finish();
		}
		super.onCreate(savedInstanceState);
	}

}
