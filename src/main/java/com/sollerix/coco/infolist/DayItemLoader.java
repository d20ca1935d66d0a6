/*
 * Builds the rows of a day view as EventItem lists: timed and all-day schedules, to-dos,
 * birthdays, a life-info card for weather, almanac and traffic, hot-spot cards and punch tasks.
 * Each loader is a static method that collects data from its DAO or manager and maps it to typed
 * items: schedules 0, notes 1, birthdays 2, life card 3, task group 6. loadDayItems merges
 * schedule sources, adjusts multi-day entries and sorts them, then hands them to
 * buildScheduleItems, which uses fillScheduleTime for labels. loadTodayItems keeps its last result
 * in the static cachedItems and cachedDate fields and can return that same list instance on later
 * calls.
 */
package com.sollerix.coco.infolist;

import android.content.Context;
import android.content.Intent;

import com.funambol.util.v;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.android.calendar365.calendar.note.Note;
import com.sollerix.android.calendar365.calendar.note.NoteDao;
import com.sollerix.android.calendar365.calendar.repeat.EventComparator;
import com.sollerix.android.calendar365.calendar.repeat.ScheduleComparator;
import com.sollerix.android.system.calendar.preference.CalendarSelection;
import com.sollerix.android.system.calendar.provider.ScheduleQuery;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.logic.DaysUntilCalculator;
import com.sollerix.birthday.dao.BirthdayDao;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.model.Reminder;
import com.sollerix.birthday.util.BirthdayUtils;
import com.sollerix.coco.HuangLiDetail;
import com.sollerix.coco.R;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.entities.TrafficInfo;
import com.sollerix.coco.groupcalendar.sync.ScheduleSync;
import com.sollerix.coco.manager.HotSpotManager;
import com.sollerix.coco.manager.TrafficManager;
import com.sollerix.coco.g.LifeInfoPrefs;
import com.sollerix.coco.g.LinkPrefs;
import com.sollerix.coco.g.LocationPrefs2;
import com.sollerix.coco.g.SeeTodayPrefs;
import com.sollerix.coco.punchtask.PunchTaskManager;
import com.sollerix.coco.punchtask.TaskItem;
import com.sollerix.coco.schedule.FollowerList;
import com.sollerix.coco.utils.NetworkUtil;
import com.sollerix.coco.weather.Weather;
import com.sollerix.coco.weather.entities.LocationWeatherStore;
import com.sollerix.coco.weather.entities.WeatherCurrentCondition;
import com.sollerix.coco.weather.entities.WeatherForecastCondition;
import com.sollerix.coco.weather.entities.WeatherIcons;
import com.sollerix.coco.weather.entities.WeatherSet;
import com.sollerix.huangli.data.HuangliDao;
import com.sollerix.huangli.data.HuangliInfo;
import com.sollerix.huangli.data.TextFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DayItemLoader {

	/**
	 * Shared 24-hour hour:minute formatter used by fillScheduleTime for start and end labels; all
	 * callers format through this one static instance.
	 */
	static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm",
			Locale.getDefault());
	static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM月dd日",
			Locale.getDefault());
    /**
     * Result of loadTodayItems, shared by all callers and kept for the date in cachedDate.
     */
    private static ArrayList<EventItem> cachedItems = null;
    /**
     * Clone of the date whose items are held in cachedItems; null until loadTodayItems first
     * stores a result, and compared to later dates by calendar day only.
     */
    private static Calendar cachedDate = null;

	/**
	 * Looks up the primary calendar id and delegates, so this overload always takes the
	 * primary-calendar path that also merges system, Google and group schedules.
	 */
	public static ArrayList<EventItem> loadDayItems(Context context,
			Calendar date) {
		ScheduleDao scheduleDao = new ScheduleDao(context);
		long primaryCalendar = scheduleDao.getPrimaryCalendarId();
		return loadDayItems(context, date, primaryCalendar);
	}

    /**
     * Loads one calendar's schedules for the day, merges extra sources for the primary calendar,
     * removes duplicates, adjusts schedules that span several days, sorts them and converts them
     * to ScheduleItem rows. The Schedule objects are changed in place during the multi-day pass.
     */
    public static ArrayList<EventItem> loadDayItems(Context context,
                                                    Calendar date, long calendarId) {
        ArrayList<EventItem> items = new ArrayList<EventItem>();
        ScheduleDao scheduleDao = new ScheduleDao(context);
        // The returned list must be mutable, because the primary-calendar branch appends to it
        // with addAll.
        List<Schedule> schedules = scheduleDao.getSchedulesForDayOfCalendar(
                date.getTime(), calendarId);
        // Only the primary calendar pulls in system, Google and group schedules; any other
        // calendar id shows just its own rows.
        if (calendarId == scheduleDao.getPrimaryCalendarId()) {
            schedules.addAll(loadSpecialSchedules(context, date, scheduleDao));
            ScheduleSync scheduleSync = new ScheduleSync(context);
            List<Schedule> groupSchedules = scheduleSync
                    .getGroupSchedules(date.getTime());
            schedules.addAll(groupSchedules);
        }
        // Duplicates across the merged sources are dropped before the multi-day pass, and the rest
        // of the method works only on the returned list.
        List<Schedule> removedDup = ScheduleAlarmHelper
                .removeDuplicateSchedules(context, schedules);
        // 跨天日程：结束当天从零点开始显示，其余日期按整天处理
        for (Schedule s : removedDup) {
            Date start = s.getStartDate2();
            // Duration is in seconds, and multiplying by 1000L keeps the product in long
            // arithmetic. For example, a start of 22:00 with a duration of 90000 s (25 h) ends at
            // 23:00 on the next day.
            Date end = new Date(start.getTime() + s.getDuration() * 1000L);
            // The viewed day must be neither the start day, and the schedule must have a nonzero
            // duration that ends on a different day. With the 22:00 / 25 h example, viewing the
            // start day leaves it untouched and viewing the next day takes the end-day branch. A
            // three-day schedule viewed on its middle day falls through to setCoversWholeDay.
            if (s.getDuration() != 0 && !CalendarUtils.isSameDay(start, end)
                    && !CalendarUtils.isSameDay(start, date.getTime())) {
                if (CalendarUtils.isSameDay(end, date.getTime())) {
                    Calendar c = Calendar.getInstance();
                    // On the end day, the start moves to midnight of the viewed day, and the
                    // loop skips setCoversWholeDay. Days strictly between start and end are
                    // flagged as whole-day instead. The Schedule object itself is changed, so the
                    // sort below and the item's start millis see the new value.
                    c.setTime(date.getTime());
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    s.setStartDate(c.getTime());
                    continue;
                }
                // Reached when the viewed day is neither the start day nor the end day of a
                // multi-day schedule.
                s.setCoversWholeDay(true);
            }
        }

        // Sorting happens after the start dates are moved, so a schedule moved to midnight sorts
        // as an early entry. buildScheduleItems depends on this order for its previous-schedule
        // test when it marks upcoming items.
        Collections.sort(removedDup, new ScheduleComparator());
        ArrayList<EventItem> eventItems = buildScheduleItems(context, removedDup, date);
        items.addAll(eventItems);
        return items;
    }

	/**
	 * Collects schedules from outside the app's own calendar. Visible system calendars are queried
	 * only when system display is enabled and the visible id array is non-null, and every Google
	 * calendar id is read through the DAO for the day. Google rows are tagged with fromType 2,
	 * which buildScheduleItems maps to the Google source description. System rows keep whatever
	 * fromType ScheduleQuery returned.
	 */
	public static ArrayList<Schedule> loadSpecialSchedules(Context ctx,
			Calendar date, ScheduleDao scheduleDao) {
		ArrayList<Schedule> specialSchedules = new ArrayList<Schedule>();
		ScheduleQuery scheduleQuery = new ScheduleQuery(ctx);
		CalendarSelection calendarSelection = new CalendarSelection(ctx);

		// system
		if (calendarSelection.isSystemCalendarDisplay()) {
			Long[] calendarIds = calendarSelection.getVisibleIds();
			if (calendarIds != null) {
				List<Schedule> systemSchedules = scheduleQuery
						.querySchedules(date, calendarIds);
				specialSchedules.addAll(systemSchedules);
			}
		}

		// google
		List<Long> googleCalendars = scheduleDao.getGoogleCalendarIds();
		if (googleCalendars.size() > 0) {
			ArrayList<Schedule> googleSchedules = new ArrayList<Schedule>();
			for (Long googleId : googleCalendars) {
				googleSchedules
						.addAll(scheduleDao.getSchedulesForDayOfCalendar(
								date.getTime(), googleId));
			}
			for (Schedule schedule : googleSchedules) {
				// Setting fromType after loading is what lets buildScheduleItems tell Google rows
				// apart from the app's own schedules.
				schedule.setFromType(2);
			}
			specialSchedules.addAll(googleSchedules);
		}
		return specialSchedules;
	}

	/**
	 * Builds at most one life card (type 3) holding weather and almanac parts. showDebugInfo
	 * overrides the WEATHER and HUANGLI preference flags. The returned list is empty when neither
	 * part ends up enabled.
	 */
	public static ArrayList<EventItem> loadTodayCards(final Context context,
			Calendar date, boolean showDebugInfo) {
		ArrayList<EventItem> items = new ArrayList<EventItem>();

		CalendarDayInfo lifeCard = new CalendarDayInfo();
		lifeCard.setLabel("看今天");
		lifeCard.setIcon(R.drawable.info_list_icon_life);
		lifeCard.setType(3);

		LifeInfoPrefs lifePrefs = new LifeInfoPrefs(context);

		Calendar c = Calendar.getInstance();

		// 天气
		if ((CalendarUtils.daysBetween(c, date) < 5)
				&& (CalendarUtils.daysBetween(c, date) >= 0)
				&& (lifePrefs.getFlag("WEATHER") || showDebugInfo)) {
			WeatherSet weatherSet = LocationWeatherStore.loadLocationWeather(context);
			if (weatherSet != null && weatherSet.getForecastConditions() != null) {
				Calendar forecast = Calendar.getInstance();
				forecast.setTimeInMillis(weatherSet.getLastUpdate());
				// The forecast index counts days from the weather set's last update, not from
				// today. If the update was yesterday, viewing today gives pos 1, the second
				// forecast entry. If the stored data is older than the forecast list covers, pos
				// runs past the end and weather is disabled.
				int pos = CalendarUtils.daysBetween(forecast, date);
				if ((pos < weatherSet.getForecastConditions().size()) && (pos >= 0)) {
					WeatherForecastCondition cond = (WeatherForecastCondition) weatherSet.getForecastConditions().get(pos);
					WeatherCurrentCondition currentCond = weatherSet.getCurrentCondition();
					if (cond != null) {
						// The forecast icon text must be numeric. Integer.parseInt throws
						// NumberFormatException otherwise, and that exception leaves this method.
						lifeCard.setWeatherIcon(WeatherIcons.getWeatherIcon(Integer
								.parseInt(cond.getIcon())));

						// The forecast's temperature text holds the whole low-to-high range.
						String low = cond.getTemperature();
						// high stays empty, so the title is the condition, a space, the
						// temperature text and a trailing space.
						String high = "";
						lifeCard.setWeatherTitle(cond.getCondition()
								+ " "
								+ low
								+ " "
								+ high);

						String aqi = "";
						// 空气质量指数只能显示今天和明天的
						if (currentCond != null && (pos <= 1)) {
							// The air summary always comes from the current condition, even when
							// pos is 1 and the rest of the card describes tomorrow's forecast.
							aqi = (currentCond.hasAirData() && !v.a(currentCond
                                    .getAirSummary())) ? "  空气指数"
									+ currentCond.getAirSummary() : "";
						}
						// The value of getForecastDate is used as the city text, both in the
						// description and in setWeatherCity.
						String city = weatherSet.getForecastDate();
						lifeCard.setWeatherDesc(city + aqi);

						if (currentCond != null) {
							lifeCard.setConditionCode(currentCond.getDayOfMonth());
							lifeCard.setConditionText(currentCond
									.getCondition());
							lifeCard.setCurrentTemperature(currentCond
									.getTemperature());
							lifeCard.setWeatherCity(city);
							lifeCard.setCityCode(weatherSet
									.getCityId());
						}

						// FLAG_ACTIVITY_NEW_TASK is needed because the intent may be started from
						// a context that is not an Activity. The city id is passed so the Weather
						// screen opens on the same city.
						Intent intent = new Intent(context, Weather.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("cityCode", weatherSet.getCityId());
						intent.putExtra("isFromMainIn", true);
						lifeCard.setWeatherIntent(intent);
						lifeCard.setWeatherEnabled(true);
					} else
						lifeCard.setWeatherEnabled(false);
				} else
					lifeCard.setWeatherEnabled(false);
			} else
				lifeCard.setWeatherEnabled(false);
		} else {
			lifeCard.setWeatherEnabled(false);
		}
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH) + 1;
		int day = date.get(Calendar.DATE);
		// Packs the date as a yyyymmdd integer, the key for HuangliDao.getDayInfo. Calendar.MONTH
		// is zero-based, hence the +1. For example, year 2016, month index 2, day 7 gives
		// 2016*10000 + 3*100 + 7 = 20160307.
		int code = year * 10000 + month * 100 + day;
		// 黄历
		if ((lifePrefs.getFlag("HUANGLI") || showDebugInfo)
				&& year <= 2020 && year >= 2015) {
			LunarDate lunarDate = new LunarDate(date);
			lifeCard.setLunarText(lunarDate.getLunarText());
			HuangliDao huangliDao = new HuangliDao();
			HuangliInfo huangliInfo = huangliDao.getDayInfo(code, context);
			if (huangliInfo != null) {
				String ji = "";
				if (v.a(huangliInfo.getJi()))
					ji = "忌：无";
				else {
					// The ji line is built from TextFilter.removeKeywords applied to the yi and ji
					// strings together, not from the ji string alone.
					String ml = TextFilter
							.removeKeywords(huangliInfo.getYi(), huangliInfo.getJi());
					// String.replace swaps every occurrence of 结婚 for 嫁娶, and the same rewrite is
					// applied to the yi line below.
					if (ml != null && ml.contains("结婚"))
						ml = ml.replace("结婚", "嫁娶");
					ji = "忌：" + ml;
				}
				String yi = "";
				if (v.a(huangliInfo.getYi()))
					yi = "宜：无";
				else {
					yi = huangliInfo.getYi();
					if (yi != null && yi.contains("结婚"))
						yi = yi.replace("结婚", "嫁娶");
					yi = "宜：" + yi;
				}
				lifeCard.setHuangliYi(yi);
				lifeCard.setHuangliJi(ji);
				Intent huangliintent = new Intent(context, HuangLiDetail.class);
				// The detail screen receives the viewed day as epoch millis under the "date"
				// extra.
				huangliintent.putExtra("date", date.getTimeInMillis());
				huangliintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lifeCard.setHuangliIntent(huangliintent);
				lifeCard.setHuangliEnabled(true);
			}
		}

		// The card is added only when at least one of its two parts was enabled above; otherwise
		// the list stays empty.
		if (lifeCard.isHuangliEnabled() || lifeCard.isWeatherEnabled())
			items.add(lifeCard);

		return items;
	}

	/**
	 * Turns sorted schedules into ScheduleItem rows, one per schedule in input order. Each row
	 * gets an upcoming flag, a conflict flag stored through setDone, time labels, a completion
	 * state, a source description, a priority equal to its alarm count, and follower heads. The
	 * upcoming test reads the previous schedule, so the input must already be sorted.
	 */
	public static ArrayList<EventItem> buildScheduleItems(Context context,
			List<Schedule> schedules, Calendar date) {
		LinkPrefs linkPrefs = new LinkPrefs(context);
		ScheduleAlarmHelper scheduleAlarmHelper = new ScheduleAlarmHelper();
		ScheduleItem scheduleItem;
		ArrayList<EventItem> items = new ArrayList<EventItem>();

         Schedule pre = null;
         // The current instant is taken once, so every schedule is compared against the same now.
         Date stamp = new Date();
         // Holds the start millis of the last schedule marked upcoming, 0 until one is marked.
         // This lets several schedules starting in the same second all be marked.
         long nextTime = 0;
        for (int i = 0; i < schedules.size(); i++) {
            scheduleItem = new ScheduleItem();
            scheduleItem.setType(0);

            Schedule schedule = schedules.get(i);
            Date startTime = new Date(schedule.getStartDate().getTime());
            // pre stays null for the first schedule; from then on it is the schedule just before
            // this one in sorted order.
            if(i > 0)
                pre = schedules.get(i-1);
            // 今天接下来最近要开始的日程
            if (CalendarUtils.daysBetween(stamp, startTime) == 0
                && startTime.after(stamp)
                && ((pre == null || (new Date(pre.getStartDate().getTime())).before(stamp))
                    || startTime.getTime() /1000  == nextTime/1000 || pre.isAllDay())
                && !schedule.isAllDay()) {

                scheduleItem.setUpcoming(true);
                nextTime = startTime.getTime();
            }

            // 判断冲突
            if (!schedule.isAllDay()) {
                for (int j = i + 1; j < schedules.size(); j++) {
                    Schedule scheduleN = schedules.get(j);
                    if (scheduleN != null
                            && startTime.getTime() / 1000 == scheduleN.getStartDate().getTime() / 1000
                            && !scheduleN.isAllDay() && !scheduleN.isCheckCompleted())
                        scheduleItem.setDone(true);
                }
                for (int j = i - 1; j >= 0; j--) {
                    Schedule scheduleN = schedules.get(j);
                    if (scheduleN != null
                            && startTime.getTime() / 1000 == scheduleN.getStartDate().getTime() / 1000
                            && !scheduleN.isAllDay() && !scheduleN.isCheckCompleted())
                        scheduleItem.setDone(true);
                }
            }

            // 基本信息
            String title = schedule.getTitle();
            if (title == null)
                title = "";
            scheduleItem.setTitle(title);
            scheduleItem.setCalendarId(schedule.getCalendarId());
            scheduleItem.setStartMillis(schedule.getStartDate().getTime());
            scheduleItem.setOriginalStartMillis(schedule.getStartDate2().getTime());
            scheduleItem.setUuid(schedule.getUuid());
            scheduleItem.setId(schedule.getScheduleId());
            scheduleItem.setReminder(schedule.isCheckCompleted());
            scheduleItem.setAllDay(Boolean.valueOf(schedule.isAllDay()));
            scheduleItem.setDuration(schedule.getDuration());
            scheduleItem.setLocation(schedule.getLocation());

            // 图标
            if (schedule.isAllDay())
                scheduleItem.setIcon(DAY_ICON_IDS[date.get(Calendar.DAY_OF_MONTH)]);
            else if (scheduleItem.isDone())
                scheduleItem
                        .setIcon(R.drawable.info_list_icon_schedule_conflict);
            else
                scheduleItem.setIcon(R.drawable.info_list_icon_schedule);

            // Runs after the icon choice, so the whole-day icon it sets for middle days of a
            // multi-day schedule replaces the icon chosen above.
            fillScheduleTime(scheduleItem, schedule, date);

            // Runs after fillScheduleTime, so for a check-completed schedule the done icon and
            // completed subtitle replace the time subtitle.
            if (scheduleItem.isReminder()) {
                scheduleItem.setIcon(R.drawable.info_list_icon_note_done);
                scheduleItem.setSubtitle("已完成");
            }

            // Source codes: 1 is the system calendar, 2 is Google, 95 is an invitation, and 91 to
            // 93 are group schedules. Only system rows keep a reference to their Schedule object.
            if (schedule.getFromType() == 1) {
                scheduleItem.setDescription("来自系统日历");
                scheduleItem.setSchedule(schedule);
            } else if (schedule.getFromType() == 2) {
                scheduleItem.setDescription("来自Google日历");
            } else {
                if (schedule.getFromType() == 95) {
                    String string = schedule.getShareCalName();
                    if (string != null && !string.equals("")) {
                        scheduleItem.setDescription(string + "的邀请");
                    }

                    if (schedule.getFromType() == 95) {
                        scheduleItem.setRepeatType(R.drawable.schedule_from_wx);
                    }
                } else if (schedule.getFromType() == 91
                        || schedule.getFromType() == 92
                        || schedule.getFromType() == 93) {
                    String string = schedule.getShareCalName();
                    if (string != null && !string.equals("")) {
                        scheduleItem.setDescription(string);
                    }
                    scheduleItem.setRepeatType(R.drawable.schedule_from_group);
                }
            }

            // Priority is the number of alarms found for this schedule id, which means one alarm
            // lookup per row.
            scheduleItem.setPriority(scheduleAlarmHelper.getAlarmsBySchedule(context,
                    scheduleItem.getId()).size());

            // Follower data is JSON stored in LinkPrefs under the schedule uuid. Each follower
            // head is appended to the row's attachments, and the note text changes once there are
            // more than three followers.
            FollowerList followerlist = new FollowerList();
            String content = linkPrefs.getFollower(schedule
                    .getUuid());
            followerlist
                    .fromJson(content);
            int followerNum = followerlist
                    .getCount();
            if (followerNum > 0) {
                for (int j = 0; j < followerNum; j++) {
                    scheduleItem.getAttachments()
                            .add(followerlist.getHead(j));
                }
                if (followerNum > 3)
                    scheduleItem.setNote("等已加入日程");
                else
                    scheduleItem.setNote("已加入日程");
            }
            items.add(scheduleItem);
        }
        return items;
    }

    /**
     * Indexed directly by Calendar.DAY_OF_MONTH: entry 0 is an unused 0 placeholder, so day 1 maps
     * to allday_1, through day 31 at index 31.
     */
    public static final int DAY_ICON_IDS[] = { 0, R.drawable.allday_1,
            R.drawable.allday_2, R.drawable.allday_3, R.drawable.allday_4,
            R.drawable.allday_5, R.drawable.allday_6, R.drawable.allday_7,
            R.drawable.allday_8, R.drawable.allday_9, R.drawable.allday_10,
            R.drawable.allday_11, R.drawable.allday_12, R.drawable.allday_13,
            R.drawable.allday_14, R.drawable.allday_15, R.drawable.allday_16,
            R.drawable.allday_17, R.drawable.allday_18, R.drawable.allday_19,
            R.drawable.allday_20, R.drawable.allday_21, R.drawable.allday_22,
            R.drawable.allday_23, R.drawable.allday_24, R.drawable.allday_25,
            R.drawable.allday_26, R.drawable.allday_27, R.drawable.allday_28,
            R.drawable.allday_29, R.drawable.allday_30, R.drawable.allday_31 };

	/**
	 * Sets a row's label and subtitle from the schedule's time span relative to the viewed day. It
	 * reads getStartDate2 rather than getStartDate, which loadDayItems may have moved to midnight,
	 * so endDate is the true end. A null start falls back to the current time.
	 */
	private static void fillScheduleTime(ScheduleItem scheduleItem,
			Schedule schedule, Calendar date) {
		Date startDate = schedule.getStartDate2();
		if (startDate == null)
			startDate = Calendar.getInstance().getTime();
		Date endDate = new Date(startDate.getTime() + schedule.getDuration() * 1000L);

		SimpleDateFormat dateFormat = new SimpleDateFormat();
		if (schedule.isAllDay()) {
			// A multi-day all-day schedule shows its end date. The year is included only when the
			// end falls in a different month from the viewed day, otherwise the pattern is
			// month-day. A single-day all-day schedule gets an empty subtitle.
			if (schedule.getDuration() != 0
					&& !CalendarUtils.isSameDay(date.getTime(), endDate)) {
				if (!CalendarUtils.isSameMonth(date.getTime(), endDate))
					dateFormat.applyPattern("yyyy-MM-dd");
				else
					dateFormat.applyPattern("MM-dd");
				scheduleItem.setLabel("全天");
				scheduleItem.setSubtitle(dateFormat.format(endDate) + " 结束");
			} else {
				scheduleItem.setLabel("全天");
				scheduleItem.setSubtitle("");
			}
		} else if (schedule.getDuration() != 0) {
			// A timed schedule that ends on its start day shows start and end times. For example,
			// 09:30 with 5400 s gives a label of 09:30 and a subtitle of 11:00 plus the end
			// marker.
			if (CalendarUtils.isSameDay(startDate, endDate)) {
				scheduleItem.setLabel(TIME_FORMAT.format(startDate));
				scheduleItem.setSubtitle(TIME_FORMAT.format(new Date(startDate
						.getTime()
						+ schedule.getDuration() * 1000))
						+ " 结束");
			} else {
				if (!CalendarUtils.isSameMonth(date.getTime(), endDate))
					dateFormat.applyPattern("yyyy-MM-dd");
				else
					dateFormat.applyPattern("MM-dd");
				// On the start day the label is the start time. On the end day the label is
				// midnight and the subtitle is the end time. On days in between, the row is shown
				// like an all-day entry, with the day-of-month icon and its end date.
				if (CalendarUtils.isSameDay(startDate, date.getTime())) {
					scheduleItem.setLabel(TIME_FORMAT.format(schedule
							.getStartDate()));
					scheduleItem.setSubtitle(dateFormat.format(endDate) + " 结束");
				} else if (CalendarUtils.isSameDay(endDate, date.getTime())) {
					scheduleItem.setLabel("00:00");
					scheduleItem.setSubtitle(TIME_FORMAT.format(endDate) + " 结束");
				} else {
					scheduleItem
							.setIcon(DAY_ICON_IDS[date.get(Calendar.DAY_OF_MONTH)]);
					scheduleItem.setLabel("全天");
					scheduleItem.setSubtitle(dateFormat.format(endDate) + " 结束");
				}
			}

		} else {
			// A zero duration means a point in time: only the start time is shown and the subtitle
			// is empty.
			scheduleItem.setLabel(TIME_FORMAT.format(startDate));
			scheduleItem.setSubtitle("");
		}
	}

	/**
	 * Builds to-do rows (type 1). For today, the day's notes are topped up to five with unfinished
	 * notes that have no deadline. Any other day shows only that day's notes. Each row gets a
	 * priority label and icon, plus a caption for done, end date or expired. For today, a trailing
	 * row to view all to-dos may be added.
	 */
	public static ArrayList<EventItem> loadTodoItems(Context ctx, Calendar date) {
		ArrayList<EventItem> items = new ArrayList<EventItem>();
		Note note;
		SwitchItem noteItem;

		Calendar now = Calendar.getInstance();
		NoteDao noteDao = new NoteDao(ctx);
		List<Note> allNotes = noteDao.getUnfinishedNotes();
		List<Note> notes;

		if (CalendarUtils.isSameDay(now, date)) {
			notes = noteDao.getNotesForDay(now);
			// The list returned by getNotesForDay must be mutable, since padding appends to it.
			if (notes.size() < 5) {
				Collections.sort(allNotes, new EventComparator());
				// Candidates are taken in EventComparator order until the list holds five or they
				// run out. For example, with three notes today, at most two state-0 notes with a
				// null or zero deadline are added.
				for (int j = 0; (notes.size() < 5 && j < allNotes.size()); j++) {
					if (allNotes.get(j).getState() == 0
							&& (allNotes.get(j).getDeadline() == null || allNotes
									.get(j).getDeadline().getTime() == 0)) {
						notes.add(allNotes.get(j));
					}
				}
			}
		} else
			notes = noteDao.getNotesForDay(date);
		Collections.sort(notes, new EventComparator());
		for (int i = 0; i < notes.size(); i++) {
			note = notes.get(i);
			noteItem = new SwitchItem();
			noteItem.setType(1);
			noteItem.setTitle(note.getTitle());
			noteItem.setId(note.getNoteId());
			noteItem.setImportant(note.getPriority() == 1);
			noteItem.setDone(note.getState() == 1);
			if (noteItem.isImportant()) {
				noteItem.setLabel("重要待办");
				noteItem
						.setIcon(R.drawable.info_list_icon_note_important);
			} else {
				noteItem.setLabel("待办");
				noteItem.setIcon(R.drawable.info_list_icon_note);
			}

			if (noteItem.isDone()) {
				noteItem.setCaption("已完成");
				noteItem.setIcon(R.drawable.info_list_icon_note_done);
			} else if (note.getDeadline() != null
					&& note.getDeadline().getTime() != 0) {
				// Date时间转换cal
				Calendar cal = Calendar.getInstance();
				cal.setTime(note.getDeadline());

				SimpleDateFormat dateFormat = new SimpleDateFormat();
				// The year is omitted when the deadline falls in the current year. The check
				// compares against now, not the viewed date.
				if (cal.get(Calendar.YEAR) == now.get(Calendar.YEAR))
					dateFormat.applyPattern("MM-dd");
				else
					dateFormat.applyPattern("yyyy-MM-dd");
				// A deadline today or later shows its date with the end marker. A negative day
				// count from now means the deadline has passed, and the row shows the expired
				// caption instead.
				if (CalendarUtils.daysBetween(now, cal) >= 0) {
					noteItem.setCaption(dateFormat.format(cal
							.getTime())
							+ "结束");
				} else {
					noteItem.setCaption("已过期");
				}
			} else
				noteItem.setCaption("");

			items.add(noteItem);
		}
		// Only for today, when unfinished notes exist and the total note count exceeds the rows
		// built. The extra row uses id 0L and sets no caption.
		if (CalendarUtils.isSameDay(date, now) && allNotes.size() > 0) {
			if (noteDao.countAll() > items.size()) {
				noteItem = new SwitchItem();
				noteItem.setType(1);
				noteItem.setTitle("查看全部待办 >>");
				noteItem.setId(0L);
				noteItem.setLabel("待办");
				noteItem.setIcon(R.drawable.info_list_icon_note);
				items.add(noteItem);
			}
		}
		return items;
	}

	/**
	 * Maps birthdays to type-2 rows, with a title that depends on how many days remain from the
	 * viewed date. A birthday on the day itself shows age or birth text, and any other gets a
	 * countdown, so daysUntil 3 yields a title ending in 3 天. When the age lookup returns
	 * UNKNOWN_AGE, the title is left unset.
	 */
	public static ArrayList<EventItem> buildBirthdayItems(Context context,
			List<Birthday> birthdays, Calendar date) {
		ArrayList<EventItem> items = new ArrayList<EventItem>();
        if (birthdays.size() > 0) {
            for (Birthday b : birthdays) {
                DaysUntilCalculator c = new DaysUntilCalculator(date, b);
                int daysUntil = c.getDaysUntil();

                SimpleEventItem birthdayItem = new SimpleEventItem();
                birthdayItem.setId(b.getId());
                birthdayItem.setType(2);
                birthdayItem.setIcon(R.drawable.info_list_icon_birth);
                birthdayItem.setLabel("生日");

                Calendar birthDate = (Calendar) date.clone();
                birthDate.add(Calendar.DATE, daysUntil);
                if (daysUntil == 0) {
                    if (b.getYear() == 0) {
                        // Age is computed only when getYear is 0. The lunar flag is true when the
                        // calendar type string equals "L", and an age of 0 produces the birth
                        // title instead of an age.
                        int age = BirthdayUtils.getAgeAt(context, (Calendar) date.clone(),
                                b.getStatus(), b.getOffset(), b.getOrder(), b.getCalendarType().equals("L"));
                        if (age != BirthdayUtils.UNKNOWN_AGE) {
                            if (age == 0)
                                birthdayItem.setTitle(b.getNote() + "出生");
                            else
                                birthdayItem.setTitle(b.getNote() + age + "岁生日");
                        }
                    } else {
                        birthdayItem.setTitle(b.getNote() + "生日");
                    }
                } else
                    birthdayItem.setTitle("距离" + b.getNote() + "生日还有" + daysUntil + "天");
                items.add(birthdayItem);
            }
        }
		return items;
	}
	
	/**
	 * Collects birthdays whose alarms fall on the date. When the date is today, it also adds
	 * birthdays one to seven days ahead if any of their reminders leads by at least the remaining
	 * days. The list is then sorted with BirthdayComparator for the date and built into rows.
	 */
	public static ArrayList<EventItem> loadBirthdayItems(Context ctx, Calendar date) {
		AlarmScheduler alarmScheduler = AlarmScheduler.getInstance(ctx);
		// The list returned here must be mutable, because advance-reminder birthdays are appended
		// to it.
		List<Birthday> birthdays = alarmScheduler.getAlarmsOn(date);
		
		if(CalendarUtils.daysBetween(date, Calendar.getInstance())==0) {
			BirthdayDao dao = BirthdayDao.getInstance(ctx);
			//添加提前提醒的生日
			Calendar start = Calendar.getInstance();
			start.add(Calendar.DAY_OF_MONTH, 1);
			Calendar end = Calendar.getInstance();
			end.add(Calendar.DAY_OF_MONTH, 7);
			List<Birthday> advance = alarmScheduler.getAlarmsInRange(start, end);
			if(advance != null){
				for(int i = 0;i<advance.size();i++) {
					Birthday b = advance.get(i);
					List<Reminder> reminders = dao.getRemindersByBirthday(b.getId());
					for (int j = 0; j < reminders.size(); j++) {
						Reminder reminder = reminders.get(j);
						// Converts the reminder lead from minutes to whole days using integer
						// division. 2880 minutes gives 2 days, and 2000 minutes gives 1 day.
						int alarmDelta = (int) (reminder.getBeforeMinutes() / 60 / 24);
						
						DaysUntilCalculator calculator = new DaysUntilCalculator(date, b);
						int daysUntil = calculator.getDaysUntil();
						
						Calendar next = Calendar.getInstance();
						next.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
						next.set(Calendar.MONTH, b.getOffset());
						next.set(Calendar.DATE, b.getOrder());
						// A birthday three days away is added when a reminder leads by three or
						// more days. The break stops after the first matching reminder, so each
						// advance birthday is added at most once.
						if (alarmDelta >= daysUntil) {
							birthdays.add(b);
							break;
						}
					}
				}
			}
	        
		}
		
        Collections.sort(birthdays, new BirthdayComparator(date));
		

		return buildBirthdayItems(ctx, birthdays,date);
	}
	
	/**
	 * Builds the life card for the day with almanac, traffic and weather parts, driven by
	 * LifeInfoPrefs flags and the stored location. Results are reused through cachedItems and
	 * cachedDate. A card is added only when at least one part is enabled.
	 */
	public static ArrayList<EventItem> loadTodayItems(Context ctx, Calendar date) {
        SeeTodayPrefs seeTodayPrefs = new SeeTodayPrefs(ctx);
		LocationPrefs2 locationPrefs = new LocationPrefs2(ctx);
		ArrayList<EventItem> items = new ArrayList<EventItem>();
		CalendarDayInfo lifeCard = new CalendarDayInfo();

        // Rebuilds when a refresh is requested, nothing is cached or the date differs. Otherwise
        // the cached list instance itself is returned, so a caller that changes it changes the cache.
        if(seeTodayPrefs.isFirstRefresh() || (cachedItems == null)
                || !CalendarUtils.isSameDay(cachedDate, date)) {
            // When the first-refresh flag is set, the flag is written as true and the cache is
            // cleared before rebuilding.
            if (seeTodayPrefs.isFirstRefresh()) {
                seeTodayPrefs.setFirstRefresh(true);
                cachedItems = null;
            }

            if (v.a(locationPrefs.getCityCn())) {
                if (locationPrefs.isLocationFailure())
                    lifeCard.setLabel("看今天·<font color=\"#35adec\">定位失败，请重新设置</font>");
                else
                    lifeCard.setLabel("看今天·正在定位...");
            } else
                lifeCard.setLabel(String
                        .format("看今天·<font color=\"#35adec\">" + locationPrefs.getCityCn() + "</font>"));
            boolean isLocationGood = true;

            // A city code of "0" marks the location as bad. With no traffic or weather data, that
            // case still enables those parts, so the card appears with its location label.
            if ("0".equals(locationPrefs.getCityCode())) {
                isLocationGood = false;
            }
            lifeCard.setCityCode(locationPrefs.getCityCode());
            lifeCard.setIcon(R.drawable.info_list_icon_life);
            lifeCard.setType(3);

            LifeInfoPrefs lifePrefs = new LifeInfoPrefs(ctx);

            // 黄历
            int year = date.get(Calendar.YEAR);
            int month = date.get(Calendar.MONTH) + 1;
            int day = date.get(Calendar.DATE);
            int code = year * 10000 + month * 100 + day;
            // Unlike loadTodayCards, there is no debug override here. Only the HUANGLI flag and
            // the 2015 to 2020 range decide whether the almanac part is built.
            if ((lifePrefs.getFlag("HUANGLI")) && year <= 2020
                    && year >= 2015) {
                LunarDate lunarDate = new LunarDate(date);
                lifeCard.setLunarText(lunarDate.getLunarText());
                HuangliDao huangliDao = new HuangliDao();
                HuangliInfo huangliInfo = huangliDao.getDayInfo(code, ctx);
                if (huangliInfo != null) {
                    String ji = "";
                    if (v.a(huangliInfo.getJi()))
                        ji = "忌：无";
                    else {
                        String ml = TextFilter.removeKeywords(huangliInfo.getYi(), huangliInfo.getJi());
                        if (ml != null && ml.contains("结婚"))
                            ml = ml.replace("结婚", "嫁娶");
                        ji = "忌：" + ml;
                    }
                    String yi = "";
                    if (v.a(huangliInfo.getYi()))
                        yi = "宜：无";
                    else {
                        yi = huangliInfo.getYi();
                        if (yi != null && yi.contains("结婚"))
                            yi = yi.replace("结婚", "嫁娶");
                        yi = "宜：" + yi;
                    }

                    lifeCard.setHuangliYi(yi);
                    lifeCard.setHuangliJi(ji);
                    Intent huangliintent = new Intent(ctx, HuangLiDetail.class);
                    huangliintent.putExtra("date", date.getTimeInMillis());
                    huangliintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    lifeCard.setHuangliIntent(huangliintent);
                    lifeCard.setHuangliEnabled(true);
                }
            }

            // 限行
            Calendar today = Calendar.getInstance();
            TrafficManager trafficManager = new TrafficManager(ctx);
            // Traffic info is fetched for every date, but it is used only for today or later with
            // the TRAFFIC flag on. When v.a(limitNum) is true, the description rule is shown;
            // otherwise the limit numbers are shown.
            TrafficInfo info = trafficManager.getTrafficInfo(date);
            lifeCard.setTrafficEnabled(false);
            if (CalendarUtils.daysBetween(today, date) >= 0) {
                if (lifePrefs.getFlag("TRAFFIC")) {
                    if (info != null) {
                        lifeCard.setTrafficEnabled(true);
                        String limitNum = info.getLimitNumbers();
                        if (v.a(limitNum))
                            lifeCard.setTrafficRule(info.getDesc());
                        else
                            lifeCard.setLimitNumbers(info.getNumbers());
                    } else {
                        if (!isLocationGood)
                            lifeCard.setTrafficEnabled(true);
                    }
                }
            }

            // 天气
            lifeCard.setWeatherEnabled(false);
            // Uses the same 0 to 4 day window and forecast index as loadTodayCards. Each failed
            // step enables weather only when the location is bad.
            if ((CalendarUtils.daysBetween(today, date) < 5)
                    && (CalendarUtils.daysBetween(today, date) >= 0)
                    && lifePrefs.getFlag("WEATHER")) {
                LocationWeatherStore store = new LocationWeatherStore();
                WeatherSet weatherSet = LocationWeatherStore.loadLocationWeather(ctx);
                if (weatherSet != null && weatherSet.getForecastConditions() != null) {
                    Calendar forecast = Calendar.getInstance();
                    forecast.setTimeInMillis(weatherSet.getLastUpdate());
                    int pos = CalendarUtils.daysBetween(forecast, date);
                    if ((pos < weatherSet.getForecastConditions().size()) && (pos >= 0)) {
                        WeatherForecastCondition cond = (WeatherForecastCondition) weatherSet.getForecastConditions().get(pos);
                        WeatherCurrentCondition currentCond = weatherSet.getCurrentCondition();
                        if (cond != null) {
                            lifeCard.setWeatherIcon(WeatherIcons.getWeatherIcon(Integer.parseInt(cond.getIcon())));
                            // The forecast's temperature text holds the whole low-to-high range.
                            String low = cond.getTemperature();

                            String aqi = "", weatherAqi = "";
                            // 空气质量指数只能显示今天和明天的
                            if (currentCond != null && (pos <= 1)) {
                                if (currentCond.hasAirData() && !v.a(currentCond
                                        .getAirSummary())) {
                                    aqi = "  空气指数" + currentCond.getAirSummary();
                                    weatherAqi = currentCond.getAirSummary();
                                }
                            }

                            String city = weatherSet.getForecastDate();

                            // When almanac or traffic shares the card, the condition becomes the
                            // title and the description holds the temperature and air summary. An
                            // air summary of two or more space-separated words keeps only its
                            // second word. A weather-only card puts the temperature in the title
                            // instead.
                            if (lifeCard.isHuangliEnabled() || lifeCard.isTrafficEnabled()) {
                                lifeCard.setWeatherTitle(cond.getCondition());
                                if (!v.a(weatherAqi)) {
                                    String parts[] = weatherAqi.split(" ");
                                    if (parts.length >= 2) {
                                        weatherAqi = parts[1];
                                    }
                                }
                                lifeCard.setWeatherDesc(low + " " + weatherAqi);
                            } else {
                                lifeCard.setWeatherTitle(low);
                                lifeCard.setWeatherDesc(cond.getCondition() + " " + aqi);
                            }

                            if (currentCond != null) {
                                lifeCard.setConditionCode(currentCond.getDayOfMonth());
                                lifeCard.setConditionText(currentCond.getCondition());
                                lifeCard.setCurrentTemperature(currentCond.getTemperature());
                                lifeCard.setWeatherCity(city);
                                lifeCard.setCityCode(weatherSet.getCityId());
                            }
                            Intent intent = new Intent(ctx, Weather.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("cityCode", weatherSet.getCityId());
                            intent.putExtra("isFromMainIn", true);
                            lifeCard.setWeatherIntent(intent);
                            lifeCard.setWeatherEnabled(true);
                        } else if (!isLocationGood) {

                            lifeCard.setWeatherEnabled(true);

                        }

                    } else if (!isLocationGood)
                        lifeCard.setWeatherEnabled(true);

                } else if (!isLocationGood)
                    lifeCard.setWeatherEnabled(true);

            } else
                lifeCard.setWeatherEnabled(false);

            // A traffic-only card gets a headline. With no limit numbers, it names the city and
            // shows the rule text; otherwise the limit text follows the today prefix.
            if (!lifeCard.isHuangliEnabled() && !lifeCard.isWeatherEnabled()
                    && lifeCard.isTrafficEnabled() && info != null) {
                String limitNum = info.getLimitNumbers();
                if (v.a(limitNum)) {
                    lifeCard.setTrafficText("今日限行  " + locationPrefs.getCityCn());
                    lifeCard.setTrafficRule(info.getDesc());
                } else
                    lifeCard.setTrafficText("今日" + limitNum);
            }

            if (lifeCard.isHuangliEnabled()
                    || lifeCard.isWeatherEnabled() || lifeCard.isTrafficEnabled())
                items.add(lifeCard);

            // The result is cached only outside a first refresh and while the network is
            // available, so a list built offline is rebuilt on the next call. The cache holds this
            // same list instance, not a copy.
            if(!seeTodayPrefs.isFirstRefresh() && NetworkUtil.isNetworkAvailable(ctx)) {
                cachedItems = items;
                cachedDate = (Calendar) date.clone();
            }
        } else {
            items = cachedItems;
        }


		return items;
	}

	/**
	 * Returns hot-spot items from HotSpotManager for the date, with 0 as the third argument;
	 * loadSecondaryCards differs only in passing 1.
	 */
	public static ArrayList<EventItem> loadPrimaryCards(Context ctx, Calendar date) {
		HotSpotManager hotSpotManager = new HotSpotManager(ctx);
		ArrayList<EventItem> cards = hotSpotManager.getHotSpotItems(ctx, date, 0);
		return cards;
	}

	public static ArrayList<EventItem> loadSecondaryCards(Context ctx, Calendar date) {
		HotSpotManager hotSpotManager = new HotSpotManager(ctx);
		ArrayList<EventItem> cards = hotSpotManager.getHotSpotItems(ctx, date, 1);
		return cards;
	}

    /**
     * Punch tasks are shown only for today. A non-empty task list gets a trailing more-tasks entry
     * with empty check dates, appended to the list from getTodayTasks, and the whole list is
     * wrapped in one type-6 group row. A null or empty list yields no rows.
     */
    public static ArrayList<EventItem> loadPunchTaskItems(Context ctx, Calendar date) {
        ArrayList<EventItem> items = new ArrayList<EventItem>();
        if(!CalendarUtils.isToday(date))
            return items;

        List<TaskItem> taskItems = PunchTaskManager.getTodayTasks(ctx);
        if(taskItems != null && taskItems.size() > 0) {
            TaskItem more = new TaskItem();
            more.setTitle("发现更多任务>>");
            more.setCheckDates(new ArrayList<Integer>());
            taskItems.add(more);

            TaskGroupItem groupItem = new TaskGroupItem();
            groupItem.setType(6);
            groupItem.setIcon(R.drawable.info_list_icon_punch);
            groupItem.setLabel("任务进行时");
            groupItem.setTasks(taskItems);
            groupItem.setSubtitle("");

            items.add(groupItem);
        }
        return items;
    }
}
