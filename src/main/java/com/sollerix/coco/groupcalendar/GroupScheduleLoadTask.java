/*
 * Loads group schedules for a date range in the background and merges them into the schedule list
 * activity. The constructor shows or hides the loading icon. doInBackground posts the calendar ids
 * and dates, parses the reply into activity.dayListResponse, and turns each day with items into a
 * DayGroup of sorted schedule items. onPostExecute stops the refresh indicators, appends the
 * groups to activity.scheduleItems, re-sorts them, notifies the adapter and scrolls to today's
 * header when present. Results are appended, never merged with days already loaded.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.R;
import com.sollerix.coco.groupcalendar.entities.DayEntry;
import com.sollerix.coco.groupcalendar.entities.DayListResponse;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;
import com.sollerix.coco.utils.http.NameValuePair;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

class GroupScheduleLoadTask extends DialogTask<String, Void, List<DayGroup>>{
    final GroupAllScheduleList activity;
    ImageView loadingIcon;
    RelativeLayout loadingLayout;

    /**
     * Runs on the caller's thread because it touches views. With isLoading the loading layout
     * appears with a rotating icon; otherwise it is hidden and any icon animation is cleared.
     */
    public GroupScheduleLoadTask(GroupAllScheduleList activity, Context context,boolean isLoading){
        super(context);
        this.activity = activity;
        this.setDialogEnabled(false);
        loadingLayout = (RelativeLayout) activity.findViewById(R.id.loading_layout);
        loadingIcon = (ImageView) activity.findViewById(R.id.loading_icon);
        if (isLoading){
            loadingLayout.setVisibility(View.VISIBLE);
            Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.weather_rotate_anim);
            loadingIcon.startAnimation(loadingAnimation);
        } else {
            loadingLayout.setVisibility(View.GONE);
            if (loadingIcon.getAnimation() != null)
                loadingIcon.setAnimation(null);
        }
    }

	@Override
	protected List<DayGroup> doInBackground(String... params) {
        List<DayGroup> res = new ArrayList<DayGroup>();
		// params must hold three strings in this order: calendar ids, start date and end date,
		// sent as cids, fromDate and toDate. Fewer than three throws an index exception.
		String cids = params[0];
		String startDate = params[1];
        String endDate = params[2];

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new NameValuePair("cids", cids));
		pairs.add(new NameValuePair("fromDate", startDate));
		pairs.add(new NameValuePair("toDate", endDate));

		String httpRes = HttpRequestUtil.httpPostAuth(activity, "https://calendar-api.example/schedule/listSimpleSchedules.do", pairs);
        // On a null or empty response the previous dayListResponse is kept, and no days are returned.
        if (httpRes != null && !httpRes.equals("")) {
            // Written from the background thread into a field shared with the activity.
            activity.dayListResponse = DayListResponse.parseCalendarList(activity, httpRes, false);
        } else {
            return res;
        }
        if (activity.dayListResponse != null && activity.dayListResponse.getDateGroups() != null && activity.dayListResponse.getDateGroups().size() > 0) {
            for (int i = 0; i < activity.dayListResponse.getDateGroups().size(); i ++) {
                DayEntry dayEntry = activity.dayListResponse.getDateGroups().get(i);
                DayGroup dayS = new DayGroup();
                Calendar dayCa = Calendar.getInstance();
                dayCa.setTime(dayEntry.getDate());
                dayS.date = dayCa;

                List<Schedule> schedules = new ArrayList<Schedule>();
                // Only days with at least one item are added, so no header appears without
                // schedules.
                if (dayEntry != null && dayEntry.getItems() != null && dayEntry.getItems().size() > 0) {
                    for (int j = 0; j < dayEntry.getItems().size(); j ++) {
                        schedules.add(dayEntry.getItems().get(j).schedule);
                    }
                    // All-day schedules sort after timed ones, and timed ones go by start time.
                    if (schedules != null && schedules.size() > 0)
                        Collections.sort(schedules,new ScheduleComparator(this));
                    dayS.schedules = GroupAllScheduleList.convertSchedules(activity, schedules, dayCa);
                    res.add(dayS);
                }
            }
        }
        return res;
	}

    @Override
    protected void showDialog() {
        super.showDialog();
        // Sets the flag that TimeMessageThread waits on; onPostExecute clears it again.
        activity.initialized = true;
    }

    @Override
	protected void onPostExecute(List<DayGroup> groups){
        super.onPostExecute(groups);
        // Runs on the UI thread and stops the swipe refresh and loading icon whether or not any
        // days came back.
        activity.refresher.setRefreshing(false);
        loadingLayout.setVisibility(View.GONE);
        if (loadingIcon.getAnimation() != null)
            loadingIcon.setAnimation(null);
        if (groups != null) {
            if (activity.scheduleItems == null){
                activity.scheduleItems = new ArrayList<DayGroup>();
            }
            // New days are appended and then the whole list is re-sorted with GroupDayComparator,
            // so header order does not depend on which range loaded first.
            activity.scheduleItems.addAll(groups);
            activity.scheduleAdapter.sortDays(activity.scheduleItems);
            activity.scheduleAdapter.notifyDataSetChanged();
            // Clearing initialized lets a waiting TimeMessageThread send its reload message.
            activity.initialized = false;
            activity.initAfterLayout();
            int position = activity.scheduleAdapter.findPositionForDate(activity.selectedDate);
            if(position >= 0){
                activity.listView.setSelectionFromTop(position, 0);
                activity.rightButton.setVisibility(View.INVISIBLE);
            }
            // The empty view depends on everything loaded so far, not only on this range.
            if (activity.scheduleItems == null || activity.scheduleItems.size() == 0){
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
            }
        }
    }
}
