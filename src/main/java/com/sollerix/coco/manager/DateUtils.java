/*
 * Static helpers that format times and weekday labels.
 */
package com.sollerix.coco.manager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {
	public static final String padTwoDigits(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
	
	/**
	 * Expects text with a colon; if it is longer than five chars it keeps the part between the
	 * first space and the last colon, then pads hour and minute, e.g. "Mon 9:5:00" → "9:5" →
	 * "09:5" → "09:05".
	 */
	public static final String normalizeTime(String time){
		if(time.length()>5)
			time = time.substring(time.indexOf(" ", 0)+1, time.lastIndexOf(":"));
		if(time.indexOf(":", 0)==1)
			time = "0" + time;
		if(time.length()-time.indexOf(":", 0)==2)
			time = time.substring(0, time.indexOf(":", 0)+1) + "0" + time.substring(time.indexOf(":", 0)+1);
		return time;	
	}
	
	public static SimpleDateFormat createDateFormat(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdf.setTimeZone(Calendar.getInstance().getTimeZone());
		return sdf;
	}
	
	public static final String getWeekdayName(int weekday){
		String weekdays[] = {"", "日", "一", "二", "三", "四", "五", "六"};
		return "周"+weekdays[weekday];
	}

	public static String getWeekdayNames(String weekDays) {
		if(weekDays == null)
			return "";
		String weekdays[] = {"", "日", "一", "二", "三", "四", "五", "六"};
		String out = "";
		// Reads one digit every two characters, so "1,3" yields the labels for 1 and 3; digits
		// must be 0–7, and 1 is Sunday as in Calendar.DAY_OF_WEEK.
		for(int i = 0;i < weekDays.length();i+=2){
			if(i>0)
				out += ",";
			out += weekdays[ weekDays.charAt(i) - '0' ];
		}
		return out;
	}
}
