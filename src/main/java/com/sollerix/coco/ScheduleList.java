/*
 * Shows schedules grouped by day in a list that loads in 90-day windows, forward or backward from
 * today. startCalendar and endCalendar bound the days loaded so far. collectDayGroups moves one of
 * them by 90 days, queries the app's calendars and the visible system calendars, adjusts multi-day
 * entries, sorts, removes duplicates, groups entries by end day and merges birthday items in.
 * reloadList resets both bounds to today and starts LoadDayGroupsTask. initData registers a
 * receiver for schedule and birthday update broadcasts, which onDestroy unregisters.
 */
package com.sollerix.coco;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.system.calendar.provider.ScheduleQuery;
import com.sollerix.android.system.calendar.preference.CalendarSelection;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.repeat.ScheduleComparator;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.groupcalendar.sync.ScheduleSync;
import com.sollerix.coco.infolist.DayItemLoader;
import com.sollerix.coco.infolist.ScheduleItem;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.schedule.ScheduleOpenUtils;
import com.sollerix.coco.view.swipe2refresh.OnRefreshListener2;
import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayout;
import com.sollerix.coco.view.swipe2refresh.SwipeRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ScheduleList extends BaseActivity implements OnRefreshListener2{
	Button rightButton;
	private Calendar startCalendar;
	private Calendar endCalendar;
	/**
	 * The day scrollToToday looks for. initData sets it to the current day.
	 */
	Calendar scrollTarget;
	private Calendar todayCalendar;
	private Button leftButton;
	ListView listView;
	private Button titleText;
	private long calendarId;
	private RelativeLayout titleLayout;
	/**
	 * While false, initData starts a load and loadData reloads from today; once true, loadData
	 * starts LoadingWaitThread instead.
	 */
	boolean dataLoaded = false;
	List<DayGroup> dayGroups = new ArrayList<DayGroup>();
	ScheduleAdapter adapter;
	private ScheduleSync groupStore;
	private ScheduleDao scheduleManager;
	ScheduleReceiver updateReceiver = new ScheduleReceiver(this);
	AdapterView.OnItemClickListener itemClickListener = new ScheduleItemClickListener(this);
	float density;
	Handler handler = new ScheduleHandler(this);
	SwipeRefreshLayout refreshLayout;
	
	/**
	 * This method moves startCalendar or endCalendar, so each call widens the loaded range. If
	 * endCalendar is day D, a downward call queries D through D+89 and leaves endCalendar at D+90.
	 * If startCalendar is day S, an upward call queries S-90 through S-1. Windows from repeated
	 * calls therefore meet without a gap or an overlap.
	 */
	final List<DayGroup> collectDayGroups(boolean scrollDown) {
		ArrayList<DayGroup> groups = new ArrayList<DayGroup>();
		List<DayGroup> tempDayGroups = new ArrayList<DayGroup>();
		ArrayList<DayGroup> birthGroups = new ArrayList<DayGroup>();
		List<Long> calendarIds = new ArrayList<Long>();
		List<Long> googleCalendarIds = scheduleManager.getGoogleCalendarIds();
		calendarIds.addAll(googleCalendarIds);
		// Group calendar ids are kept as strings and parsed here; an id that is not numeric throws
		// NumberFormatException.
		List<String> tempGroupIds = groupStore.getCalendarIds();
		for (String id : tempGroupIds) {
			calendarIds.add(Long.parseLong(id));
		}
		calendarIds.add(calendarId);
		// Both branches below replace these instances, so only the calendars built there are used.
		Calendar beginCalendar = Calendar.getInstance();
		Calendar finishCalendar = Calendar.getInstance();
		if (scrollDown) {
			beginCalendar = (Calendar) endCalendar.clone();
			endCalendar.add(Calendar.DATE, 90);
			finishCalendar = (Calendar) endCalendar.clone();
			finishCalendar.add(Calendar.DATE, -1);
		} else {
			finishCalendar = (Calendar) startCalendar.clone();
			finishCalendar.add(Calendar.DATE, -1);
			startCalendar.add(Calendar.DATE, -90);
			beginCalendar = (Calendar) startCalendar.clone();
		}
		List<Schedule> schedules = scheduleManager.getSchedulesInRange(
				calendarIds, beginCalendar.getTime(), finishCalendar.getTime());
        // Entries from the visible system calendars join the same list, so they are sorted,
        // de-duplicated and grouped along with the app's own entries.
        ArrayList<Schedule> sysSchedule = querySchedules(beginCalendar.getTime(),finishCalendar.getTime());
        schedules.addAll(sysSchedule);
		Schedule schedule;
		//对于跨天日程，如果结束时间与时长吻合则将结束日期截到当天零点，否则认为其是全天日程
		for (int i = 0; i < schedules.size(); i++) {
			schedule = schedules.get(i);
			Date startDay = schedule.getStartDate();
			// The duration is in seconds. A 22:00 start with a duration of 14400 gives a computed
			// end at 02:00 the next day.
			Date endDay = new Date(startDay.getTime()+1000L*schedule.getDuration());
			// Only entries with a non-zero duration whose computed end and stored end both fall
			// after the start day reach this block. For the 22:00 plus four hours example, a
			// stored end on the next day sets the end to midnight of that day. A stored end two
			// days later does not match the computed end day, so the entry is marked all-day.
			if(schedule.getDuration() != 0 && !CalendarUtils.isSameDay(startDay, endDay) && !CalendarUtils.isSameDay(startDay, schedule.getEndDate())){
				if(CalendarUtils.isSameDay(endDay, schedule.getEndDate())){
					Calendar endMidnight = Calendar.getInstance();
					endMidnight.setTime(schedule.getEndDate());
					endMidnight.set(Calendar.HOUR_OF_DAY, 0);
					endMidnight.set(Calendar.MINUTE, 0);
					endMidnight.set(Calendar.SECOND,0);
					endMidnight.set(Calendar.MILLISECOND, 0);
					schedule.setEndDate(endMidnight.getTime());
				}
				else
					schedule.setAllDay(true);
			}
			// Entries whose calendar id came from getGoogleCalendarIds get from-type 2.
			if (googleCalendarIds.contains(schedule.getCalendarId())) {
				schedule.setFromType(2);
			}

		}
		// The grouping loop below compares each entry only with the one before it, so entries that
		// belong to one day have to be next to each other after this sort.
		Collections.sort(schedules, new ScheduleTimeComparator(this));

        schedules = ScheduleAlarmHelper.removeDuplicateSchedules(this, schedules);

		List<Schedule> sameDayList = new ArrayList<Schedule>();
		DayGroup group;
		DayGroup dayGroup;
		// Builds runs of consecutive entries whose end dates fall on the same day. When a run
		// ends, it is sorted with ScheduleComparator and turned into a DayGroup dated at the end
		// time of its last entry. A run that yields no items is dropped.
		for (Schedule entry : schedules) {
			if (sameDayList.size() <= 0) {
				sameDayList.add(entry);
			} else {
				if (CalendarUtils.isSameDay(sameDayList.get(
						sameDayList.size() - 1).getEndDate(), entry.getEndDate())) {
					sameDayList.add(entry);
				} else {
					Collections.sort(sameDayList, new ScheduleComparator());
					group = new DayGroup(this);
					group.date = Calendar.getInstance();
					dayGroup = group;
					dayGroup.date.setTimeInMillis(sameDayList.get(
							sameDayList.size() - 1).getEndDate().getTime());
					dayGroup.items = DayItemLoader.buildScheduleItems(this,
							sameDayList, dayGroup.date);
					if (dayGroup.items.size() > 0) {
						tempDayGroups.add(dayGroup);
					}
					sameDayList.clear();
					sameDayList.add(entry);
				}
			}
		}
		// The last run never meets a following entry to end it, so it is flushed here.
		if (sameDayList.size() > 0) {
			Collections.sort(sameDayList, new ScheduleComparator());
			dayGroup = new DayGroup(this);
			dayGroup.date = Calendar.getInstance();
			dayGroup.date.setTimeInMillis(sameDayList.get(sameDayList.size() - 1)
					.getEndDate().getTime());
			dayGroup.items = DayItemLoader.buildScheduleItems(this, sameDayList,
					dayGroup.date);
			if (dayGroup.items.size() > 0) {
				tempDayGroups.add(dayGroup);
			}
			sameDayList.clear();
		}

		// iterate and load birthdays, 90 days
		for (int i = 0; i < 90; i++) {
			dayGroup = new DayGroup(this);
			dayGroup.date = Calendar.getInstance();
			dayGroup.date.setTimeInMillis(beginCalendar.getTimeInMillis());
			dayGroup.items = DayItemLoader.loadBirthdayItems(this, dayGroup.date);
			if (dayGroup.items.size() > 0) {
				birthGroups.add(dayGroup);
			}
			if (scrollDown) {
				beginCalendar.add(Calendar.DATE, 1);
			} else {
				beginCalendar.add(Calendar.DATE, 1);
			}
		}

		// Merge birthday and regular schedules
		for (int j = 0; j < birthGroups.size(); j++) {
			DayGroup birthdayGroup = birthGroups.get(j);
			boolean contain = false;
			for (DayGroup regularGroup : tempDayGroups) {
				if (CalendarUtils.isSameDay(birthdayGroup.date, regularGroup.date)) {
					regularGroup.items.addAll(birthdayGroup.items);
					contain = true;
					break;
				}
			}
			if (!contain)
				groups.add(birthdayGroup);
		}
		groups.addAll(tempDayGroups);
		Collections.sort(groups, new DayGroupComparator(this));
		return groups;
	}
	
	/**
	 * Items with id -1 do nothing. Items that carry a Schedule object open through
	 * openInSystemCalendar; all others open by id, repeat rule and end time.
	 */
	final void openSchedule(ScheduleItem item) {
		if (item.getId() != -1) {
			if (item.getSchedule() != null)
				ScheduleOpenUtils.openInSystemCalendar(this, item.getSchedule());
			else
				ScheduleOpenUtils.openSchedule(this,
						item.getId(), item.getRepeatRule(), 0,
						item.getEndMillis());
		}
	}

	/**
	 * Both bounds go back to today, so the next load starts from today no matter how far the list
	 * had been scrolled.
	 */
	final void reloadList(boolean scrollDown) {
		startCalendar = (Calendar) todayCalendar.clone();
		endCalendar = (Calendar) todayCalendar.clone();
		dayGroups.clear();
		adapter.notifyDataSetChanged();
		// The empty-state layout is hidden while reloading so it does not show during the new
		// load.
		findViewById(R.id.no_schedule_layout).setVisibility(View.GONE);
    	
    	new LoadDayGroupsTask(this, this).execute();
	}
	
	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		titleText = ((Button) findViewById(R.id.title_text_button));
		titleText.setText(R.string.schedule_list);
		leftButton = (Button) findViewById(R.id.title_left_button);
		leftButton.setOnClickListener(new TitleLeftClickListener(this));
		rightButton = (Button) findViewById(R.id.title_right_button);
		rightButton.setText(R.string.back_to_today);
		rightButton.setVisibility(View.GONE);
		rightButton.setBackgroundDrawable(null);
		rightButton.setOnClickListener(new BackTodayClickListener(this));
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresher);
		// BOTH lets the user pull at the top and at the bottom of the list, and each pull calls
		// onRefresh with its direction.
		refreshLayout.setDirection(SwipeRefreshLayoutDirection.BOTH);
		refreshLayout.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnScrollListener(new ScheduleScrollListener(this));
		adapter = new ScheduleAdapter(this, this);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Returns an empty list, never null, when system calendar display is off or there are no
	 * visible calendar ids.
	 */
	public ArrayList<Schedule> querySchedules(Date dateStart, Date dateEnd) {

        ArrayList<Schedule> allSchedules = new ArrayList<Schedule>();
        ScheduleQuery query = new ScheduleQuery(this);
        CalendarSelection calendarSelection = new CalendarSelection(this);

        if(calendarSelection.isSystemCalendarDisplay()) {

            Long[] ids = calendarSelection.getVisibleIds();
            if (ids != null) {
                ArrayList<Schedule> calendarSchedules = query
                        .querySchedules(dateStart, dateEnd, ids);

                allSchedules.addAll(calendarSchedules);
            }
        }


        return allSchedules;
    }


	/**
	 * scheduleManager, groupStore and calendarId must be set before LoadDayGroupsTask starts,
	 * because collectDayGroups reads all three.
	 */
	private void initData() {
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("coco.action.schedule.update");
		filter.addAction("coco.action.birthday.update");
		this.registerReceiver(updateReceiver, filter);
		density = this.getResources().getDisplayMetrics().density;
		todayCalendar = Calendar.getInstance();
		startCalendar = (Calendar) todayCalendar.clone();
		endCalendar = (Calendar) todayCalendar.clone();
		scrollTarget = (Calendar) todayCalendar.clone();
		scheduleManager = new ScheduleDao(this);
		groupStore = new ScheduleSync(this);
		calendarId = scheduleManager.getPrimaryCalendarId();
		if (!dataLoaded) {
			new LoadDayGroupsTask(this, this).execute();
		}
	}

	/**
	 * If the adapter has a row for scrollTarget, the list jumps to it and both back-to-today
	 * controls are hidden. If not, todayCalendar is reset to scrollTarget and the data is reloaded
	 * from there. Two analytics events are logged either way.
	 */
	public void scrollToToday() {
		int position = adapter.findDayPosition(scrollTarget);
		if (position >= 0) {
			listView.setSelectionFromTop(position, 0);
			rightButton.setVisibility(View.GONE);
			ScheduleNoteListActivity.setBackTodayVisible(false);
		} else {
			todayCalendar = (Calendar) scrollTarget.clone();
			loadData();
		}
		MobclickAgent.onEvent(this, "600_ScheduleList", "回今天");
		MobclickAgent.onEvent(this, "623_ScheduleList", "回今天");
	}

	@Override
	public void onRefresh(SwipeRefreshLayoutDirection direction) {
		// The refresh task for the pulled direction runs 2000 ms later on the looper of the
		// calling thread.
		new Handler().postDelayed(new DelayedRefreshTask(this,direction), 2000);
	}

	/**
	 * The refresh is posted rather than run at once, so it runs after the work already queued on
	 * the calling thread's looper.
	 */
	public void refreshListLater() {
		new Handler().post(new PostRefreshRunnable(this));
	}
	
	public void loadData(){
		if(!dataLoaded){
			reloadList(true);
		}else{
			new LoadingWaitThread(this).start();
		}
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schedule_list);
        initViews();      
        initData();

    }

	@Override
	protected void onDestroy() {
		// This is the receiver registered in initData; it is unregistered before super.onDestroy.
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
        // The title layout is made visible again on every resume.
        titleLayout.setVisibility(View.VISIBLE);
		super.onResume();
	}
	
	
}
