/*
 * Fetches one page of a group calendar's schedules over HTTP and merges it into the owning
 * activity. doInBackground takes a calendar id and a start date, picks an endpoint by
 * activity.firstLoad, stores the paging dates and the parsed DayListResponse on the activity, and
 * turns each non-empty day into a DayGroup whose schedules are ordered by ScheduleComparator2.
 * onPostExecute runs on the UI thread, appends and re-sorts the groups, refreshes the adapter and,
 * after a later page, keeps the reader at the same place. Activity fields are written from the
 * background thread and read on the UI thread.
 */
package com.sollerix.coco.groupcalendar;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.R;
import com.sollerix.coco.groupcalendar.entities.DayEntry;
import com.sollerix.coco.groupcalendar.entities.DayListResponse;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.HttpRequestUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class GroupScheduleLoadTask2 extends DialogTask<String, Void, List<DayGroup>> {
    final GroupSingleScheduleList activity;
    ProgressBar progressBar;

    public GroupScheduleLoadTask2(GroupSingleScheduleList groupSingleScheduleList, Context context, boolean borderVisibility) {
        super(context);
        this.activity = groupSingleScheduleList;
        // No dialog is shown; the activity's R.id.progress bar is shown only when borderVisibility
        // is true, so the layout must contain that view.
        setDialogEnabled(false);
        progressBar = (ProgressBar) groupSingleScheduleList.findViewById(R.id.progress);
        if(borderVisibility){
            progressBar.setVisibility(View.VISIBLE);
        }else{
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected List<DayGroup> doInBackground(String... params) {
        List<DayGroup> dayGroups = new ArrayList<>();
        // params must hold the calendar id and then the from-date, and both are added to the query
        // string exactly as given.
        String calendarId = params[0];
        String fromDate = params[1];
        String listNextPhraseUrl = "http://api.groupcal.example/schedule/listGroupCalendarNextPhrase.do?calendarId="+ calendarId+"&fromDate="+fromDate;
        String listExpirePhraseUrl = "http://api.groupcal.example/schedule/listGroupCalendarExpirePhrase.do?calendarId="+ calendarId+"&fromDate="+fromDate;
        String response = "" ;
        // The first load uses the NextPhrase endpoint and later loads use ExpirePhrase.
        if(activity.firstLoad){
            response =  HttpRequestUtil.httpGet(activity, listNextPhraseUrl);
        }else{
            response =  HttpRequestUtil.httpGet(activity, listExpirePhraseUrl);
        }
        // A null or empty response skips all parsing, and the task returns an empty list.
        if(response != null && !response.equals("")){
             try {
                 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                 JSONObject jsonObject = new JSONObject(response);
                 // Only one paging date is read: if "previous" is present, "next" is ignored. A
                 // JSON or yyyy-MM-dd parse failure is logged, the dates stay unchanged, and the
                 // day list is still parsed below.
                 if(jsonObject.has("previous")){
                     Date date = dateFormat.parse(jsonObject.getString("previous"));
                     activity.previousPageDate.setTime(date);
                 }else if(jsonObject.has("next")){
                     Date date = dateFormat.parse(jsonObject.getString("next"));
                     activity.nextPageDate.setTime(date);
                 }
             } catch (JSONException e) {
                 e.printStackTrace();
             } catch (ParseException e) {
                 e.printStackTrace();
             }
             //当前日程日历
            activity.dayListResponse = DayListResponse.parseCalendarList(activity, response, false);

        }
        // Days with null or no items are skipped, so no header is made without rows under it.
        if (response != null && !response.equals("") && activity.dayListResponse != null) {
            if(activity.dayListResponse != null && activity.dayListResponse.getDateGroups() != null && activity.dayListResponse.getDateGroups().size() > 0) {
                for (int i = 0; i < activity.dayListResponse.getDateGroups().size(); i++) {
                    DayEntry dayEntry = activity.dayListResponse.getDateGroups().get(i);
                    DayGroup dayGroup = new DayGroup();
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dayEntry.getDate());
                    dayGroup.date = calendar;

                    List<Schedule> tempScheduleInGroup = new ArrayList<>();
                    if (dayEntry != null && dayEntry.getItems() != null && dayEntry.getItems().size() > 0) {
                        for (int j = 0; j < dayEntry.getItems().size(); j++) {
                            tempScheduleInGroup.add(dayEntry.getItems().get(j).schedule);
                        }
                        Collections.sort(tempScheduleInGroup, new ScheduleComparator2(this));
                        // The sorted schedules are turned into the adapter's display items for
                        // that day's calendar.
                        dayGroup.schedules = GroupAllScheduleList.convertSchedules(activity, tempScheduleInGroup, calendar);
                        dayGroups.add(dayGroup);
                    }
                }
            }
        }
        return dayGroups;
    }

    @Override
    protected void showDialog() {
        super.showDialog();
        // Cleared again in onPostExecute once the result is merged.
        activity.isLoading = true;
    }

    @Override
    protected void onPostExecute(List<DayGroup> result) {
        super.onPostExecute(result);
        progressBar.setVisibility(View.GONE);
        // The pull-to-refresh indicator stops whatever the result.
        activity.refresher.setRefreshing(false);
        if(result != null) {
            if (activity.scheduleList == null) {
                activity.scheduleList = new ArrayList<>();
            }
            activity.scheduleList.addAll(result);
            // New pages are appended, so re-sorting with GroupDayComparator restores day order
            // across all loaded pages before the adapter is told.
            activity.adapter.sortGroups(activity.scheduleList);
            activity.adapter.notifyDataSetChanged();
            activity.isLoading = false;
            /**
             * 加载上一页成功后,保持数据在原位置.
             */
            if (result != null && result.size() > 2) {
                if (!activity.firstLoad) {
                    final DayGroup dayGroup = result.get(result.size()-2);
                    if(dayGroup != null) {
                        int selectedPosition = activity.adapter.findPositionForDate(dayGroup.date);
                        activity.listView.setSelectionFromTop(selectedPosition, 0);
                    }
                }
            }
            activity.initAfterLayout();
            // The empty-state view is shown only while no groups at all are loaded.
            if(activity.scheduleList == null || activity.scheduleList.size() == 0){
                activity.noScheduleView.setVisibility(View.VISIBLE);
            }else{
                activity.noScheduleView.setVisibility(View.GONE);
            }

        }
    }
}
