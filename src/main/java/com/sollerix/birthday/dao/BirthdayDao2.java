/*
 * Reads and writes birthday records through a content provider at one fixed URI, translating
 * between the provider's columns and Birthday fields, with the month stored 1-based in the
 * provider and 0-based on the object. Queries build SQL selection strings and then either map a
 * single row with cursorToBirthday, which closes the cursor itself, or collect every row with
 * readBirthdays, whose caller must close the cursor. The list queries and countBirthdays skip rows
 * whose syncstate is 'd' in either case. Insert, update and deleteAll send the
 * "coco.action.birthday.update" broadcast so listeners can reload; deleteById and clearSyncState
 * send none.
 */
package com.sollerix.birthday.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sollerix.birthday.model.Birthday;
import com.sollerix.coco.entities.LunarDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BirthdayDao2 {

	/**
	 * Fetched in the constructor; each public query re-fetches it from context if it has become
	 * null.
	 */
	ContentResolver resolver;
	private Context context;

	public BirthdayDao2(Context context) {
		this.context = context;
		resolver = context.getContentResolver();
	}

	// 列与字段对应：uuid→name，name→note，note→category
	// birthdaytime→birthDate，islunar→calendarType（L 农历，S 阳历）
	// syncstate→repeatFlag，created→createTime，modified→updateTime
	// isignoreyear→ignoreYear，ownerid→remindTime，mobile→tag，sex→remindType
	// year→status，month→offset（库中从1开始，对象中从0开始），day→order
	private Birthday cursorToBirthday(Cursor cursor) {
		// Expects a non-null cursor. An empty result closes the cursor and returns null; with
		// several rows only the first is mapped. The cursor is closed on both paths, so callers
		// must not reuse it.
		Birthday birthday = null;
		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		}
		cursor.moveToFirst();
		int id = cursor.getColumnIndexOrThrow("_id");
		int name = cursor.getColumnIndexOrThrow("uuid");
		int note = cursor.getColumnIndexOrThrow("name");
		int birthDate = cursor
				.getColumnIndexOrThrow("birthdaytime");
		int calendarType = cursor
				.getColumnIndexOrThrow("islunar");
		int category = cursor
				.getColumnIndexOrThrow("note");
		int repeatFlag = cursor
				.getColumnIndexOrThrow("syncstate");
		int createTime = cursor
				.getColumnIndexOrThrow("created");
		int updateTime = cursor
				.getColumnIndexOrThrow("modified");
		int ignoreYear = cursor
				.getColumnIndexOrThrow("isignoreyear");
		int remindTime = cursor
				.getColumnIndexOrThrow("ownerid");
		int tag = cursor.getColumnIndexOrThrow("mobile");
		int remindType = cursor
				.getColumnIndexOrThrow("sex");
		int year = cursor.getColumnIndexOrThrow("year");
		int month = cursor.getColumnIndexOrThrow("month");
		int day = cursor.getColumnIndexOrThrow("day");
		birthday = new Birthday();
		birthday.setId(cursor.getLong(id));
		birthday.setName(cursor.getString(name));
		birthday.setNote(cursor.getString(note));
		birthday.setBirthDate(new Date(cursor.getLong(birthDate)));
		birthday.setCalendarType(cursor.getString(calendarType));
		birthday.setCategory(cursor.getString(category));
		birthday.setRepeatFlag(cursor.getString(repeatFlag));
		birthday.setCreateTime(new Date(cursor.getLong(createTime)));
		birthday.setUpdateTime(new Date(cursor.getLong(updateTime)));
		// The isignoreyear column fills the year field here, and insertBirthday and updateBirthday
		// write getYear() back to the same column, so the mapping round-trips.
		birthday.setYear(cursor.getInt(ignoreYear));
		birthday.setRemindTime(cursor.getInt(remindTime));
		birthday.setTag(cursor.getString(tag));
		birthday.setRemindType(cursor.getInt(remindType));
		birthday.setStatus(cursor.getInt(year));
		// The stored month is 1-based, so a stored 3 becomes offset 2; the writers add the 1 back.
		birthday.setOffset(cursor.getInt(month) - 1);
		birthday.setOrder(cursor.getInt(day));
		cursor.close();
		return birthday;
	}

	/**
	 * Adds one Birthday per row in cursor order and leaves the cursor open for the caller to
	 * close. An empty cursor counts as after-last at once, so nothing is added.
	 */
	private void readBirthdays(Cursor cursor, List<Birthday> birthdays) {
		int id = cursor.getColumnIndexOrThrow("_id");
		int name = cursor.getColumnIndexOrThrow("uuid");
		int note = cursor.getColumnIndexOrThrow("name");
		int birthDate = cursor
				.getColumnIndexOrThrow("birthdaytime");
		int calendarType = cursor
				.getColumnIndexOrThrow("islunar");
		int category = cursor
				.getColumnIndexOrThrow("note");
		int repeatFlag = cursor
				.getColumnIndexOrThrow("syncstate");
		int createTime = cursor
				.getColumnIndexOrThrow("created");
		int updateTime = cursor
				.getColumnIndexOrThrow("modified");
		int ignoreYear = cursor
				.getColumnIndexOrThrow("isignoreyear");
		int remindTime = cursor
				.getColumnIndexOrThrow("ownerid");
		int tag = cursor.getColumnIndexOrThrow("mobile");
		int remindType = cursor
				.getColumnIndexOrThrow("sex");
		int year = cursor.getColumnIndexOrThrow("year");
		int month = cursor.getColumnIndexOrThrow("month");
		int day = cursor.getColumnIndexOrThrow("day");

		Birthday birthday;
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			birthday = new Birthday();
			birthday.setId(cursor.getLong(id));
			birthday.setName(cursor.getString(name));
			birthday.setNote(cursor.getString(note));
			birthday.setBirthDate(new Date(cursor.getLong(birthDate)));
			birthday.setCalendarType(cursor.getString(calendarType));
			birthday.setCategory(cursor.getString(category));
			birthday.setRepeatFlag(cursor.getString(repeatFlag));
			birthday.setCreateTime(new Date(cursor.getLong(createTime)));
			birthday.setUpdateTime(new Date(cursor.getLong(updateTime)));
			birthday.setYear(cursor.getInt(ignoreYear));
			birthday.setRemindTime(cursor.getInt(remindTime));
			birthday.setTag(cursor.getString(tag));
			birthday.setRemindType(cursor.getInt(remindType));
			birthday.setStatus(cursor.getInt(year));
			birthday.setOffset(cursor.getInt(month) - 1);
			birthday.setOrder(cursor.getInt(day));
			birthdays.add(birthday);
			cursor.moveToNext();
		}
	}

	public int countBirthdays(String name, int year, int month, int day,
			String calendarType) {
		int count = 0;
		// Upper-casing the argument and comparing against UPPER(islunar) makes the calendar type
		// match regardless of case. A null calendarType throws here.
		calendarType = calendarType.toUpperCase();
		if(resolver == null) resolver = context.getContentResolver();
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		// Name and calendar type are bound as arguments, while the numbers are concatenated. The
		// month is taken 0-based, so month 0 is matched against stored month 1.
		String where = "name = ? and year="
				+ year + " and month=" + (month + 1) + " and day=" + day
				+ " and LOWER(syncstate) <> 'd' and UPPER(islunar) = ?";
		String[] whereArgs = new String[] { name, calendarType };
		Cursor cursor = resolver.query(uri, null, where, whereArgs, null);
		if (cursor != null) {
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}

	/**
	 * getBirthDate, getCreateTime and getUpdateTime must be non-null, since getTime() is called on
	 * each. The id column is left to the provider and read back from the returned Uri.
	 */
	public long insertBirthday(Birthday birthday) {
		ContentValues values = new ContentValues();
		values.put("uuid", birthday.getName());
		values.put("name", birthday.getNote());
		values.put("birthdaytime", birthday.getBirthDate()
				.getTime());
		values.put("islunar",
				birthday.getCalendarType());
		values.put("note", birthday.getCategory());
		values.put("syncstate", birthday.getRepeatFlag());
		values.put("created", birthday.getCreateTime()
				.getTime());
		values.put("modified", birthday.getUpdateTime()
				.getTime());
		values.put("isignoreyear", birthday.getYear());
		values.put("ownerid", birthday.getRemindTime());
		values.put("mobile", birthday.getTag());
		values.put("sex", birthday.getRemindType());
		values.put("year", birthday.getStatus());
		values.put("month", birthday.getOffset() + 1);
		values.put("day", birthday.getOrder());
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		Uri result = context.getContentResolver().insert(uri, values);
		// The last path segment of the returned Uri is parsed as the new row id.
		long insertId = Long.parseLong(result.getLastPathSegment());
		// The broadcast goes out only when the parsed id is positive.
		if (insertId > 0) {
			Intent intent = new Intent("coco.action.birthday.update");
			context.sendBroadcast(intent);
		}
		return insertId;
	}

	public Birthday getBirthdayByUuid(String name) {
		if(resolver == null) resolver = context.getContentResolver();
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		String where = "uuid = ?";
		Cursor cursor = resolver.query(uri, null, where, new String[] { name }, null);
		return cursorToBirthday(cursor);
	}

	/**
	 * Matches solar rows by the Gregorian month and day of date, and lunar rows by the lunar month
	 * and day computed from the same date. A row also has to have a stored year of 0 or a birth
	 * year not after the current year in its own calendar. Example: for 2024-03-05, solar rows
	 * need month = 3, day = 5 and year 0 or at most 2024.
	 */
	public List<Birthday> getBirthdaysOn(Calendar date) {
		List<Birthday> birthdays = new ArrayList<Birthday>();
		int year = date.get(Calendar.YEAR);
		int month = date.get(Calendar.MONTH) + 1;
		int day = date.get(Calendar.DAY_OF_MONTH);
		LunarDate ld = new LunarDate(date);
		int lyear = ld.getYear();
		// The lunar month is shifted by one to match the 1-based stored month.
		int lmonth = ld.getMonth() + 1;
		int lday = ld.getDay();
		if(resolver == null) resolver = context.getContentResolver();
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		String solar = "( (year = 0 or year <= " + year
				+ ")  and month = " + month + " and day = " + day
				+ " and UPPER(islunar) = 'S') ";
		String lunar = "( (year = 0 or year <= " + lyear
				+ ")  and month = " + lmonth + " and day = " + lday
				+ " and UPPER(islunar) = 'L') ";
		String where = " ( " + solar + " or " + lunar + " )  and LOWER(syncstate) <> 'd' ";
		Cursor cursor = resolver.query(uri, null, where, null, null);
		if (cursor != null) {
			readBirthdays(cursor, birthdays);
			cursor.close();
		}
		return birthdays;
	}

	/**
	 * Returns non-deleted birthdays whose month and day fall between first and last inclusive,
	 * judged in each row's own calendar. The start year plays no part, and the end date's year
	 * only drives the final filter.
	 */
	public List<Birthday> getBirthdaysBetween(Calendar first, Calendar last) {
		List<Birthday> birthdays = new ArrayList<Birthday>();
		int month1 = first.get(Calendar.MONTH)+1;
		int day1 = first.get(Calendar.DAY_OF_MONTH);
		int month2 = last.get(Calendar.MONTH)+1;
		int day2 = last.get(Calendar.DAY_OF_MONTH);
		int year2 = last.get(Calendar.YEAR);
		LunarDate ld1=new LunarDate(first);
		int lmonth1 = ld1.getMonth()+1;
		int lday1 = ld1.getDay();
		LunarDate ld2=new LunarDate(last);
		int lyear2 = ld2.getYear();
		int lmonth2 = ld2.getMonth()+1;
		int lday2 = ld2.getDay();
		// The leapMonth > 0 check keeps a zero result from ever matching lmonth2.
		int leapMonth = LunarDate.getLeapMonth(ld2.getYear());
		// 处于闰月时放宽农历日的范围
		if((lmonth2 == leapMonth && leapMonth>0) || ld2.isLeapMonth()) {
			// With the day bounds widened to 1 and 30, a range whose lunar months are equal covers
			// that whole month.
			lday1 = 1;
			lday2 = 30;
		}
		if(resolver == null) resolver = context.getContentResolver();
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		// When the start month and day do not come after the end, both bounds must hold (AND).
		// Otherwise the range wraps past the year end, and either bound is enough (OR). Example:
		// Mar 1 to Mar 31 gives the AND form. Dec 20 to Jan 10 gives (month 12 and day >= 20) or
		// (month 1 and day <= 10).
		String solar = month1<=month2&&(month1!=month2||day1<=day2) ?
				"( ((month = "+ month1 + " and day >= "+ day1 + ") or (month > " + month1 +")) and "
				+ "  ((month = "+ month2 + " and day <= "+ day2 + ") or (month < " + month2 +")) "
				+ "and UPPER(islunar) = 'S' ) " :
					"( ( ((month = "+ month1 + " and day >= "+ day1 + ") or (month > " + month1 +")) or "
					+ " ((month = "+ month2 + " and day <= "+ day2 + ") or (month < " + month2 +")) ) "
					+ "and UPPER(islunar) = 'S' ) ";
		// Uses the same wrap rule as the solar clause, applied to the lunar month and day of first
		// and last.
		String lunar = lmonth1<=lmonth2&&(lmonth1!=lmonth2||lday1<=lday2) ?
				"( ((month = "+ lmonth1 + " and day >= "+ lday1 + ") or (month>" + lmonth1 +")) and "
				+ "  ((month = "+ lmonth2 + " and day <= "+ lday2 + ") or (month < " + lmonth2 +")) "
				+ "and UPPER(islunar) = 'L') " :
					"( ( ((month = "+ lmonth1 + " and day >= "+ lday1 + ") or (month>" + lmonth1 +")) or "
					+ "  ((month = "+ lmonth2 + " and day <= "+ lday2 + ") or (month < " + lmonth2 +")) ) "
					+ "and UPPER(islunar) = 'L') ";
		String where = "(" + solar + " or " + lunar + ") "
						+ "and LOWER(syncstate) <> 'd' ";
		
		Cursor cursor = resolver.query(uri, null, where, null, null);
		if(cursor != null){
			readBirthdays(cursor,birthdays);
			// 去掉出生日期晚于区间结束日期的生日
			for(int i=birthdays.size()-1;i>=0;i--)
			{
				Birthday b = birthdays.get(i);
				// A status of 0 means no stored year, so such rows are always kept.
				if(b.getStatus()!=0)
				{
					if(b.getCalendarType().equalsIgnoreCase("L"))
					{
						// A lunar row is compared with the lunar year, month and day of last.
						// Example: with lyear2 2024 and lmonth2 5, a row with status 2024 and
						// offset 5 (month 6) is dropped.
						if(b.getStatus() > lyear2 || (b.getStatus() == lyear2 && b.getOffset() + 1 > lmonth2)
								|| (b.getStatus() == lyear2 && b.getOffset() + 1 == lmonth2 && b.getOrder() > lday2)){
							birthdays.remove(i);
						}
					}
					else
						if(b.getStatus() > year2 || (b.getStatus() == year2 && b.getOffset() + 1 > month2)
								|| (b.getStatus() == year2 && b.getOffset() + 1 ==month2 && b.getOrder() > day2)){
							birthdays.remove(i);
						}
				}
			}
			cursor.close();
		}
		return birthdays;
	}

	public void deleteAll(){
		if(resolver == null) resolver = context.getContentResolver();
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		// Passes no selection, so every row goes, including those marked 'd'. The broadcast is
		// sent without checking how many rows were removed.
		resolver.delete(uri, null, null);
		Intent intent = new Intent("coco.action.birthday.update");
		context.sendBroadcast(intent);
	}
	
	public void deleteById(long id){
		if(resolver == null) resolver = context.getContentResolver();
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		resolver.delete(uri, "_id = " + id, null);
	}

	/**
	 * values go to the provider as given, with column names and no Birthday mapping. A null value
	 * set returns without touching the provider.
	 */
	public void updateById(long id, ContentValues values){
		if(values == null)
			return;
		if(resolver == null) resolver = context.getContentResolver();
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		int result = resolver.update(uri, values, "_id = " + id, null);
		if(result > 0){
			Intent intent = new Intent("coco.action.birthday.update");
			context.sendBroadcast(intent);
		}
	}
	
	public Birthday getBirthdayById(long id){
		if(resolver == null) resolver = context.getContentResolver();
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		String where = "_id = " + id;
		Cursor cursor = resolver.query(uri, null, where, null, null);
		return cursorToBirthday(cursor);
	}
	
	public List<Birthday> getAllBirthdays() {
		List<Birthday> birthdays = new ArrayList<Birthday>();
		if(resolver == null) resolver = context.getContentResolver();
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		String where = "LOWER(syncstate) <> 'd' ";
		Cursor cursor = resolver.query(uri, null, where, null, null);
		if(cursor != null){
			readBirthdays(cursor, birthdays);
			cursor.close();
		}
		return birthdays;
	}
	
	/**
	 * uuid and created are not written, so the row's identity key and creation time stay
	 * unchanged. The caller's object also gets its updateTime set to now as a side effect.
	 */
	public void updateBirthday(Birthday birthday) {
		ContentValues values = new ContentValues();
		values.put("name", birthday.getNote());
		values.put("birthdaytime", birthday.getBirthDate().getTime());
		values.put("islunar", birthday.getCalendarType());
		values.put("note", birthday.getCategory());
		birthday.setUpdateTime(new Date());
		values.put("modified", birthday.getUpdateTime().getTime());
		values.put("isignoreyear", birthday.getYear());
		values.put("ownerid", birthday.getRemindTime());
		values.put("syncstate", birthday.getRepeatFlag());
		values.put("mobile", birthday.getTag());
		values.put("sex", birthday.getRemindType());
		values.put("year", birthday.getStatus());
		values.put("month", birthday.getOffset() + 1);
		values.put("day", birthday.getOrder());
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		// The row is chosen by getId(), so an id that matches no row updates nothing and sends no
		// broadcast.
		int result = context.getContentResolver().update(uri, values,
				"_id = " + birthday.getId(), null);
		if(result > 0){
			Intent intent = new Intent("coco.action.birthday.update");
			context.sendBroadcast(intent);
		}
	}
	
	public void clearSyncState(long id){
		if(resolver == null) resolver = context.getContentResolver();
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		ContentValues v = new ContentValues();
		// Writing an empty syncstate takes the row out of both pending-sync checks below.
		v.put("syncstate", "");
		resolver.update(uri, v, "_id = " + id, null);
	}
	
	public boolean hasPendingSync(){
		if(resolver == null) resolver = context.getContentResolver();
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		// The result is only compared with zero, so only whether a non-empty, non-null syncstate
		// exists matters.
		String where = "syncstate != '' AND syncstate NOT NULL LIMIT 1";
		Cursor cursor = resolver.query(uri, null, where, null, null);
		int count = cursor.getCount();
		cursor.close();
		return (count > 0);
	}
	public int countPendingSync(){
		if(resolver == null) resolver = context.getContentResolver();
		String uriString = "content://com.sollerix.coco.birthday.provider.database/name/birthday";
		Uri uri = Uri.parse(uriString);
		// Under SQL comparison rules a NULL syncstate never satisfies != '', so such rows are not
		// counted. Rows marked 'd' are counted.
		String where = "syncstate != ''";
		Cursor cursor = resolver.query(uri, null, where, null, null);
		int count = cursor != null?cursor.getCount():0;
		if (cursor != null) cursor.close();
		return count;
	}

}
