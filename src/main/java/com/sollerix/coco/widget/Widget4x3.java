/*
 * Draws a home-screen month calendar widget into RemoteViews. It shows a 42-cell grid of solar day
 * numbers with lunar day names, festival labels, rest or make-up workday tags, event dots and a
 * today highlight, plus counts of today's events and unfinished notes. Broadcasts arrive in
 * onReceive and onUpdate, which call buildViews. That runs updateViews, which either swaps in a
 * refresh animation on a Widget4x3RefreshTask thread or recomputes dayStatus and fills the grid
 * through fillMonthGrid, then binds click PendingIntents and pushes the views to the
 * AppWidgetManager. All instances share static state: the latest Context, the theme, the primary
 * Calendar365, the refreshing flag and the per-day status array.
 */
package com.sollerix.coco.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import com.sollerix.android.system.calendar.provider.ScheduleQuery;
import com.sollerix.android.system.calendar.preference.CalendarSelection;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.ScheduleNoteListActivity;
import com.sollerix.coco.entities.LunarCalendar;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.groupcalendar.sync.ScheduleSync;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.manager.HolidayManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The framework calls the overrides below once per broadcast, so anything that must last from one
 * broadcast to the next is kept in static fields.
 */
public class Widget4x3 extends AppWidgetProvider {
	/**
	 * Overwritten with the Context of the latest onReceive, onUpdate, buildViews or updateViews
	 * call.
	 */
	static Context context;
	/**
	 * Theme 1 and 2 each have their own background and text colours, and any other value gets the
	 * third background. It is reloaded from key tag of the widget4x3Share preferences in
	 * updateViews before each draw.
	 */
	private static int theme = 1;
	/**
	 * Primary calendar from ScheduleDao, reassigned by updateViews and getSummary. When it is
	 * null, getSummary counts no schedules and fillMonthGrid draws no event dots.
	 */
	private static Calendar365 calendar365 = null;
	/**
	 * Set only by onReceive for the refresh action and cleared by the next updateViews, so one
	 * refresh broadcast yields one animation pass.
	 */
	static boolean refreshing = false;// 判断widget当前是否在刷新状态
	static Handler refreshHandler = new Widget4x3RefreshHandler();
	/**
	 * Filled by computeDayStatus, indexed by day of month, and read by fillMonthGrid for the rest
	 * and workday tags.
	 */
	static int[] dayStatus = null;// 本月中每一天的状态，0-工作日，1-休假，2-补班

	/**
	 * 获取今天的事件数目和待办数目
	 * 
	 * @param context
	 * @return 格式为“事件数,0,待办数”
	 */
	public static String getSummary(Context context) {
		// Built from the current moment, so the counts are for today even when the grid shows
		// another month.
		Calendar calendar = Calendar.getInstance();
		int schedule_count = 0;
		int note_count = 0;
		ScheduleDao dao = new ScheduleDao(context);
		// 获取本地事件
		calendar365 = dao.getPrimaryCalendar();
		List<Schedule> schedules = new ArrayList<Schedule>();
		// Every schedule source is skipped when there is no primary calendar, which leaves the
		// schedule count at 0.
		if (calendar365 != null) {
			schedules = dao.getSchedulesForDayOfCalendar(calendar.getTime(),
					calendar365.getId());
			// 获取协作事件
			ScheduleSync scheduleSync = new ScheduleSync(context);
			schedules.addAll(scheduleSync.getGroupSchedules(calendar.getTime()));

			// De-duplication covers only the local and group schedules gathered so far; the Google
			// and system-calendar schedules added after this are counted as they come.
			schedules = ScheduleAlarmHelper.removeDuplicateSchedules(context,
					schedules);

			// 获取google日历事件
			List<Long> googleCalendars = dao.getGoogleCalendarIds();
			if (googleCalendars.size() > 0) {
				for (long id : googleCalendars) {
					schedules.addAll(dao
							.getSchedulesForDayOfCalendar(calendar.getTime(),
									id));
				}
			}
			ScheduleQuery query = new ScheduleQuery(context);
			CalendarSelection selection = new CalendarSelection(context);
				// Only system calendars marked visible in CalendarSelection are queried, and a
				// null id array adds nothing.
				Long[] ids = selection.getVisibleIds();

				if (ids != null) {
					schedules.addAll(query
							.querySchedules(calendar, ids));
				}

		}
		// Example: 2 local and 1 group schedule left after de-duplication, plus 1 Google and 1
		// system-calendar event, give a count of 5.
		schedule_count = schedules.size();

		// 获取备忘录数目
		Calendar currentcalendar = Calendar.getInstance();
		// Both Calendar objects come from the current time, so this branch counts unfinished notes
		// unless the date changes between the two getInstance calls.
		if (currentcalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
				&& currentcalendar.get(Calendar.MONTH) == calendar
						.get(Calendar.MONTH)
				&& currentcalendar.get(Calendar.DAY_OF_MONTH) == calendar
						.get(Calendar.DAY_OF_MONTH)) {
			NoteDao note_dao = new NoteDao(context);
			note_count = note_dao.countUnfinished();
		}
		else note_count = 0;
		// The middle field is fixed at 0. Callers split on commas and read indexes 0 and 2; for
		// example, 4 schedules and 3 notes give "4,0,3".
		return String.valueOf(schedule_count) + "," + String.valueOf(0) + ","
				+ String.valueOf(note_count);
	}

	/**
	 * 全局刷新其中一个widget的显示。
	 * 
	 * @param context
	 * @param mAppWidgetManager
	 * @param mAppWidgetId
	 */
	public static void updateWidget(Context context,
			AppWidgetManager mAppWidgetManager, int mAppWidgetId) {
		// buildViews has already pushed these views to every instance through the ComponentName
		// overload, and this call applies them to the one id as well.
		RemoteViews views = buildViews(context);

		mAppWidgetManager.updateAppWidget(mAppWidgetId, views);
	}

	/**
	 * 更新小部件各个控件的显示。
	 */
	private static void updateViews(RemoteViews views, Context context) {

		Widget4x3.context = context;
		SharedPreferences mPrefs = context.getSharedPreferences("widget4x3Share", Context.MODE_PRIVATE);
		// The stored preference is read before every draw, so it wins over any theme assigned in
		// onReceive. Without the key, the theme is 1.
		theme = mPrefs.getInt("tag", 1);

		
		// On a refresh pass only the animation is swapped in; the month grid, background and day
		// status stay as they were. The flag is cleared first so the next draw fills the grid
		// again.
		if (refreshing) {
			refreshing = false;
			RemoteViews refresh_views = new RemoteViews(
					context.getPackageName(), R.layout.widget_refresh_anim_layout);
			// Clearing before adding keeps a single child in refresh_layout. Using addView alone
			// would stack another animation on each refresh.
			views.removeAllViews(R.id.refresh_layout);
			views.addView(R.id.refresh_layout, refresh_views);
			// The task receives this same RemoteViews object and runs off the broadcast thread.
			new Thread(new Widget4x3RefreshTask(context, views)).start();
		}

		else if (!refreshing) {
			ScheduleDao dao = new ScheduleDao(context);
			calendar365 = dao.getPrimaryCalendar();
			// The grid is rebuilt from scratch each draw. Without this removal, every draw would
			// append another month layout under the previous one.
			views.removeAllViews(R.id.month);

			Calendar calendar = Calendar.getInstance();
			setBackground(views, context);

			// This is the status for the current month. fillMonthGrid recomputes it after applying
			// the month offset, and the grid reads that second result.
			computeDayStatus(calendar);

			fillMonthGrid(views, context, calendar);
		}
	}

	/**
	 * Fills a 42-cell month layout (six rows of seven) and adds it to R.id.month. Cells are
	 * addressed through five parallel resource-id arrays indexed by datePosition, so every array
	 * must keep 42 entries in the same cell order.
	 */
	@SuppressLint("WorldWriteableFiles")
	private static void fillMonthGrid(RemoteViews views, Context context,
			Calendar calendar) {
		int[] solarDate = { R.id.solarDate0, R.id.solarDate1, R.id.solarDate2,
				R.id.solarDate3, R.id.solarDate4, R.id.solarDate5,
				R.id.solarDate6, R.id.solarDate7, R.id.solarDate8,
				R.id.solarDate9, R.id.solarDate10, R.id.solarDate11,
				R.id.solarDate12, R.id.solarDate13, R.id.solarDate14,
				R.id.solarDate15, R.id.solarDate16, R.id.solarDate17,
				R.id.solarDate18, R.id.solarDate19, R.id.solarDate20,
				R.id.solarDate21, R.id.solarDate22, R.id.solarDate23,
				R.id.solarDate24, R.id.solarDate25, R.id.solarDate26,
				R.id.solarDate27, R.id.solarDate28, R.id.solarDate29,
				R.id.solarDate30, R.id.solarDate31, R.id.solarDate32,
				R.id.solarDate33, R.id.solarDate34, R.id.solarDate35,
				R.id.solarDate36, R.id.solarDate37, R.id.solarDate38,
				R.id.solarDate39, R.id.solarDate40, R.id.solarDate41

		};
		int[] lunarDate = { R.id.lunarDate0, R.id.lunarDate1, R.id.lunarDate2,
				R.id.lunarDate3, R.id.lunarDate4, R.id.lunarDate5,
				R.id.lunarDate6, R.id.lunarDate7, R.id.lunarDate8,
				R.id.lunarDate9, R.id.lunarDate10, R.id.lunarDate11,
				R.id.lunarDate12, R.id.lunarDate13, R.id.lunarDate14,
				R.id.lunarDate15, R.id.lunarDate16, R.id.lunarDate17,
				R.id.lunarDate18, R.id.lunarDate19, R.id.lunarDate20,
				R.id.lunarDate21, R.id.lunarDate22, R.id.lunarDate23,
				R.id.lunarDate24, R.id.lunarDate25, R.id.lunarDate26,
				R.id.lunarDate27, R.id.lunarDate28, R.id.lunarDate29,
				R.id.lunarDate30, R.id.lunarDate31, R.id.lunarDate32,
				R.id.lunarDate33, R.id.lunarDate34, R.id.lunarDate35,
				R.id.lunarDate36, R.id.lunarDate37, R.id.lunarDate38,
				R.id.lunarDate39, R.id.lunarDate40, R.id.lunarDate41

		};
		int[] scheduleFlag = { R.id.scheduleFlag0, R.id.scheduleFlag1,
				R.id.scheduleFlag2, R.id.scheduleFlag3, R.id.scheduleFlag4,
				R.id.scheduleFlag5, R.id.scheduleFlag6, R.id.scheduleFlag7,
				R.id.scheduleFlag8, R.id.scheduleFlag9, R.id.scheduleFlag10,
				R.id.scheduleFlag11, R.id.scheduleFlag12, R.id.scheduleFlag13,
				R.id.scheduleFlag14, R.id.scheduleFlag15, R.id.scheduleFlag16,
				R.id.scheduleFlag17, R.id.scheduleFlag18, R.id.scheduleFlag19,
				R.id.scheduleFlag20, R.id.scheduleFlag21, R.id.scheduleFlag22,
				R.id.scheduleFlag23, R.id.scheduleFlag24, R.id.scheduleFlag25,
				R.id.scheduleFlag26, R.id.scheduleFlag27, R.id.scheduleFlag28,
				R.id.scheduleFlag29, R.id.scheduleFlag30, R.id.scheduleFlag31,
				R.id.scheduleFlag32, R.id.scheduleFlag33, R.id.scheduleFlag34,
				R.id.scheduleFlag35, R.id.scheduleFlag36, R.id.scheduleFlag37,
				R.id.scheduleFlag38, R.id.scheduleFlag39, R.id.scheduleFlag40,
				R.id.scheduleFlag41

		};
		int[] todayBg = { R.id.todayBg0, R.id.todayBg1, R.id.todayBg2,
				R.id.todayBg3, R.id.todayBg4, R.id.todayBg5, R.id.todayBg6,
				R.id.todayBg7, R.id.todayBg8, R.id.todayBg9, R.id.todayBg10,
				R.id.todayBg11, R.id.todayBg12, R.id.todayBg13, R.id.todayBg14,
				R.id.todayBg15, R.id.todayBg16, R.id.todayBg17, R.id.todayBg18,
				R.id.todayBg19, R.id.todayBg20, R.id.todayBg21, R.id.todayBg22,
				R.id.todayBg23, R.id.todayBg24, R.id.todayBg25, R.id.todayBg26,
				R.id.todayBg27, R.id.todayBg28, R.id.todayBg29, R.id.todayBg30,
				R.id.todayBg31, R.id.todayBg32, R.id.todayBg33, R.id.todayBg34,
				R.id.todayBg35, R.id.todayBg36, R.id.todayBg37, R.id.todayBg38,
				R.id.todayBg39, R.id.todayBg40, R.id.todayBg41

		};
		int[] holiday = { R.id.holiday0, R.id.holiday1, R.id.holiday2,
				R.id.holiday3, R.id.holiday4, R.id.holiday5, R.id.holiday6,
				R.id.holiday7, R.id.holiday8, R.id.holiday9, R.id.holiday10,
				R.id.holiday11, R.id.holiday12, R.id.holiday13, R.id.holiday14,
				R.id.holiday15, R.id.holiday16, R.id.holiday17, R.id.holiday18,
				R.id.holiday19, R.id.holiday20, R.id.holiday21, R.id.holiday22,
				R.id.holiday23, R.id.holiday24, R.id.holiday25, R.id.holiday26,
				R.id.holiday27, R.id.holiday28, R.id.holiday29, R.id.holiday30,
				R.id.holiday31, R.id.holiday32, R.id.holiday33, R.id.holiday34,
				R.id.holiday35, R.id.holiday36, R.id.holiday37, R.id.holiday38,
				R.id.holiday39, R.id.holiday40, R.id.holiday41

		};

		// Header cells for the seven weekday captions, in display order.
		int[] title = { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
				R.id.six, R.id.seven };

		// Index into the 42-cell arrays, advanced once per leading blank and once per day.
		int datePosition = 0;

		RemoteViews view_month = new RemoteViews(context.getPackageName(), R.layout.widget_4x3_month_layout_coco);

		// The month offset comes from the pref file; -1 shows the previous month. Calendar.add
		// keeps the day valid, so day 31 moved back one month into a 28-day month becomes day 28.
		calendar.add(Calendar.MONTH,
				context.getSharedPreferences("pref", Context.MODE_PRIVATE)
						.getInt("offset", 0));
		// Years past 2048 pin to 31 December 2048 and years before 1901 to 1 January 1901, so no
		// offset can move the grid outside that span.
		if (calendar.get(Calendar.YEAR) > 2048) {
			calendar.set(2048, 11, 31);
		} else if (calendar.get(Calendar.YEAR) < 1901) {
			calendar.set(1901, 0, 1);
		}
		// Recomputed for the offset month so that dayStatus matches the days being drawn.
		computeDayStatus(calendar);

		// 获取当前事件数目
		String schedule_num = getSummary(context).toString();

		// getSummary also reassigns calendar365, which the event-mark check below reads.
		String[] split_num = schedule_num.split(",");

		view_month.setTextViewText(R.id.schedule_num, split_num[0]);
		view_month.setTextViewText(R.id.todo_num, split_num[2]);

		// The title shows the offset date before the day is reset to 1 below, as year-MM-dd with
		// zero-padded month and day; month index 2 and day 5 display as 03 and 05.
		view_month.setTextViewText(
				R.id.title_center_button,
				calendar.get(Calendar.YEAR)
						+ "-"
						+ DateUtils.padTwoDigits(calendar.get(Calendar.MONTH) + 1)
						+ "-"
						+ DateUtils.padTwoDigits(calendar
								.get(Calendar.DAY_OF_MONTH)));

		// marks stays null without a primary calendar, and the loop guards its use with the same
		// calendar365 check. It is indexed by day of month, so it must hold at least month_end + 1
		// entries.
		boolean[] marks = null;
		if (calendar365 != null) {
			DayMarkLoader loader = new DayMarkLoader(context);
			marks = loader.loadMarks(calendar, context);
		}

		// From here the calendar sits on day 1 of the shown month for the weekday and lunar
		// lookups.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Moving Sunday to 8 makes Monday=2 through
		// Sunday=8 follow a Monday-first row.
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		if (weekday == 1)
			weekday = 8;

		// 读取偏好设置，改变显示日历开始日期
		SharedPreferences mPrefs_f = context.getSharedPreferences(
				"first_day", Context.MODE_PRIVATE);
		// 0 or a missing key means Monday first; 1 means Sunday first.
		int first_day = mPrefs_f.getInt("first_day", 0);

		if (first_day == 1) {
			// Adding one gives every month an extra leading blank in Sunday-first order. A month
			// starting on Monday becomes 3 and gets one blank before it.
			weekday = weekday + 1;
			view_month.setTextViewText(R.id.one, "日");
			view_month.setTextViewText(R.id.two, "一");
			view_month.setTextViewText(R.id.three, "二");
			view_month.setTextViewText(R.id.four, "三");
			view_month.setTextViewText(R.id.five, "四");
			view_month.setTextViewText(R.id.six, "五");
			view_month.setTextViewText(R.id.seven, "六");
		} else {
			view_month.setTextViewText(R.id.one, "一");
			view_month.setTextViewText(R.id.two, "二");
			view_month.setTextViewText(R.id.three, "三");
			view_month.setTextViewText(R.id.four, "四");
			view_month.setTextViewText(R.id.five, "五");
			view_month.setTextViewText(R.id.six, "六");
			view_month.setTextViewText(R.id.seven, "日");
		}

		// Weekday caption colour depends only on whether the theme is 2.
		if (Widget4x3.theme == 2) {
			for (int i = 0; i < 7; i++) {
				view_month.setTextColor(title[i],
						Color.parseColor("#c3c9ce"));
			}
		} else {
			for (int i = 0; i < 7; i++) {
				view_month.setTextColor(title[i],
						Color.parseColor("#ffffff"));
			}
		}

		// Counts the leading blanks before day 1. Monday-first: Monday gives 0 and Sunday (8)
		// gives 6. Sunday-first: Sunday gives 9 - 2 = 7, an all-blank first row that is hidden
		// further down.
		int lastDate = weekday - 2;
		for (int blank = 0; blank < lastDate; blank++) {
			view_month.setTextViewText(solarDate[datePosition], "");
			view_month.setTextViewText(lunarDate[datePosition], "");
			view_month.setImageViewResource(scheduleFlag[datePosition],
					android.R.color.transparent);

			datePosition += 1;
		}

		LunarCalendar lc = new LunarCalendar(context);
		int month_end = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Steps to the last day to read its lunar day, and the next add steps back the same
		// distance to day 1. head_offset and tail_offset are the lunar day numbers of the first
		// and last solar day.
		calendar.add(Calendar.DAY_OF_MONTH, month_end - 1);
		LunarDate tail_date = new LunarDate(calendar);
		calendar.add(Calendar.DAY_OF_MONTH, 1 - month_end);
		int tail_offset = tail_date.getDay();
		int head_offset = 0;
		LunarDate head_date = new LunarDate(calendar);
		head_offset = head_date.getDay();
		weekday = calendar.get(Calendar.DAY_OF_WEEK);
		// Year and month are captured here because calendar is moved inside the loop and is reset
		// from these values each day.
		int yearIdx = calendar.get(Calendar.YEAR);
		int monthIdx = calendar.get(Calendar.MONTH);
		Calendar today = Calendar.getInstance();
		// kk is the current day's offset from head_offset within the running lunar month, so
		// head_offset + kk is the lunar day number shown when no label applies.
		int kk = 0;
		for (int i = 1; i <= month_end; i++) {
			if (weekday == 8)
				weekday = 1;

			if (Widget4x3.calendar365 != null) {// 设置小圆点事件标记
				// Days with events get a dot from marks, indexed by day of month. Other days get a
				// transparent image.
				if (marks[i]) {
					if (Widget4x3.theme == 2) {
						// Only the real today gets the light mark in the blue theme.
						if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) 
								&& calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
								&& i == today.get(Calendar.DAY_OF_MONTH)) {
							view_month.setImageViewResource(scheduleFlag[datePosition],
									R.drawable.widget_mark);
						}
						else {
							view_month.setImageViewResource(scheduleFlag[datePosition],
									R.drawable.widget_black_mark);
						}						
					} else {
						view_month.setImageViewResource(scheduleFlag[datePosition],
								R.drawable.widget_mark);
					}

				} else {
					view_month.setImageViewResource(scheduleFlag[datePosition],
							android.R.color.transparent);
				}
			}
			// Status 1 shows the rest tag, status 2 the make-up workday tag, and any other value
			// leaves the holiday cell empty.
			if (dayStatus != null) {
				if (dayStatus[i] == 1) {
					view_month.setTextViewText(holiday[datePosition], "休");
					view_month.setTextColor(holiday[datePosition],
							Color.parseColor("#f89142"));
				} else if (dayStatus[i] == 2) {
					view_month.setTextViewText(holiday[datePosition], "班");
					view_month.setTextColor(holiday[datePosition],
							Color.parseColor("#3aaeec"));
				} else {
					view_month.setTextViewText(holiday[datePosition], "");
				}
			}

			// Today is matched on the shown year and month plus i, so the highlight appears only
			// while the grid shows the current month.
			if ((calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) 
					&& calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
					&& i == today.get(Calendar.DAY_OF_MONTH))) {
				
				if (Widget4x3.theme == 2) {
					view_month.setInt(todayBg[datePosition],
							"setBackgroundResource", R.drawable.widget_4x3_today_blue_bg);
				}
				else {
					view_month.setInt(todayBg[datePosition],
							"setBackgroundResource", R.drawable.widget_4x3_today_bg);
				}

				view_month.setTextColor(solarDate[datePosition],
						Color.parseColor("#ffffff"));
				view_month.setTextColor(lunarDate[datePosition],
						Color.parseColor("#ffffff"));
			} else {
				// Cells that are not today get a transparent background and the theme's normal
				// text colours.
				view_month.setInt(todayBg[datePosition],
						"setBackgroundResource", android.R.color.transparent);
				if (Widget4x3.theme == 2) {
					view_month.setTextColor(solarDate[datePosition],
							Color.parseColor("#4a4f53"));
					view_month.setTextColor(lunarDate[datePosition],
							Color.parseColor("#b4b4b4"));

				} else {
					view_month.setTextColor(solarDate[datePosition],
							Color.parseColor("#ffffff"));
					view_month.setTextColor(lunarDate[datePosition],
							Color.parseColor("#ffffff"));
				}
			}


			// The solar day number is always written. The lunar cell text below is set in layers,
			// and a later setTextViewText on the same cell replaces an earlier one.
			view_month.setTextViewText(solarDate[datePosition], "" + i);
			// A day label longer than one character takes the lunar cell; otherwise the running
			// lunar day name is used.
			String dayLabel = lc.getDayLabel(yearIdx, monthIdx + 1, i);
			if (dayLabel.length() > 1) {
				if (head_offset + kk == 1) {
					calendar.set(yearIdx, monthIdx, i);
					LunarDate something = new LunarDate(calendar);
					view_month.setTextViewText(lunarDate[datePosition],
							something.toString());
				}
				dayLabel = lc.getDayLabel(yearIdx, monthIdx + 1, i);
				view_month.setTextViewText(lunarDate[datePosition], dayLabel);
				if (Widget4x3.theme == 2) {
					if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) 
							&& calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
							&& i == today.get(Calendar.DAY_OF_MONTH)) {
						view_month.setTextColor(lunarDate[datePosition],
								Color.parseColor("#ffffff"));
					}
					else {
						view_month.setTextColor(lunarDate[datePosition],
								Color.parseColor("#c3c9ce"));
					}
				} else {
					view_month.setTextColor(lunarDate[datePosition],
							Color.parseColor("#ffffff"));
				}
				
			} else {
				// Example: head_offset 5 and kk 3 on day 4 give lunar day 8. On lunar day 1, the
				// cell shows the LunarDate's own string instead of a day name.
				view_month.setTextViewText(lunarDate[datePosition],
						LunarDate.getDayName(head_offset + kk));
				if (head_offset + kk == 1) {
					calendar.set(yearIdx, monthIdx, i);
					LunarDate something = new LunarDate(calendar);
					view_month.setTextViewText(lunarDate[datePosition],
							something.toString());
				}
			}
			// calendar is set to this exact day so the lunar festival and special-day lookups use
			// it.
			calendar.set(yearIdx, monthIdx, i);
			LunarDate something = new LunarDate(calendar);
			HolidayManager hld = new HolidayManager();
			String holiday_label = hld.getLunarFestival(something);

			String special_day = hld.getSpecialDayLabel(calendar);

			// The lunar cell's final text is chosen in this order: special day label, then lunar
			// festival, then the day label or lunar day name set above.
			if (!special_day.equals("")) {
				view_month.setTextViewText(lunarDate[datePosition], special_day);
				if (Widget4x3.theme == 2) {
					if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) 
							&& calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
							&& i == today.get(Calendar.DAY_OF_MONTH)) {
						view_month.setTextColor(lunarDate[datePosition],
								Color.parseColor("#ffffff"));
					}
					else {
						view_month.setTextColor(lunarDate[datePosition],
								Color.parseColor("#c3c9ce"));
					}
				} else {
					view_month.setTextColor(lunarDate[datePosition],
							Color.parseColor("#ffffff"));
				}
			}

			else if (!holiday_label.equals("")) {
				view_month.setTextViewText(lunarDate[datePosition],
						holiday_label);
				if (Widget4x3.theme == 2) {
					if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) 
							&& calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)
							&& i == today.get(Calendar.DAY_OF_MONTH)) {
						view_month.setTextColor(lunarDate[datePosition],
								Color.parseColor("#ffffff"));
					}
					else {
						view_month.setTextColor(lunarDate[datePosition],
								Color.parseColor("#c3c9ce"));
					}
				} else {
					view_month.setTextColor(lunarDate[datePosition],
							Color.parseColor("#ffffff"));
				}
			}

			// When kk reaches month_end - tail_offset, kk becomes 1 - head_offset so the next
			// day's sum is 1. Example: a 30-day month with head_offset 5 and tail_offset 4 shows
			// lunar 5 to 30 on days 1 to 26, then 1 to 4 on days 27 to 30.
			kk++;
			if (kk == (month_end - tail_offset))
				kk = 1 - head_offset;
			// When the first day's lunar day is more than 10 above the last day's, the count is
			// re-anchored on the next solar day. Example, 31 days with head 30 and tail 1: after
			// day 1, head becomes 1, kk 0 and tail 2, so days 2 to 30 show 1 to 29 and day 31
			// shows 1.
			if (head_offset - 10 > tail_offset) {
				calendar.set(yearIdx, monthIdx, i);
				calendar.add(Calendar.DAY_OF_MONTH, 1);
				head_date = new LunarDate(calendar);
				head_offset = head_date.getDay();
				kk = 0;
				tail_offset += 1;
			}

			weekday++;
			datePosition++;

		}

		// Cells after the last day get empty text and a transparent dot.
		for (int i = datePosition; i < 42; i++) {

			view_month.setTextViewText(solarDate[i], "");
			view_month.setTextViewText(lunarDate[i], "");
			view_month.setImageViewResource(scheduleFlag[i],
					android.R.color.transparent);

		}

		// start_row_layout is hidden when all seven leading cells are blank, which here only
		// arises in Sunday-first order for a month starting on Sunday.
		if (lastDate >= 7) {
			view_month.setViewVisibility(R.id.start_row_layout, View.GONE);
		} else {
			view_month.setViewVisibility(R.id.start_row_layout, View.VISIBLE);
		}

		// 36 or more used cells need a sixth row. For example, 5 blanks plus 31 days use 36 cells
		// and keep end_row_layout visible, while 2 blanks plus 30 days use 32 and hide it.
		if (datePosition < 36) {
			view_month.setViewVisibility(R.id.end_row_layout, View.GONE);
		} else {
			view_month.setViewVisibility(R.id.end_row_layout, View.VISIBLE);
		}

		// This becomes the only child of R.id.month because updateViews cleared it beforehand.
		views.addView(R.id.month, view_month);
	}

	/**
	 * Builds dayStatus for the month containing calendar, with one HolidayManager lookup per day
	 * starting from day 1. It works on a clone, so the caller's calendar is not moved.
	 */
	private static void computeDayStatus(Calendar calendar) {
		// 计算本月每一天的节假日休息、补班状态，数组下标为日(1-31)，0的位置存放默认值0
		dayStatus = new int[52];
		HolidayManager manager = new HolidayManager();
		Calendar c = (Calendar) calendar.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = 1; i <= c.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
			dayStatus[i] = manager.getHolidayStatusForCalendar(c);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
	}

	/**
	 * Picks the R.id.img background from theme: 1 and 2 have their own drawables, and every other
	 * value gets the third.
	 */
	private static void setBackground(RemoteViews views, Context context) {
		if (theme == 1) {
			views.setImageViewResource(R.id.img, R.drawable.widget_4x3_white_bg);
		} else if (theme == 2) {
			views.setImageViewResource(R.id.img, R.drawable.widget_4x3_blue_bg);
		} else {
			views.setImageViewResource(R.id.img, R.drawable.widget_4x3_translucent_bg);
		}

	}

	/**
	 * 刷新所有小部件，并返回是否有小部件在使用中
	 * 
	 * @param context
	 * @return
	 */

	public static boolean updateAllWidgets(Context context) {
		// Matches this provider only when the package name is com.sollerix.coco, because the class
		// lives in com.sollerix.coco.widget.
		ComponentName componentName = new ComponentName(context,
				context.getPackageName() + ".widget.Widget4x3");
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		// Ids of the placed widgets of this provider. An empty array skips the loop and the method
		// returns false.
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

		int length = appWidgetIds.length;

		for (int i = 0; i < length; i++) {
			int mAppWidgetId = appWidgetIds[i];

			// Each id triggers a full buildViews, so with n widgets the grid is built n times.
			updateWidget(context, appWidgetManager, mAppWidgetId);

		}
		return length > 0;
	}

	/**
	 * 构造RemoteViews
	 */
	private static RemoteViews buildViews(Context context) {
		Widget4x3.context = context;
		// Top-level layout, which updateViews fills or animates before the click targets are
		// bound.
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_4x3_layout);
		
		// Must run before the pushes below so that each updateAppWidget call sends the drawn grid.
		updateViews(views, context);
		
		// Each block below binds click targets and pushes the views to every instance of this
		// provider. Each push carries the bindings added up to that point.
		ComponentName todoComponentName = new ComponentName(context,
				Widget4x3.class);
		AppWidgetManager todoAppWidgetManager = AppWidgetManager
				.getInstance(context);

		Intent TodoIntent = new Intent(context, ScheduleNoteListActivity.class);
		TodoIntent.putExtra("widget4x3_todo", true);
		TodoIntent.putExtra("extra_type", 1);
		// starttime holds the build moment. FLAG_UPDATE_CURRENT replaces the extras of a matching
		// PendingIntent, so each build refreshes it.
		TodoIntent.putExtra("starttime", Calendar.getInstance()
				.getTimeInMillis());

		TodoIntent.setAction("widget.do");
		TodoIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		TodoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// The schedule and month intents share request code 0. They remain distinct PendingIntents
		// because their actions differ, and PendingIntent matching ignores extras.
		PendingIntent TodoPendingIntent = PendingIntent.getActivity(context, 0,
				TodoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.todo_name, TodoPendingIntent);
		views.setOnClickPendingIntent(R.id.todo_num, TodoPendingIntent);
		todoAppWidgetManager.updateAppWidget(todoComponentName, views);
		
		ComponentName scheduleComponentName = new ComponentName(context,
				Widget4x3.class);
		AppWidgetManager scheduleAppWidgetManager = AppWidgetManager
				.getInstance(context);

		Intent ScheduleIntent = new Intent(context, ScheduleNoteListActivity.class);
		ScheduleIntent.putExtra("widget4x3_schedule", true);
		ScheduleIntent.putExtra("extra_type", 0);
		ScheduleIntent.putExtra("starttime", Calendar.getInstance()
				.getTimeInMillis());
		ScheduleIntent.setAction("widget.schedule");
		ScheduleIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		ScheduleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent SchedulePendingIntent = PendingIntent.getActivity(context, 0,
				ScheduleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.schedule_name, SchedulePendingIntent);
		views.setOnClickPendingIntent(R.id.schedule_num, SchedulePendingIntent);
		scheduleAppWidgetManager.updateAppWidget(scheduleComponentName, views);
		

		ComponentName f2x2ComponentName_f = new ComponentName(context,
				Widget4x3.class);
		AppWidgetManager f2x2AppWidgetManager_f = AppWidgetManager
				.getInstance(context);

		Intent lunar_f = new Intent(context, MainTab.class);

		lunar_f.putExtra("tab_position", 0);
		lunar_f.putExtra("widget4x3_month", true);

		lunar_f.setAction(Intent.ACTION_MAIN);
		lunar_f.addCategory(Intent.CATEGORY_LAUNCHER);

		lunar_f.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent pi_f = PendingIntent.getActivity(context, 0, lunar_f,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.week_layout, pi_f);
		views.setOnClickPendingIntent(R.id.layout, pi_f);
		f2x2AppWidgetManager_f.updateAppWidget(f2x2ComponentName_f, views);

		ComponentName f2x2ComponentName = new ComponentName(context,
				Widget4x3.class);
		AppWidgetManager f2x2AppWidgetManager = AppWidgetManager
				.getInstance(context);

		Intent up_m = new Intent(context, MainTab.class);

		up_m.putExtra("tab_position", 0);
		up_m.putExtra("widget4x3_date", true);

		up_m.setAction(Intent.ACTION_MAIN);
		up_m.addCategory(Intent.CATEGORY_LAUNCHER);

		up_m.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 1 keeps this apart from pi_f, whose Intent has the same action, class and
		// category. With code 0, FLAG_UPDATE_CURRENT would rewrite pi_f's extras with these.
		PendingIntent pi_up = PendingIntent.getActivity(context, 1, up_m,
				PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.title_center_button, pi_up);
		f2x2AppWidgetManager.updateAppWidget(f2x2ComponentName, views);

		Intent refresh = new Intent();
		refresh.setComponent(new ComponentName(context, Widget4x3.class));
		// Explicit broadcast back to this provider; onReceive matches this action to set
		// refreshing.
		refresh.setAction("com.sollerix.coco.widget.Widget4x3.refresh");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				refresh, 0);
		// Bound after the last push in this method, so it reaches the host only through the
		// caller's own updateAppWidget call.
		views.setOnClickPendingIntent(R.id.refresh_layout, pendingIntent);
		
		return views;
	}

	/**
	 * 删除小部件
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
	}

	/**
	 * 删除所有小部件
	 */
	@Override
	public void onDisabled(Context context) {
		PackageManager pm = context.getPackageManager();
		// Puts WidgetReceiver in the enabled state; DONT_KILL_APP keeps the app process running
		// across the change.
		pm.setComponentEnabledSetting(new ComponentName("com.sollerix.coco", "com.sollerix.coco.receiver.WidgetReceiver"),  
		PackageManager.COMPONENT_ENABLED_STATE_ENABLED,  
                PackageManager.DONT_KILL_APP); 
		
	    // Clearing widget4x3Share drops the stored theme, so a widget added later starts with
	    // theme 1.
	    context.getSharedPreferences("widget4x3Share", Context.MODE_PRIVATE).edit().clear().commit();
	    
	}

	/**
	 * 添加第一个Widget时
	 */
	@Override
	public void onEnabled(Context context) {
		PackageManager pm = context.getPackageManager();
		// Enables WidgetReceiver when the first widget is placed, without killing the app process.
		pm.setComponentEnabledSetting(new ComponentName("com.sollerix.coco", "com.sollerix.coco.receiver.WidgetReceiver"),  
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,  
                PackageManager.DONT_KILL_APP); 
		super.onEnabled(context);
	}

	/**
	 * 接收广播：切换主题或开始刷新，然后更新所有小部件
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Widget4x3.context = context;
		// Each selector action assigns its theme, and any other action leaves the theme unchanged.
		if (intent.getAction().equals("com.whem.coco.FIRST_SELECTOR_WIDGET")) {
			theme = 1;
		}

		else if (intent.getAction().equals("com.whem.coco.TWO_SELECTOR_WIDGET"))
			theme = 2;

		else if (intent.getAction().equals(
				"com.whem.coco.THREE_SELECTOR_WIDGET"))
			theme = 3;

		// Every other action, including the theme selectors and system widget broadcasts, clears
		// refreshing so the grid is drawn.
		if (intent.getAction().equals("com.sollerix.coco.widget.Widget4x3.refresh"))
			refreshing = true;
		else
			refreshing = false;

		// Runs for every broadcast before super.onReceive dispatches to onUpdate, onEnabled or
		// onDisabled, so an update broadcast builds the views in both places.
		updateAllWidgets(context);
		super.onReceive(context, intent);
	}

	/**
	 * 首次添加小部件时/每次强制更新时
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// The same views are applied to all ids passed in.
		RemoteViews views = buildViews(context);
		appWidgetManager.updateAppWidget(appWidgetIds, views);

		Widget4x3.context = context;
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}


    /**
     * Redraws every placed widget of this kind; WidgetReceiver calls it on data and time changes.
     */
    public static void refresh(Context context) {
        // Same as updateAllWidgets, with its result discarded.
        updateAllWidgets(context);
    }
}
