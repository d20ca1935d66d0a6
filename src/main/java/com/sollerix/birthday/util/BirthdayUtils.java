/*
 * Date and display helpers for birthdays. Ages come from getAgeAt, which compares a birth date
 * with a given day in solar or lunar terms and returns UNKNOWN_AGE when the year is unknown;
 * getAgeNextBirthday feeds it the day found by DaysUntilCalculator. solarToMillis and
 * lunarToMillis turn a stored year, 0-based month and day into a 09:00 local timestamp, using a
 * placeholder year when the year is 0. The format methods build localized labels and spannable
 * text from ages and day offsets.
 */
package com.sollerix.birthday.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.sollerix.birthday.logic.DaysUntilCalculator;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.model.Reminder;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarConverter;
import com.sollerix.coco.entities.LunarDate;

import java.util.Calendar;
import java.util.List;

public class BirthdayUtils {
	
	/**
	 * Sentinel returned by getAgeAt for unknown years; formatAgeLabel and formatShortAgeLabel
	 * treat it like any negative age.
	 */
	public static int UNKNOWN_AGE = Integer.MIN_VALUE;
	
	public static int getAge(Context context, int birthYear, int birthMonth, int birthDate, boolean lunar) {
		return getAgeAt(context, Calendar.getInstance(), birthYear, birthMonth, birthDate, lunar);
	}

	/**
	 * 返回和某一天相比的年龄
	 * @param date 一般传今天
	 * @return 返回表示年龄
     */
	public static int getAgeAt(Context context, Calendar date, int birthYear, int birthMonth, int birthDate, boolean lunar) {
		if (birthYear <= 0) { // 说明忽略年这一属性
			return UNKNOWN_AGE;
		}
		// The passed Calendar is changed in place: its time moves to 23:59:59, so a birthday
		// falling on that day counts as already reached.
		date.set(Calendar.HOUR_OF_DAY, 23);
		date.set(Calendar.MINUTE, 59);
		date.set(Calendar.SECOND, 59);
		Calendar birthDay = Calendar.getInstance();
		if(!lunar) {
			// Reading YEAR back forces normalization, so overflowing month or day values are
			// folded into the birth year before it is used. Example: for someone born in month
			// index 5 on day 10 and checked on month index 5, day 9, 34 years later, the birthday
			// is still after the check date, which gives 33.
			birthDay.set(birthYear, birthMonth, birthDate);
			int normalizedBirthYear = birthDay.get(Calendar.YEAR);
			birthDay.set(Calendar.YEAR, date.get(Calendar.YEAR));
			if(birthDay.after(date)){
				//今年生日还没过,年龄需要减一
				return date.get(Calendar.YEAR) - normalizedBirthYear -1;
			}else{
				//今年生日已经过了,年龄为今年减去出生年
				return date.get(Calendar.YEAR)-normalizedBirthYear;
			}
		}else{
			LunarDate lunarDay = new LunarDate(date);
			//生日月大于今日月,或者生日月等于今日月而生日日大于今日日,说明今年生日还没过,年龄要减一
			if((birthMonth == lunarDay.getMonth() && birthDate > lunarDay.getDay()) || birthMonth > lunarDay.getMonth()){
				return lunarDay.getYear()-birthYear-1;
			}
			return lunarDay.getYear()-birthYear;
		}
	}

	public static long solarToMillis(int birthYear, int birthMonth, int birthDate) {
		Calendar calendar = Calendar.getInstance();
		// A year of 0 means unknown, and 2000 is used in its place so the month and day still give
		// a valid timestamp.
		calendar.set(Calendar.YEAR, birthYear == 0 ? 2000 : birthYear);
		calendar.set(Calendar.MONTH, birthMonth);
		calendar.set(Calendar.DAY_OF_MONTH, birthDate);
		calendar.set(Calendar.HOUR_OF_DAY, 9);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * Sizes are 22 * density pixels, which is 22dp.
	 */
	public static SpannableStringBuilder formatUpcoming(Context context, int age, int daysUntil) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		float scale = context.getResources().getDisplayMetrics().density;
		// A positive age is placed between the day offset and the age suffix; otherwise only the
		// offset and a generic suffix are shown.
		if(age>0){
			builder.append(formatDayOffset(context, daysUntil));
			builder.append(" " + age + " ");
			builder.append(context.getString(R.string.birthday_footer_text33));
			builder.setSpan(new AbsoluteSizeSpan((int) (22*scale)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}else{
			builder.append(formatDayOffset(context, daysUntil));
			builder.append(context.getString(R.string.birthday_birth2));
			builder.setSpan(new AbsoluteSizeSpan((int) (22*scale)), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return builder;
	}

	public static String formatAgeLabel(Context context, int ageTurning) {
		// Zero and negative values, including UNKNOWN_AGE, get separate fixed labels.
		if(ageTurning>0){
			return String.format(context.getString(R.string.birthday_age), ageTurning);
		}else if(ageTurning == 0){
			return context.getString(R.string.birthday_birth);
		}else{
			return context.getString(R.string.birthday_birthday);
		}
	}

	public static Calendar dateAfterDays(int days) {
		Calendar after = Calendar.getInstance();
		after.add(Calendar.DAY_OF_MONTH, days);
		return after;
	}

	public static boolean hasDefaultReminder(Birthday birthday) {
		List<Reminder> reminders = birthday.getReminders();
        // A birthday without a reminder list has no default reminder; otherwise one reminder at
        // any of the four standard lead times is enough to return true.
        if(reminders == null) {
            return false;
        }
		long beforeMinutes;
		for(Reminder remind : reminders) {
			beforeMinutes = remind.getBeforeMinutes();
			if(beforeMinutes == 24 * 60L || // 24小时提前
					beforeMinutes == 3 * 24 * 60L || // 3天
					beforeMinutes == 7 * 24 * 60L || // 7天
					beforeMinutes == 0L // 当天
					) {
				return true;
			}
		}
		return false;
	}

	public static int getAgeNextBirthday(Context context, int birthYear, int birthMonth, int birthDate, boolean lunar) {
		Birthday birthday = new Birthday();
		birthday.setStatus(birthYear);
		birthday.setOffset(birthMonth);
		birthday.setOrder(birthDate);
		// DaysUntilCalculator reads this temporary Birthday, so it uses the same field mapping as
		// ImportBirthdaysTask: status, offset and order hold year, month and day, and year is 1
		// when the year is unknown.
		birthday.setYear(birthYear <= 0 ? 1 : 0);
		birthday.setCalendarType(lunar ? "L" : "S");
		// 从今天开始算
		DaysUntilCalculator calculator = new DaysUntilCalculator(Calendar.getInstance(), birthday);
		int days = calculator.getDaysUntil();
		Calendar nextBirthday = Calendar.getInstance();
		nextBirthday.add(Calendar.DAY_OF_MONTH, days);
		// Passing the date of the next birthday gives the age being turned, not the current age;
		// an unknown year still yields UNKNOWN_AGE.
		return BirthdayUtils.getAgeAt(context, nextBirthday, birthYear, birthMonth, birthDate, lunar);
	}

	public static long lunarToMillis(int birthYear, int birthMonth, int birthDate) {
		// For an unknown year 2001 stands in. A day 30 needs a lunar month that has 30 days, so
		// the year steps back until month birthMonth + 1 is long enough for the converter.
		if (birthYear == 0) {
			birthYear = 2001;
			if(birthDate==30) {
				while(LunarDate.getMonthDays(birthYear, birthMonth+1)!=30) {
					birthYear--;
				}
			}
		}
		// The converter takes and returns 1-based months, hence the +1 going in and the -1 coming
		// out.
		int[] solarDate = LunarConverter.lunarToSolar(birthYear, birthMonth + 1, birthDate);
		Calendar birthday = Calendar.getInstance();
		birthday.set(Calendar.YEAR, solarDate[0]);
		birthday.set(Calendar.MONTH, solarDate[1]-1);
		birthday.set(Calendar.DAY_OF_MONTH, solarDate[2]);
		birthday.set(Calendar.HOUR_OF_DAY, 9);
		birthday.set(Calendar.MINUTE, 0);
		birthday.set(Calendar.SECOND, 0);
		birthday.set(Calendar.MILLISECOND, 0);
		return birthday.getTimeInMillis();
	}

	public static String formatShortAgeLabel(Context context, int ageTurning) {
		// Unlike formatAgeLabel, zero is not singled out here and shares the generic label with
		// negative ages.
		if (ageTurning > 0) {
			return String.format(context.getString(R.string.birthday_age), ageTurning);
		} else {
			return context.getString(R.string.birthday_birthday);
		}
	}

	/**
	 * 如果今天是生日
     */
	public static SpannableStringBuilder formatTodayBirthday(Context context, int turn) {
		SpannableStringBuilder result = new SpannableStringBuilder();
    	float scale = context.getResources().getDisplayMetrics().density;
    	if(turn>0){
    		result.append(String.format(context.getString(R.string.birthday_today_birthday_with_age), turn));
    		result.setSpan(new AbsoluteSizeSpan((int) (22*scale)), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}else{
    		result.append(context.getString(R.string.birthday_today_birthday));
    		result.setSpan(new AbsoluteSizeSpan((int) (22*scale)), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	return result;
	}

	public static String formatBirthdayDate(Context context, int year, int month, int day, boolean isLunar) {
		String birthDate;
		// A year of 0 selects the year-less pattern; months are stored 0-based and are shown or
		// named 1-based.
		if(isLunar){
			if(year == 0){
	    		birthDate = String.format(context.getString(R.string.birthday_lunar_date_ignore_year), 
	    				LunarDate.getMonthName(month+1), 
	    				LunarDate.getDayName(day));
	    	}else{
	    		birthDate = String.format(context.getString(R.string.birthday_lunar_date), 
	    				year+"",  LunarDate.getMonthName(month+1), LunarDate.getDayName(day));
	    	}
		}else{
			if(year == 0){
	    		birthDate = String.format(context.getString(R.string.birthday_solar_date_ignore_year), (month+1)+"", day+"");
	    	}else{
	    		birthDate = String.format(context.getString(R.string.birthday_solar_date), year+"", (month+1)+"", day+"");
	    	}
		}
		return birthDate;
	}
	
	public static SpannableStringBuilder formatDayOffset(Context context, int dayOffset) {
    	SpannableStringBuilder result = new SpannableStringBuilder();
    	float scale = context.getResources().getDisplayMetrics().density;
    	// Offsets of 0 and 1 get the words for today and tomorrow, and any other offset, including
    	// a negative one, is printed as a number followed by the days-after suffix.
    	if(dayOffset == 0){
    		result.append(context.getString(R.string.birthday_today));
    		result.setSpan(new AbsoluteSizeSpan((int) (22*scale)), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}else if(dayOffset == 1) {
    		result.append(context.getString(R.string.birthday_tomorrow));
    		result.setSpan(new AbsoluteSizeSpan((int) (22*scale)), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	} else {
    		result.append(""+ dayOffset);
    		result.append(context.getString(R.string.birthday_days_after));
    		result.setSpan(new AbsoluteSizeSpan((int) (22*scale)), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	return result;
	}

	public static String formatMonthDay(Context context, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
    	// Calendar months are 0-based, so 1 is added for display.
    	int month = calendar.get(Calendar.MONTH)+1;
    	int day = calendar.get(Calendar.DAY_OF_MONTH);
		return String.format(context.getString(R.string.birthday_date), month, day);
	}

	public static String formatWeekday(Context context, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
    	int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is used directly as the index,
		// so the array is read at positions 1 to 7.
		return context.getResources().getStringArray(R.array.birthday_week)[weekday];
	}
}
