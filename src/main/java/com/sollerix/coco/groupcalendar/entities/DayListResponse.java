/*
 * Turns a JSON schedule reply into Schedule objects, then groups them into DayEntry objects by day
 * label and sorts them by date. parseCalendarList first reads every item of data into a list. It
 * then buckets the items in a HashMap keyed by the text that formatDateLabel makes, marks each one
 * selected from LinkPrefs, and builds one DayEntry per key. A JSON or date parse failure turns the
 * whole result into null.
 */
package com.sollerix.coco.groupcalendar.entities;

import android.annotation.SuppressLint;
import android.content.Context;

import com.funambol.util.v;
import com.sollerix.android.calendar365.calendar.Schedule;
import com.sollerix.coco.items.schedule.SelectableSchedule;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.nd.CalendarUtils;
import com.sollerix.coco.g.LinkPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DayListResponse
{
  private List<DayEntry> dateGroups = new ArrayList();

  
  /**
   * Returns null for null or empty input, for a state other than ok, and for any JSONException or
   * ParseException, so one item missing a field such as id or uuid voids the whole list. A reply
   * with no data yields an empty response, not null.
   */
  public static DayListResponse parseCalendarList(Context context, String jsonString,boolean scheduleList)
  {
    if ((jsonString == null) || (jsonString.equals("")))
      return null;
    DayListResponse dayListResponse = new DayListResponse();
    // Maps label text to that day's SelectableSchedule list; a label holds the full date, so
    // schedules on one calendar day share a key.
    HashMap dateMap = new HashMap();
    LinkPrefs linkPrefs=new LinkPrefs(context);
    List schedules=new ArrayList();
   try
   {
     JSONObject obj = new JSONObject(jsonString);
     if((!obj.has("state"))||(obj.isNull("state"))||(!obj.getString("state").equals("ok")))
    	 return null;

     JSONArray data = null;

     if((obj.has("data"))&&(!obj.isNull("data"))){
    	 data = new JSONArray(obj.getString("data"));
        if((data != null) && (data.length() > 0))
        {
          for(int j = 0; j < data.length(); j++)
          {
            JSONObject jsonSchedule = data.getJSONObject(j);
            Schedule schedule=new Schedule();
            schedule.setScheduleId(jsonSchedule.getLong("id"));
            // Start times are read as minute-precision local times; any other layout throws
            // ParseException and fails the whole parse.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = dateFormat.parse(jsonSchedule.getString("start_time"));
            schedule.setStartDate(date);
           
            schedule.setTitle(jsonSchedule.getString("text"));
            schedule.setAllDay(jsonSchedule.getBoolean("allday_event"));
            schedule.setCalendarId(jsonSchedule.getLong("cid"));
            schedule.setTag(jsonSchedule.getString("calName"));
            if(jsonSchedule.has("startDesc")){
            	schedule.setDescription(jsonSchedule.getString("startDesc"));
            }
            if(jsonSchedule.has("endDesc")){
            	schedule.setTodoText(jsonSchedule.getString("endDesc"));
            }
            
            schedule.setUuid(jsonSchedule.getString("uuid"));
            // The optional durationStartTime is a date-only value stored as the end date, set only
            // when v.a returns false for it.
            if (jsonSchedule.has("durationStartTime")) {
				SimpleDateFormat durationStartdateFormat = new SimpleDateFormat(
						"yyyy-MM-dd");
				String dR = jsonSchedule.getString("durationStartTime");
				if (!v.a(dR))
					schedule.setEndDate(durationStartdateFormat
							.parse(dR));
			}
            
            schedules.add(schedule);
          }
        }
     }
     
     if(schedules.size()>0)
	   { 
	   for(int k = 0; k < schedules.size(); k ++)
       {
         Schedule schedule = (Schedule)schedules.get(k);
         
         String dateLabel = formatDateLabel(context,schedule.getStartDate());
         if (!dateMap.containsKey(dateLabel)) {
             dateMap.put(dateLabel, new ArrayList());
         }
         ArrayList dayItems = (ArrayList)dateMap.get(dateLabel);
         SelectableSchedule selectSchedule = new SelectableSchedule();
         selectSchedule.schedule = schedule;
         // The selected flag comes from LinkPrefs, looked up by the schedule's uuid.
         selectSchedule.selected = linkPrefs.hasSchedule(context, schedule.getUuid());
         
         dayItems.add(selectSchedule);
       }
	   for ( String label : (Set<String>) dateMap.keySet() ) {
           DayEntry dayEntry = new DayEntry(dayListResponse);
           dayEntry.setDateLabel(label);
           dayEntry.getItems().addAll((Collection) dateMap.get(label));
           // The group's date is the start of its first item in reply order, not the earliest in
           // time: items at 14:00 then 09:00 on one day give the day 14:00. Days still sort
           // correctly because all items in a group share the calendar day.
           dayEntry.getDate().setTime(dayEntry.getItems().get(0).schedule.getStartDate().getTime());
           dayListResponse.getDateGroups().add(dayEntry);
       }
	   // Needed because HashMap key order is arbitrary; compareTo orders the groups by the dates
	   // set above.
	   Collections.sort(dayListResponse.getDateGroups());
	   
	   }
     return dayListResponse;
	      
   }catch (JSONException e) {
	   e.printStackTrace();
   } catch (ParseException e) {
	   e.printStackTrace();
   }
    
   return null;
  }
  
  // 生成日期标题：日期后接“今天”或星期名
  @SuppressLint("SimpleDateFormat")
  public static String formatDateLabel(Context context,Date date)
  {
    if (date == null)
      return null;

  	String weekday="";
    String formattedDate=null;
    
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    int dayBetween = CalendarUtils.daysBetween(Calendar.getInstance(), calendar);

    if (Math.abs(dayBetween) <= 1)
    {
    	 CalendarUtils.getRelativeDayLabel(context, calendar);
    }
    Calendar today = Calendar.getInstance();
	// Counts the days between now and the date, as CalendarUtils computes them; zero makes the
	// suffix 今天 instead of the weekday name.
	int todayBetween = CalendarUtils.daysBetween(Calendar.getInstance(), calendar);
    if(Math.abs(todayBetween)==0){
    	weekday="今天";
   }
    else{
    	weekday = DateUtils.getWeekdayName(
    			 calendar.get(Calendar.DAY_OF_WEEK));
   }

    // The pattern gives year年month月day日 with zero-padded month and day, then a space and the
    // suffix, so two labels for one date made on different days differ only in that suffix.
    SimpleDateFormat desiredFormat = new SimpleDateFormat("yyyy"+"年"+"MM"+"月"+"dd"+"日");
    formattedDate = desiredFormat.format(calendar.getTime());
   
    formattedDate = formattedDate+ " "+weekday;
    
    return formattedDate;
  }


  public List<DayEntry> getDateGroups()
  {
    return this.dateGroups;
  }
}
