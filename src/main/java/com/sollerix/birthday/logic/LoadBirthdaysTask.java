/*
 * Loads candidate birthdays for the owner's mode: mode 1 reads contact birthdays through
 * ContactBirthdayReader, and mode 2 reads calendar rows through BirthdayScheduleReader. Each
 * {name, date text, type} row is parsed into year, month and day, turned into a selected Birthday2
 * and sorted with the owner's comparator. onPostExecute copies the result into
 * owner.contactBirthdays, hands that list to the listener and shows a toast if any date text could
 * not be parsed.
 */
package com.sollerix.birthday.logic;

import android.content.Context;
import android.widget.Toast;

import com.sollerix.birthday.model.Birthday2;
import com.sollerix.coco.R;
import com.sollerix.coco.utils.DialogTask;
import com.sollerix.coco.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LoadBirthdaysTask extends DialogTask<Integer, Integer, Integer> {
	boolean hasUnknownFormat = false;
	List<Birthday2> birthdays = new ArrayList<Birthday2>();
	final BirthdaySyncManager owner;

	public LoadBirthdaysTask(BirthdaySyncManager owner, Context context) {
		super(context);
		this.owner = owner;
		setMessageRes(R.string.birthday_loading);
	}

	/**
	 * Returns {year, 1-based month, day}, with year 0 when the text has no year and all zeros for
	 * null or unrecognised text; a non-numeric part throws NumberFormatException to the caller.
	 */
	private int[] parseBirthday(String birthday) {
		LogUtil.printConsole(">>>>>getYearMonthDay.birthStr = "+ birthday);
		int birthYear = 0;
		int birthMonth = 0;
		int birthDay = 0;
		if (birthday != null) {
			if (birthday.contains("-")) {
				// 形如1990-01-01以及--01-01
				if (birthday.contains("--")) {
					birthday = birthday.replace("--", "");
				}
				String[] splits = birthday.split("-");
				if (splits.length == 3) { // 如果长度为3的话说明birthStr中含有年月日全部信息
					birthYear = Integer.valueOf(splits[0]);
					birthMonth = Integer.valueOf(splits[1]);
					// Only the first two characters of the day are kept, so text after the day is
					// dropped: "--05-12T08" yields day 12.
					if (splits[2].length() > 2) {
						splits[2] = splits[2].substring(0, 2);
					}
					birthDay = Integer.valueOf(splits[2]);
				} else if (splits.length == 2) { // 生日不含年份的话长度就为2，格式为05-12
					birthYear = 0;
					birthMonth = Integer.valueOf(splits[0]);
					if (splits[1].length() > 2) {
						splits[1] = splits[1].substring(0, 2);
					}
					birthDay = Integer.valueOf(splits[1]);

				}
			} else if (birthday.contains("/")) {
				if (birthday.contains("//")) {
					birthday = birthday.replace("//", "");
				}
				String[] splits = birthday.split("/");
				if (splits.length == 3) {
					birthYear = Integer.valueOf(splits[0]);
					birthMonth = Integer.valueOf(splits[1]);
					if (splits[2].length() > 2) {
						splits[2] = splits[2].substring(0, 2);
					}
					birthDay = Integer.valueOf(splits[2]);
				} else if (splits.length == 2) {
					birthYear = 0;
					birthMonth = Integer.valueOf(splits[0]);
					if (splits[1].length() > 2) {
						splits[1] = splits[1].substring(0, 2);
					}
					birthDay = Integer.valueOf(splits[1]);

				}
			}
		}
		return new int[] { birthYear, birthMonth, birthDay };
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		birthdays.clear();
		List<String[]> resInfos = new ArrayList<String[]>();
		if (owner.mode == 1) {
			resInfos.addAll(ContactBirthdayReader.getInstance(owner.context).getContactBirthdays());
		} else if (owner.mode == 2) {
			resInfos.addAll(new BirthdayScheduleReader(owner.context).getBirthdayRows(owner.includeSolar, owner.includeLunar, owner.includeEvents));
		}
		for (String[] info : resInfos) {
			int[] data = { 0, 0, 0 };
			try {
				data = parseBirthday(info[1]);
			} catch (Exception exception) {
				LogUtil.printConsole(">>>>>unknown birthday format :" + info[1]);
				hasUnknownFormat = true;
				exception.printStackTrace();
			}
			// A month of 0 marks a row that failed or matched neither format, and such rows are
			// dropped.
			if (data[1] != 0) {
				Birthday2 birthday = new Birthday2();
				birthday.name = info[0];
				// Every loaded entry gets source 2 and starts selected, whatever the mode.
				birthday.source = 2;
				birthday.year = data[0];
				// 原有的月索引是从1开始的
				birthday.month = data[1] - 1;
				birthday.day = data[2];
				// Any type other than "S", in either letter case, is treated as lunar.
				birthday.lunar = !info[2].equalsIgnoreCase("S");
				birthday.selected = true;
				birthday.duplicated = false;
				birthdays.add(birthday);
			}
		}
		// No duplicate detection happens in this task; the flag handed to the listener is reset to
		// false here.
		owner.hasDuplicates = false;
		Collections.sort(birthdays, owner.birthdayComparator);
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Replacing the contents instead of the reference keeps owner.contactBirthdays the same
		// list object that the listener receives.
		owner.contactBirthdays.clear();
		owner.contactBirthdays.addAll(birthdays);
		if (owner.listener != null) {
			owner.listener.onBirthdaysLoaded(owner.mode, owner.contactBirthdays, owner.hasDuplicates);
		}
		if (hasUnknownFormat) {
			Toast.makeText(owner.context, R.string.birthday_unknown_format, Toast.LENGTH_LONG).show();
		}
	}
}
