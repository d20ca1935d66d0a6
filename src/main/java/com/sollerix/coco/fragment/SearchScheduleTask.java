/*
 * Searches schedules by keyword and fills the fragment's result list. runInBackground gathers
 * matches from ScheduleDao plus, when enabled, system calendar events, removes duplicates, sorts
 * them with ScheduleComparator and maps each schedule to a SearchScheduleItem carrying a formatted
 * date range; onResult then passes the list to the fragment and switches between the list view and
 * the empty layout. Both phases write shared fragment state: schedules and items during the
 * search, the adapter items and visibility afterwards.
 */
package com.sollerix.coco.fragment;

import android.content.Context;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.android.system.calendar.provider.ScheduleQuery;
import com.sollerix.android.system.calendar.preference.CalendarSelection;
import com.sollerix.android.calendar365.calendar.Calendar365;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.ScheduleDao;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.utils.DialogTask;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 异步任务，执行日程搜索，结果返回给界面线程进行显示
 */
class SearchScheduleTask extends DialogTask<String, Void, List<SearchScheduleItem>> {
    final SearchScheduleFragment fragment;

    public SearchScheduleTask(SearchScheduleFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected List<SearchScheduleItem> runInBackground(String... params) {
        Calendar cal = Calendar.getInstance();
        //搜索日程
        ScheduleDao db = new ScheduleDao(fragment.getActivity());
        // params[0] is the search keyword, used for both the local and the system query; the local
        // result list is then extended in place.
        fragment.schedules = db.searchSchedules(params[0]);
        //加载系统日历
        CalendarSelection selection = new CalendarSelection(fragment.getActivity());
        ScheduleQuery sysDb = new ScheduleQuery(fragment.getActivity());
        // System events are added only when system calendar display is on and the visible calendar
        // ids are not null; cal holds the current time passed to the query.
        if (selection.isSystemCalendarDisplay()) {
            Long[] visCal = selection.getVisibleIds();
            if (visCal != null) {
                List<Schedule> list = sysDb.querySchedules(cal, visCal, params[0]);
                fragment.schedules.addAll(list);
            }
        }
        //去除重复日程
        fragment.schedules = ScheduleAlarmHelper.removeDuplicateSchedules(fragment.getActivity(), fragment.schedules);
        //按时间排序
        Collections.sort(fragment.schedules, new ScheduleComparator(this));
        cal = Calendar.getInstance();
        // A fresh list is assigned on every run, so items from a previous search are never reused.
        fragment.items = new ArrayList<SearchScheduleItem>();
        fragment.items.clear();
        if (fragment.schedules.size() > 0) {
            for (int w = 0; w < fragment.schedules.size(); w++) {
                SearchScheduleItem item = new SearchScheduleItem(fragment);
                // startTime is set from the calendar id and endTime from the schedule id.
                item.startTime = fragment.schedules.get(w).getCalendarId();
                item.endTime = fragment.schedules.get(w).getScheduleId();
                item.title = fragment.schedules.get(w).getTitle();
                item.content = fragment.schedules.get(w).getDescription();

                SimpleDateFormat sdf00 = new SimpleDateFormat("MM-dd HH:mm");
                SimpleDateFormat sdf0000 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                SimpleDateFormat sdfhm = new SimpleDateFormat("HH:mm");
                String dateText = "";
                SimpleDateFormat sdf000 = new SimpleDateFormat("MM-dd");
                Calendar currentCal = Calendar.getInstance();
                int year = currentCal.get(Calendar.YEAR);
                boolean isAllDay = fragment.schedules.get(w).isAllDay();
                Date startDate = fragment.schedules.get(w).getStartDate();
                long duration = fragment.schedules.get(w).getDuration();
                Calendar startDateCal = Calendar.getInstance();
                startDateCal.setTime(startDate);
                // Dates in the current year drop the year: all-day starts show MM-dd and timed
                // starts MM-dd HH:mm; other years add yyyy- in front.
                if (startDateCal.get(Calendar.YEAR) == year) {
                    if (isAllDay) {
                        dateText += sdf000.format(startDate);
                    } else {
                        dateText += sdf00.format(startDate);
                    }
                } else {
                    if (isAllDay) {
                        dateText += new SimpleDateFormat("yyyy-MM-dd").format(startDate);
                    } else {
                        dateText += sdf0000.format(startDate);
                    }
                }
                // Duration is in seconds: 3600 puts the end one hour after the start. A duration
                // of 0 or less adds no end part.
                if (duration > 0) {
                    long endTimeMillis = duration * 1000 + startDate.getTime();
                    Calendar endDateCal = Calendar.getInstance();
                    endDateCal.setTimeInMillis(endTimeMillis);

                    int endYear = endDateCal.get(Calendar.YEAR);
                    int days = CalendarUtils.daysBetween(startDateCal, endDateCal);
                    // The end is compared with the current year, not the start year, so an event
                    // running into another year shows a full end date.
                    if (endYear != year) {
                        if (isAllDay) {
                            dateText += " 至 " + new SimpleDateFormat("yyyy-MM-dd").format(endDateCal.getTime());
                        } else {
                            dateText += " 至 " + sdf0000.format(endDateCal.getTime());
                        }
                    } else {
                        // A same-day timed event only appends the end time as " 至 HH:mm"; a
                        // same-day all-day event gets no end part.
                        if (days == 0) {
                            if (!isAllDay)
                                dateText += " 至 " +
                                        sdfhm.format(endDateCal.getTime());
                        } else {
                            // When days is not 0, the end is shown as MM-dd, with HH:mm added for
                            // timed events.
                            if (days != 0) {
                                if (isAllDay) {
                                    dateText += " 至 " + sdf000.format(endDateCal.getTime());
                                } else {
                                    dateText += " 至 " + sdf00.format(endDateCal.getTime());
                                }
                            }
                        }
                    }
                }
                // Completed schedules get a completed suffix after the dates.
                if (fragment.schedules.get(w).isCheckCompleted()) {
                    dateText = dateText + " 已完成";
                }
                item.place = dateText;
                // note is set only when v.a returns false for the share calendar name; otherwise
                // it stays as SearchScheduleItem starts it.
                if (!com.funambol.util.v.a(fragment.schedules.get(w).getShareCalName())) {
                    item.note = fragment.schedules.get(w).getShareCalName();
                }
                // Each schedule costs one calendar lookup; a calendar with data domain google
                // marks the item expired, which the adapter shows as the Google label.
                Calendar365 cal365 = db.getCalendarById(fragment.schedules.get(w).getCalendarId());
                if (cal365 != null && "google".equals(cal365.getDataDomain())) {
                    item.expired = true;
                }
                // fromType is kept so the adapter can label type 1 as coming from the system
                // calendar.
                item.type = fragment.schedules.get(w).getFromType();
                item.schedule = fragment.schedules.get(w);
                fragment.items.add(item);
            }
        }
        return fragment.items;
    }

    @Override
    protected void onResult(List<SearchScheduleItem> items) {
        super.onResult(items);
        // Null and empty results take the same path: fragment.setItems gets null, the count
        // reported is 0 and the empty layout replaces the list view.
        if (items != null && items.size() > 0) {
            fragment.setItems(items);
            //通知外层activity日程个数
            if (fragment.listener != null) {
                fragment.listener.onCountChanged(items.size());
            }
            ZhugeSDK.getInstance().track(fragment.getActivity(), "611_日程有搜索结果");
            //显示日程列表
            fragment.listView.setVisibility(View.VISIBLE);
            //隐藏提示条
            fragment.emptyLayout.setVisibility(View.GONE);
        } else {
            fragment.setItems(null);
            //通知外层activity日程个数
            if (fragment.listener != null) {
                fragment.listener.onCountChanged(0);
            }
            MobclickAgent.onEvent(fragment.getActivity(), "610_SearchScheduleNoteListActivity_PV", "日程搜索无结果页pv");
            //隐藏日程列表
            fragment.listView.setVisibility(View.GONE);
            //显示提示条
            fragment.emptyLayout.setVisibility(View.VISIBLE);
        }
    }
}
