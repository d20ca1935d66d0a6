package com.sollerix.coco.infolist;

import com.sollerix.android.calendar365.calendar.repeat.PinyinHelper;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.logic.DaysUntilCalculator;

import java.util.Calendar;
import java.util.Comparator;

// Orders birthdays by days remaining, then by the converted note text
final class BirthdayComparator implements Comparator {
	
	/**
	 * Every day count is measured from this one calendar, so all comparisons share a reference
	 * point.
	 */
	final Calendar calendar;

	BirthdayComparator(Calendar calendar1) {
		calendar = calendar1;
	}

	public int compareBirthdays(Birthday birthday, Birthday birthday1) {
		DaysUntilCalculator daysuntilcalculator = new DaysUntilCalculator(
				calendar, birthday);
		int i = daysuntilcalculator.getDaysUntil();
		DaysUntilCalculator daysuntilcalculator1 = new DaysUntilCalculator(
				calendar, birthday1);
		int j = daysuntilcalculator1.getDaysUntil();
		// Equal day counts fall back to comparing the notes converted by PinyinHelper. Subtracting
		// the counts assumes they stay far from int overflow.
		if (i == j)
			return PinyinHelper.toPinyin(birthday.getNote()).compareTo(
					PinyinHelper.toPinyin(birthday1.getNote()));
		else
			return i - j;
	}

	/**
	 * Raw Comparator; anything other than a Birthday throws ClassCastException.
	 */
	public int compare(Object obj, Object obj1) {
		Birthday birthday = (Birthday) obj;
		Birthday birthday1 = (Birthday) obj1;
		return compareBirthdays(birthday, birthday1);
	}
}
