/*
 * Static checks run before a birthday is saved. Each method shows a short Toast describing the
 * problem and returns false when its check fails, and returns true without any message otherwise,
 * so several checks can be evaluated in turn with only the failing one producing feedback.
 */
package com.sollerix.birthday.logic;

import android.content.Context;
import android.widget.Toast;

import com.sollerix.birthday.model.Birthday;
import com.sollerix.coco.R;
import com.sollerix.coco.entities.LunarConverter;

import java.util.Calendar;

public class BirthdayValidator {

	/***
	 * 用于保存之前校验
	 * @param context 用于弹出toast提示
	 * @param year 选定的年
	 * @param month 选定的月
	 * @param day 选定的日
	 * @return 如果未选日期，则返回false
     */
	public static boolean isDaySelected(Context context, int year, int month, int day) {
		boolean isValid = false;
		// Only day is inspected, and a day of zero or less is taken to mean no date was picked.
		if (day <= 0) {
			Toast.makeText(context, R.string.birthday_select_birthday3, Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * 校验日期是否是将来，用于保存之前校验
	 * @param context 用于弹出toast提示
	 * @param year 选定的年
	 * @param month 选定的月
	 * @param day 选定的日
	 * @param isLunar 是否是阴历
	 * @param isYearUnknown 是否是忽略年
	 * @return false说明日期不合法
     */
	public static boolean isNotFutureDate(Context context, int year, int month, int day, boolean isLunar, boolean isYearUnknown) {
		boolean isValid = true;
		Calendar calendar = Calendar.getInstance();
		// Moving the reference to 23:59:59 today lets a birthday dated today pass while any later
		// day fails.
		calendar.set(Calendar.HOUR_OF_DAY, 23);
		calendar.set(Calendar.MINUTE, 59);
		calendar.set(Calendar.SECOND, 59);
		if (day <= 0){
			isValid = false;
		} else {
			if (!isLunar) { //阳历
				// When the year is unknown the date is not compared at all and stays valid.
				if (!isYearUnknown) {
					Calendar selectedDate = Calendar.getInstance();
					selectedDate.set(year, month, day, 0, 0, 0);
					isValid = selectedDate.before(calendar);
				}
			} else { // 农历
				if (!isYearUnknown) {
					// The lunar month is passed 1-based to the converter, and the returned solar
					// month is shifted back to Calendar's 0-based index.
					int[] lunarDate = LunarConverter.lunarToSolar(year, month + 1, day);
					Calendar selectedDate = Calendar.getInstance();
					selectedDate.set(lunarDate[0], lunarDate[1] - 1, lunarDate[2], 0, 0, 0);
					isValid = selectedDate.before(calendar);
				}
			}
		}
		if (!isValid){
			Toast.makeText(context, R.string.birthday_future_birthday_not_allowed, Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}

	/***
	 * 校验日程重复，用于保存时的判断
	 * 在添加或者更改之前都必须判断防止出现姓名和日期都是一样的情况
	 * @param context 用于弹出toast提示
	 * @param birthday 要添加的日期
     * @return false说明已存在重复
     */
	public static boolean isNotDuplicate(Context context, Birthday birthday) {
		boolean isNotDuplicate = false;
		// Whether two birthdays count as the same is decided entirely by
		// AlarmScheduler.birthdayExists.
		if (AlarmScheduler.getInstance(context).birthdayExists(birthday)) {
			Toast.makeText(context, R.string.birthday_duplicated_birthday, Toast.LENGTH_SHORT).show();
		} else {
			isNotDuplicate = true;
		}
		return isNotDuplicate;
	}

	public static boolean isNameValid(Context context, String name) {
		boolean isNameValid = false;
		// Whitespace-only names are rejected, but the 50-character limit counts the untrimmed
		// length.
		if (name == null || name.trim().equals("")) {
			Toast.makeText(context, R.string.birthday_input_name, Toast.LENGTH_SHORT).show();
		} else if (name.length() > 50) {
			Toast.makeText(context, R.string.birthday_max_name_lengh, Toast.LENGTH_SHORT).show();
		} else {
			isNameValid = true;
		}
		return isNameValid;
	}
}
