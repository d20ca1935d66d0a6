/*
 * Maps birth dates to zodiac string resources. getConstellationIndex places a month and day in one
 * of twelve date ranges, and getConstellationRes turns that index into a sign name. The Chinese
 * zodiac index comes from LunarCalendar, and getChineseZodiacRes maps it to an animal name.
 * Indices without a matching case fall back to a default string.
 */
package com.sollerix.birthday.util;

import android.content.Context;

import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarCalendar;

import java.util.Calendar;

public class ZodiacUtils {
	
	/* 
	 * 水瓶: 1.20 - 2.18
	 * 双鱼: 2.19 - 3.20
	 * 白羊: 3.21 - 4.19
	 * 金牛: 4.20 - 5.20
	 * 双子: 5.21 - 6.21
	 * 巨蟹: 6.22 - 7.22
	 * 狮子: 7.23 - 8.22
	 * 处女: 8.23 - 9.22
	 * 天秤: 9.23 - 10.23
	 * 天蝎: 10.24 - 11.22
	 * 射手: 11.23 - 12.21
	 * 摩羯: 12.22 - 1.19
	 */
	public static int getConstellationIndex(int beginMonth, int beginDay) {
		int type = 0;
		
        final Calendar nowCal = Calendar.getInstance();
        int year = nowCal.get(Calendar.YEAR);
        // Each entry is {start month, start day}, {end month, end day}, and its position is the
        // index returned; getConstellationRes reads the positions in the same order, starting with
        // the capricorn string at 0.
        int[][][] constellations =
        new int[][][]{
        		{{12,22},{1,19}},
        		{{1,20},{2,18}},
        		{{2,19},{3,20}},
        		{{3,21},{4,19}},
        		{{4,20},{5,20}},
        		{{5,21},{6,21}},
        		{{6,22},{7,22}},
        		{{7,23},{8,22}},
        		{{8,23},{9,22 }},
        		{{9,23},{10,23}},
        		{{10,24},{11,22}},
        		{{11,23},{12,21}}
        };
        
        Calendar today = (Calendar)nowCal.clone();
        Calendar start = (Calendar)nowCal.clone();
        Calendar end = (Calendar)nowCal.clone();
        // The table months go through Calendar.set exactly like beginMonth, and all three
        // Calendars use the current year, so every range is compared as instants within this year.
        // Example: beginMonth 2 and beginDay 25 fall between entry 2's start (2, 19) and its end
        // (3, 20 at 23:59:59), which returns 2.
        today.set(year, beginMonth, beginDay, 0, 0, 0);
        for (int i = 0; i < constellations.length; i++){
        	int startMonth = constellations[i][0][0];
        	int startDay = constellations[i][0][1];
        	int endMonth = constellations[i][1][0];
        	int endDay = constellations[i][1][1];
        	
        	start.set(year, startMonth, startDay, 0, 0, 0);
        	// Ending at 23:59:59 makes the last day of each range inclusive, and the first entry
        	// that contains the date wins.
        	end.set(year, endMonth, endDay, 23, 59, 59);
        	int startComparison = today.compareTo(start);
        	int endComparison = today.compareTo(end);
        	if (startComparison >= 0 && endComparison <= 0){
        		type = i;
        		break;
        	}
        }
        
        // If no range contains the date, 0 is returned and maps to the capricorn string.
        return type;
	}
	
	/***
	 * 通知农历转换类进行阳历转阴历操作
	 * 将新历转换为生肖
     */
	public static int getChineseZodiacIndex(Context context, int year, int month, int date){
		LunarCalendar lunarCalendar = new LunarCalendar(context);
		return lunarCalendar.getZodiacIndex(year, month, date);
	}

	/**
	 * 从index到字符串value的一种映射
     */
	public static int getConstellationRes(int beginMonth, int beginDay) {
		int index  = getConstellationIndex(beginMonth, beginDay);
		int res = R.string.birthday_horoscope_default;
		switch(index){
		case 0:
			res = R.string.birthday_capricorn; break;
		case 1:
			res = R.string.birthday_aquarius; break;
		case 2:
			res = R.string.birthday_pisces;  break;
		case 3:
			res = R.string.birthday_aries;  break;
		case 4:
			res = R.string.birthday_taurus;  break;
		case 5:
			res = R.string.birthday_gemini;  break;
		case 6:
			res = R.string.birthday_cancer;  break;
		case 7:
			res = R.string.birthday_leo;  break;
		case 8:
			res = R.string.birthday_virgo;  break;
		case 9:
			res = R.string.birthday_libra;  break;
		case 10:
			res = R.string.birthday_scorpio;  break;
		case 11:
			res = R.string.birthday_sagittarius;  break;
		}
		return res;
	}
	
	public static int getChineseZodiacRes(Context context, int index_year,int index_month,int index_date){
		int zodiac = getChineseZodiacIndex(context, index_year, index_month, index_date);
		int res = R.string.birthday_chinese_horoscope_default;
		// The index is expected in 0–11 order starting with the mouse, and any other value keeps
		// the default string.
		switch(zodiac){
		case 0:
			res = R.string.birthday_mouse; break;
		case 1:
			res = R.string.birthday_cow;  break;
		case 2:
			res = R.string.birthday_tiger;  break;
		case 3:
			res = R.string.birthday_rabbit;  break;
		case 4:
			res = R.string.birthday_dragon;  break;
		case 5:
			res = R.string.birthday_snake;  break;
		case 6:
			res = R.string.birthday_horse;  break;
		case 7:
			res = R.string.birthday_sheep;  break;
		case 8:
			res = R.string.birthday_monkey;  break;
		case 9:
			res = R.string.birthday_cock;  break;
		case 10:
			res = R.string.birthday_dog;  break;
		case 11:
			res = R.string.birthday_pig;  break;
		}
		return res;
	}
}
