/*
 * Saves the chosen entries of a loaded birthday list, and setBirthdays must be called before the
 * task runs. doInBackground converts each selected Birthday2 into a Birthday and adds it through
 * the owner's AlarmScheduler unless an equal one already exists. onPostExecute then reports the
 * number added to the owner's listener. With no list set, nothing is imported and 0 is reported.
 */
package com.sollerix.birthday.logic;

import android.content.Context;
import android.widget.Toast;

import com.sollerix.birthday.util.BirthdayUtils;
import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.model.Birthday2;
import com.sollerix.coco.R;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.utils.DialogTask;

import java.util.Date;
import java.util.List;
import java.util.UUID;

class ImportBirthdaysTask extends DialogTask<Integer, Integer, Integer> {
	List<Birthday2> birthdays;
	int importedCount = 0;
	boolean hasOutOfRangeYear; // whether year oversteped
	final BirthdaySyncManager owner;

	public ImportBirthdaysTask(BirthdaySyncManager owner, Context context) {
		super(context);
		this.owner = owner;
		setMessageRes(R.string.birthday_importing);
	}

	private String removeSuffix(String name, String suffix) {
		if (name.endsWith(suffix)) {
			return name.substring(0, name.length() - suffix.length());
		}
		return name;
	}

	private void importBirthdays() {
		if (birthdays == null) {
			return;
		}
		hasOutOfRangeYear = false;
		importedCount = 0;
		for (Birthday2 birthday : birthdays) {
			if (birthday.selected) {
				// A year of 0 means unknown, and any other year outside 1901–2048 is cleared to 0
				// and triggers a warning toast after the import.
				if (birthday.year != 0 && (birthday.year < 1901 || birthday.year > 2048)) {
					birthday.year = 0;
					hasOutOfRangeYear = true;
				}
				// The longer suffixes are removed first: "张三的生日" loses "的生日" and the later calls
				// change nothing, whereas stripping "生日" first would leave "张三的".
				birthday.name = removeSuffix(birthday.name, "的生日");
				birthday.name = removeSuffix(birthday.name, "得生日");
				birthday.name = removeSuffix(birthday.name, "地生日");
				birthday.name = removeSuffix(birthday.name, "生日");
				Birthday newBirthday = new Birthday();
				// The Birthday fields are filled with a fixed mapping: a random UUID as name, the
				// person's name in note, the source in remindType and the account user id in
				// remindTime. Year, month and day go into status, offset and order, and year is
				// set to 1 when the year is unknown; BirthdayUtils.getAgeNextBirthday uses the
				// same mapping.
				newBirthday.setName(UUID.randomUUID().toString());
				newBirthday.setNote(birthday.name);
				newBirthday.setRemindType(birthday.source);
				newBirthday.setRemindTime(new AccountManager(owner.context).getAccount().getUserId());
				newBirthday.setRepeatFlag("n");
				newBirthday.setCreateTime(new Date());
				newBirthday.setUpdateTime(new Date());
				newBirthday.setStatus(birthday.year);
				newBirthday.setOffset(birthday.month);
				newBirthday.setOrder(birthday.day);
				newBirthday.setYear(birthday.year == 0 ? 1 : 0);
				newBirthday.setCategory(owner.context.getString(R.string.birthday_default_note));
				if (birthday.lunar) {
					newBirthday.setCalendarType("L");
					newBirthday.setBirthDate(new Date(BirthdayUtils.lunarToMillis(birthday.year, birthday.month, birthday.day)));
				} else {
					newBirthday.setCalendarType("S");
					newBirthday.setBirthDate(new Date(BirthdayUtils.solarToMillis(birthday.year, birthday.month, birthday.day)));
				}
				// 在添加或者更改之前都必须判断
				// 防止出现姓名和日期都是一样的情况
				if (!owner.alarmScheduler.birthdayExists(newBirthday)) {
					importedCount++;
					owner.alarmScheduler.addBirthday(newBirthday);
				}
			}
		}
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		importBirthdays();
		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		owner.listener.onImported(importedCount);
		if (hasOutOfRangeYear) {
			Toast.makeText(owner.context, R.string.birthday_import_year_oversteped, Toast.LENGTH_SHORT).show();
		}
	}

	public void setBirthdays(List<Birthday2> birthdays) {
		this.birthdays = birthdays;
	}
}
