/*
 * compare casts both objects to Birthday and passes them to compareBirthdays, which builds a
 * days-until calculator for each one against the shared calendar and subtracts the two counts.
 */
package com.sollerix.coco.infolist;

import com.sollerix.android.calendar365.calendar.repeat.PinyinHelper;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.logic.DaysUntilCalculator;

import java.util.Calendar;
import java.util.Comparator;

// Orders birthdays by days remaining, then by the converted note text
final class BirthdayComparator implements Comparator {
	
	/**
	 * Reference date used by every comparison; it must stay unchanged while a sort runs, or the
	 * order becomes inconsistent.
	 */
	final Calendar calendar;

	BirthdayComparator(Calendar calendar) {
		this.calendar = calendar;
	}

	public int compareBirthdays(Birthday birthday, Birthday other) {
		DaysUntilCalculator daysuntilcalculator = new DaysUntilCalculator(
				calendar, birthday);
		int i = daysuntilcalculator.getDaysUntil();
		DaysUntilCalculator otherCalculator = new DaysUntilCalculator(
				calendar, other);
		int j = otherCalculator.getDaysUntil();
		// With 3 and 10 days left, 3 - 10 = -7 puts the first birthday earlier; with 10 and 10,
		// the pinyin strings decide.
		if (i == j)
			return PinyinHelper.toPinyin(birthday.getNote()).compareTo(
					PinyinHelper.toPinyin(other.getNote()));
		else
			return i - j;
	}

	public int compare(Object obj, Object otherObj) {
		// A non-Birthday element in the sorted collection makes this cast throw
		// ClassCastException.
		Birthday birthday = (Birthday) obj;
		Birthday other = (Birthday) otherObj;
		return compareBirthdays(birthday, other);
	}
}
