/*
 * Reads almanac data from the huangli and caixi tables of the file DatabaseHelper prepares, with
 * days keyed as yyyyMMdd integers. Each public lookup builds its own DatabaseHelper, opens the
 * database, runs a query, copies what it needs out of the cursor and closes. The database, cursor
 * and count fields only carry the latest call's values. getDayInfo turns one day's row into a
 * HuangliInfo, getDaysBetween lists the days in a range whose yi or ji contains a keyword, and
 * getCaixiText joins the two caixi columns for a date string.
 */
package com.sollerix.huangli.data;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.sollerix.coco.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HuangliDao {

	private SQLiteDatabase database;
	private Cursor dayCursor;
	/**
	 * getCaixiText reads by position, so the text is data_xi first and data_cai second.
	 */
	private static final String[] caixiColumns = { "data_xi", "data_cai" };
	private Cursor listCursor;
	private int count = 0;

	/**
	 * day is a yyyyMMdd integer, for example 20140105. The bounds are inlined, keyword is bound, and
	 * "%keyword%" matches it anywhere inside yi. Rows come back ordered by day.
	 */
	public Cursor queryYi(int dateBegin, int dateEnd, String keyword,
			SQLiteDatabase db) {
		return db.query("huangli", new String[] {
				"day", "yi",
				"ji" }, "day >= "
				+ dateBegin + " AND day <= "
				+ dateEnd + " AND yi like ?", new String[] { "%" + keyword + "%" },
				null, null, "day", null);
	}
	/**
	 * The date is inlined as a number and matched exactly; getDayInfo uses only the first row
	 * returned.
	 */
	public Cursor queryDay(int date, SQLiteDatabase db) {
		return db.query("huangli", new String[] {
				"day", "xishen",
				"yi", "ji",
				"caishen", "chongsha",
				"fushen", "pengzubaiji",
				"shiershen", "taishen",
				"riwuxing", "xingxiu",
				"yangguishen", "yinguishen",
				"cai", "xi",
				"jishi" },
				"day = " + date, null, null, null, null,
				null);
	}

	/**
	 * Returns null when the database does not open, the query throws, or no row has this day.
	 * Otherwise each of the 16 text fields holds its column text or the localized none string.
	 */
	public HuangliInfo getDayInfo(int date, Context context) {
		HuangliInfo dayInfo = null;
		int index;
		// count is a field, so it must be reset here or it would carry over from the previous
		// call.
		count = 0;
		String none = context.getString(R.string.none);
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		database = dbHelper.openDatabase();
		if (dbHelper.getDatabase() != null) {
			dayCursor = null;
			try {
				dayCursor = queryDay(date, database);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (dayCursor != null) {
				if (dayCursor.getCount() > 0) {
					dayInfo = new HuangliInfo();
					dayCursor.moveToFirst();
					index = dayCursor.getColumnIndex("yi");
					// An empty column counts as absent: the field gets the none string and count
					// is not raised. The same test repeats for every column below.
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setYi(none);
					} else {
						dayInfo.setYi(dayCursor.getString(index));
						count++;
					}
					index = dayCursor.getColumnIndex("ji");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setJi(none);
					} else {
						dayInfo.setJi(dayCursor.getString(index));
						count++;
					}
					index = dayCursor.getColumnIndex("caishen");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setCaishen(none);
					} else {
						dayInfo.setCaishen(dayCursor.getString(index));
						count++;
					}
					index = dayCursor.getColumnIndex("xishen");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setXishen(none);
					} else {
						dayInfo.setXishen(dayCursor.getString(index));
						count++;
					}
					index = dayCursor.getColumnIndex("chongsha");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setChongsha(none);
					} else {
						dayInfo.setChongsha(dayCursor.getString(index));
						count++;
					}
					index = dayCursor.getColumnIndex("fushen");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setFushen(none);
					} else {
						dayInfo.setFushen(dayCursor.getString(index));
						count++;
					}
					index = dayCursor
							.getColumnIndex("pengzubaiji");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setPengzubaiji(none);
					} else {
						dayInfo.setPengzubaiji(dayCursor.getString(index));
						count++;
					}
					index = dayCursor
							.getColumnIndex("shiershen");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setShiershen(none);
					} else {
						dayInfo.setShiershen(dayCursor.getString(index));
						count++;
					}
					index = dayCursor.getColumnIndex("taishen");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setTaishen(none);
					} else {
						dayInfo.setTaishen(dayCursor.getString(index));
						count++;
					}
					index = dayCursor.getColumnIndex("riwuxing");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setRiwuxing(none);
					} else {
						dayInfo.setRiwuxing(dayCursor.getString(index));
						count++;
					}
					index = dayCursor.getColumnIndex("xingxiu");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setXingxiu(none);
					} else {
						dayInfo.setXingxiu(dayCursor.getString(index));
						count++;
					}
					index = dayCursor
							.getColumnIndex("yangguishen");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setYangguishen(none);
					} else {
						dayInfo.setYangguishen(dayCursor.getString(index));
						count++;
					}
					index = dayCursor
							.getColumnIndex("yinguishen");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setYinguishen(none);
					} else {
						dayInfo.setYinguishen(dayCursor.getString(index));
						count++;
					}
					index = dayCursor.getColumnIndex("cai");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setCai(none);
					} else {
						dayInfo.setCai(dayCursor.getString(index));
						count++;
					}
					index = dayCursor.getColumnIndex("xi");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setXi(none);
					} else {
						dayInfo.setXi(dayCursor.getString(index));
						count++;
					}
					index = dayCursor.getColumnIndex("jishi");
					if (dayCursor.getString(index).length() < 1) {
						dayInfo.setJishi(none);
					} else {
						dayInfo.setJishi(dayCursor.getString(index));
						count++;
					}
					// count grows once for each of the 16 columns that is non-empty. If only jishi
					// is empty, count is 15.
					dayInfo.setCount(count);
				}
				// Closed whether or not a row matched.
				dayCursor.close();
			}
			dbHelper.close();
		}

		return dayInfo;
	}

	/**
	 * Returns an empty string when the database does not open or caixi has no row for date.
	 * Otherwise it joins the two columns; for example, data_xi "A" and data_cai "B" give "A B".
	 */
	public String getCaixiText(String date, Context context) {
		String text = "";
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		database = dbHelper.openDatabase();
		if (database == null)
			return text;
		Cursor caixi = database.query("caixi",
				caixiColumns, "date_str = ?",
				new String[] { String.valueOf(date) }, null, null, null);
		if (caixi == null || caixi.getCount() == 0) {
			if (caixi != null)
				caixi.close();
			dbHelper.close();
			return text;
		}
		if (caixi.moveToFirst())
			text = caixi.getString(0) + " " + caixi.getString(1);
		caixi.close();
		database.close();
		dbHelper.close();
		return text;
	}

	/**
	 * 查询某段时间内宜或忌的日期
	 */
	public List<HuangliInfo> getDaysBetween(int type, Context context,
			String keyword, int bDay, int bMonth, int bYear, int eDay,
			int eMonth, int eYear) {

		// Months are zero-based as Calendar expects, so bMonth 0 is January. The default lenient
		// Calendar rolls overflow forward, so day 32 of month 0 becomes February 1.
		Calendar sDate = Calendar.getInstance();
		sDate.set(bYear, bMonth, bDay);
		Calendar eDate = Calendar.getInstance();
		eDate.set(eYear, eMonth, eDay);
		List<HuangliInfo> dateInfo = new ArrayList<HuangliInfo>();
		int sd;
		int ed;
		// Packs the date as yyyyMMdd: year 2014, month index 0 and day 5 give 20140000 + 100 + 5 =
		// 20140105.
		sd = sDate.get(Calendar.YEAR) * 10000;
		sd += (sDate.get(Calendar.MONTH) + 1) * 100;
		sd += sDate.get(Calendar.DAY_OF_MONTH);
		ed = eDate.get(Calendar.YEAR) * 10000;
		ed += (eDate.get(Calendar.MONTH) + 1) * 100;
		ed += eDate.get(Calendar.DAY_OF_MONTH);
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		database = dbHelper.openDatabase();
		// Returns null rather than an empty list when the database cannot be opened.
		if (dbHelper.getDatabase() == null)
			return null;
		listCursor = null;
		try {
			// Type 0 searches yi; any other value searches ji.
			if (type == 0) {
				listCursor = queryYi(sd, ed, keyword, database);
			} else {
				listCursor = queryJi(sd, ed, keyword, database);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		dateInfo.clear();
		if (listCursor != null) {
			int len = listCursor.getCount();

			for (int i = 0; i < len; i++) {
				listCursor.moveToPosition(i);
				HuangliInfo dayInfo = new HuangliInfo();
				int index = listCursor.getColumnIndex("day");
				int day = listCursor.getInt(index);
				// Index 0 is unused so months 1 to 12 index directly. Rows whose day of month
				// exceeds the month length are dropped, so 20140230 is skipped and 20120229 is
				// kept.
				int md[] = { 0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
				int year = day / 10000;
				int monthDay = day % 10000;
				int month = monthDay / 100;
				int dayOfMonth = monthDay % 100;
				// Gregorian leap rule: 2000 and 2012 add a day to February, 1900 does not.
				if (year % 400 == 0 || year % 4 == 0 && year % 100 != 0) {
					md[2] = md[2] + 1;
				}
				if (dayOfMonth <= md[month]) {
					dayInfo.setDay(day);
					dateInfo.add(dayInfo);
				}
			}
			listCursor.close();
		}
		dbHelper.close();
		return dateInfo;
	}

	/**
	 * Same as queryYi, but the keyword is matched inside ji.
	 */
	public Cursor queryJi(int dateBegin, int dateEnd, String keyword,
			SQLiteDatabase db) {
		return db.query("huangli", new String[] {
				"day", "yi",
				"ji" }, "day >= "
				+ dateBegin + " AND day <= "
				+ dateEnd + " AND ji like ?", new String[] { "%" + keyword + "%" },
				null, null, "day", null);
	}
}
