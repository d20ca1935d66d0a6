/*
 * Creates or edits one birthday record. onStart reads the launching Intent, builds or loads the
 * record and clones it into a working copy, then wires the name field, sex switcher, date section
 * and four reminder rows to that copy. Click listeners call the package-private update, toggle and
 * picker methods, which change the copy and refresh views while originalBirthday stays as loaded,
 * so onCancel can spot unsaved edits with equals. Saving runs BirthdayValidator checks and writes
 * through AlarmScheduler, and the activity result code tells a created record from an updated one.
 */
package com.sollerix.coco.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollerix.birthday.model.Birthday;
import com.sollerix.birthday.model.Reminder;
import com.sollerix.birthday.logic.AlarmScheduler;
import com.sollerix.birthday.logic.BirthdayValidator;
import com.sollerix.birthday.logic.DaysUntilCalculator;
import com.sollerix.birthday.util.BirthdayUtils;
import com.sollerix.birthday.util.ZodiacUtils;
import com.sollerix.coco.MainTab;
import com.sollerix.coco.R;
import com.sollerix.coco.adapter.StringArrayAdapter;
import com.sollerix.coco.account.AccountManager;
import com.sollerix.coco.entities.LunarConverter;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.stat.StatReporter;
import com.sollerix.coco.view.AlertDialogBuilder;
import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.DatePickerListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class BirthEditFragment extends AllEditFragmentBase {

	
	
	private ImageView sexSwitcher;
	private LinearLayout birthLayout;
	private RelativeLayout birthdayHeader;
	private TextView headerDate;
	private LinearLayout birthdayFooter;

	private LinearLayout dateLayout;
	private TextView dateText;
	private TextView dateContent;
	private LinearLayout horoscopeLayout;
	private TextView horoscopeContent;
	private LinearLayout chineseHoroscopeLayout;
	private TextView chineseHoroscopeContent;
	private TextView leftDayContent;
	private TextView sendView;
	
	private RelativeLayout alarmHeader;
	private LinearLayout alarmFooter;
	private ImageView beforeTodayIcon;
	private ImageView beforeOneDayIcon;
	private ImageView beforeThreeDaysIcon;
	private ImageView beforeOneWeekIcon;

	private RelativeLayout sexLayout;


	/**
	 * True when the Intent has no id extra. It decides the creation defaults, the hidden delete
	 * button, the duplicate check and the result code.
	 */
	private boolean isNew;
	EditText nameEdit;
	Birthday birthday;
	/**
	 * Assigned in loadArguments, so it stays null until the first onStart.
	 */
	AlarmScheduler birthdayDb;
	/**
	 * Used only for comparison in onCancel; every edit goes to birthday.
	 */
	private Birthday originalBirthday;
	boolean fromScheduleDetail = false;
	/**
	 * The view that was last set up; onStart compares it so that a new view is rebuilt while the
	 * same view keeps its edits.
	 */
	private View initializedView;
	DatePickerListener dateSetListener = new BirthDatePickListener(this);

	private void loadArguments() {
		birthdayDb = AlarmScheduler.getInstance(getActivity());

		// Sets canceled as the default result, so the activity reports canceled unless onConfirm
		// or finishWithResult replaces it.
		getActivity().setResult(Activity.RESULT_CANCELED);

		Intent intent = getActivity().getIntent();

		isNew = !intent.hasExtra("id");
		if(intent.hasExtra("isFromScheduleDetail"))
			fromScheduleDetail = intent.getBooleanExtra("isFromScheduleDetail", false);
		if (isNew) {
			originalBirthday = new Birthday();
			// Prefers the time extra and falls back to starttime. Long.MIN_VALUE means the extra
			// is absent, so when both are missing the new record gets no date.
			long time = intent.getLongExtra("time", Long.MIN_VALUE);
			if(time==Long.MIN_VALUE){
				time = intent.getLongExtra("starttime", Long.MIN_VALUE);
			}
			// Stores the year as 0, which the rest of this class reads as an unknown year. offset
			// holds the 0-based Calendar month and order the day, so 15 March gives offset 2 and
			// order 15.
			if (time != Long.MIN_VALUE) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(time);
				originalBirthday.setId(1);
				originalBirthday.setStatus(0);
				originalBirthday.setOffset(c.get(Calendar.MONTH));
				originalBirthday.setOrder(c.get(Calendar.DAY_OF_MONTH));
			}
			// Remind type 0 makes updateSexIcon show the male drawable.
			originalBirthday.setRemindType(0);
			// Gives a new record a same-day (0 minutes) reminder, added before the working copy is
			// cloned from it.
			toggleAlarmFor(originalBirthday, 0);
		} else {
			long mId = intent.getLongExtra("id", 0);
			originalBirthday = birthdayDb.getAlarm(mId);
			// finish() does not end this method, so originalBirthday stays null, birthday is never
			// set, and initViews then does nothing.
			if (originalBirthday == null) {
				Toast.makeText(getActivity(), R.string.birthday_birthday_not_found, Toast.LENGTH_LONG).show();
				getActivity().finish();
			}
		}

		if (originalBirthday != null) {
			birthday = (Birthday) originalBirthday.clone();
		}
	}

	private void initViews() {
		// Skips all view setup for the not-found case, because every init method reads birthday.
		if (birthday != null) {
			initNameView();
			initNameField();
			initSexView();
			initBirthView();
			initAlarmView();
			initDeleteButton();
		}
	}

	private void initNameView() {
	}

	private void initNameField() {
		RelativeLayout nameLayout = (RelativeLayout) getView().findViewById(R.id.name_layout);
		nameEdit = (EditText) nameLayout.findViewById(R.id.name);
		fillName();
		nameEdit.addTextChangedListener(new NameWatcher(this));
	}

	/**
	 * Focuses the field and moves the cursor to the end of the existing name.
	 */
	private void fillName(){
		nameEdit.setText(birthday.getNote());
		nameEdit.requestFocus();
		nameEdit.setSelection(nameEdit.getText().length());
	}

	private void initSexView() {
		sexLayout=(RelativeLayout)getView().findViewById(R.id.sex_layout);
		sexSwitcher = (ImageView) sexLayout.findViewById(R.id.sex_switcher);
		updateSexIcon();
		sexSwitcher.setOnClickListener(new BirthGenderClickListener(this));
	}

	/**
	 * Type 0 shows the male icon and 1 the female icon; any other value shows the unknown icon.
	 */
	final void updateSexIcon() {
		int num = birthday.getRemindType();
		if (num == 0) {
			sexSwitcher.setBackgroundResource(R.drawable.birthday_sex_switcher_male);
		} else if (num == 1) {
			sexSwitcher.setBackgroundResource(R.drawable.birthday_sex_switcher_female);
		} else {
			sexSwitcher.setBackgroundResource(R.drawable.birthday_sex_switcher_unknown);
		}
	}

	private void initBirthView() {
		birthLayout = (LinearLayout) getView().findViewById(R.id.birth_layout);
		birthdayHeader=(RelativeLayout)birthLayout.findViewById(R.id.birthday_header);
		birthdayHeader.setOnClickListener(new BirthExpandClickListener(this));
		headerDate=(TextView)birthdayHeader.findViewById(R.id.birthday_header_date);
		LinearLayout right=(LinearLayout)birthdayHeader.findViewById(R.id.birthday_header_right);
		right.setOnClickListener(new BirthOpenPickerClickListener(this));

		birthdayFooter=(LinearLayout)birthLayout.findViewById(R.id.birthday_footer);
		dateLayout=(LinearLayout)birthLayout.findViewById(R.id.birthday_date_layout);
		dateText=(TextView)dateLayout.findViewById(R.id.birthday_date_text);
		dateContent=(TextView)dateLayout.findViewById(R.id.birthday_date_content);
		horoscopeLayout=(LinearLayout)birthLayout.findViewById(R.id.birthday_horoscope_layout);
		horoscopeContent=(TextView)horoscopeLayout.findViewById(R.id.birthday_horoscope_content);
		chineseHoroscopeLayout=(LinearLayout)birthLayout.findViewById(R.id.birthday_chinese_horoscope_layout);
		chineseHoroscopeContent=(TextView)chineseHoroscopeLayout.findViewById(R.id.birthday_chinese_horoscope_content);
		leftDayContent=(TextView)birthLayout.findViewById(R.id.birthday_left_day_content);
		sendView=(TextView) birthLayout.findViewById(R.id.birthday_send);
		sendView.setOnClickListener(new BirthSendBlessingClickListener(this));
		// The footer starts hidden; updateHeader shows it only once a day has been chosen.
		birthdayFooter.setVisibility(View.GONE);



		updateHeader();
	}
	
	private void updateBirthInfo(){
		// Reads status as the year, offset as the 0-based month and order as the day; calendar
		// type "L" (any case) marks lunar. A known year shows the date converted to the other
		// calendar plus both zodiac rows. Without a year, only rows that need no year may appear,
		// and the countdown text gets age 0.
		boolean isLunar = birthday.getCalendarType().equalsIgnoreCase("L");
		int year = birthday.getStatus();
		int month = birthday.getOffset();
		int day = birthday.getOrder();
		String frontText="";
		SpannableStringBuilder backText;
		// A day of 0 or less means no date has been chosen, so nothing is refreshed.
		if(birthday.getOrder() > 0){
			// Counts days from now to the next birthday. A result of 0 means today: the send
			// button appears and the current age is shown instead of the next age.
			int spanDay = new DaysUntilCalculator(Calendar.getInstance(), birthday).getDaysUntil();
			if (isLunar) {
				if(year>0) {
					// lunarToSolar takes and returns 1-based months, hence month + 1 going in and
					// - 1 coming back; stored month 4 is passed as 5.
					int[] newdate = LunarConverter.lunarToSolar(year, month + 1, day);
					int sY = newdate[0];
					int sM = newdate[1] - 1;
					int sD = newdate[2];
					dateLayout.setVisibility(View.VISIBLE);
					dateText.setText(R.string.birthday_solar_birth);
					// The last argument is the calendar of the date being formatted, which is the
					// opposite of the record's because this is the converted date.
					frontText = BirthdayUtils.formatBirthdayDate(getActivity(), sY, sM, sD, !isLunar);
					dateContent.setText(frontText);
					horoscopeLayout.setVisibility(View.VISIBLE);
					// The Western sign uses the converted solar month and day, since the stored
					// values are lunar.
					int constellationId = ZodiacUtils.getConstellationRes(sM + 1, sD);
					horoscopeContent.setText(constellationId);
					chineseHoroscopeLayout.setVisibility(View.VISIBLE);
					int horoscopeId = ZodiacUtils.getChineseZodiacRes(getActivity(), sY, sM + 1, sD);
					chineseHoroscopeContent.setText(horoscopeId);
					if (spanDay == 0) {
						sendView.setVisibility(View.VISIBLE);
						int age = BirthdayUtils.getAge(getActivity(), year, month, day, isLunar);
						backText = BirthdayUtils.formatTodayBirthday(getActivity(), age);
					} else {
						sendView.setVisibility(View.GONE);
						int nextAge = BirthdayUtils.getAgeNextBirthday(getActivity(), year, month, day, isLunar);
						backText = BirthdayUtils.formatUpcoming(getActivity(), nextAge, spanDay);
					}
					leftDayContent.setText(backText);
				} else {
					dateLayout.setVisibility(View.GONE);
					horoscopeLayout.setVisibility(View.GONE);
					chineseHoroscopeLayout.setVisibility(View.GONE);
					if (spanDay == 0) {
						sendView.setVisibility(View.VISIBLE);
						int age=BirthdayUtils.getAge(getActivity(), year, month, day, isLunar);
						backText=BirthdayUtils.formatTodayBirthday(getActivity(),age);
					} else {
						sendView.setVisibility(View.GONE);
						int nextAge =0;
						backText = BirthdayUtils.formatUpcoming(getActivity(), nextAge, spanDay);
					}
					leftDayContent.setText(backText);
				}
			} else {//阳历
				if (year > 0) {
					Calendar tempC = Calendar.getInstance();
					// Builds the solar date at 09:00:00.000 for LunarDate to convert.
					tempC.set(year, month, day, 9, 0, 0);
					tempC.set(Calendar.MILLISECOND, 0);
					LunarDate lunar = new LunarDate(tempC);
					int lY = lunar.getYear();
					int lM = lunar.getMonth();
					int lD = lunar.getDay();
					dateLayout.setVisibility(View.VISIBLE);
					dateText.setText(R.string.birthday_lunar_birth);
					frontText = BirthdayUtils.formatBirthdayDate(getActivity(), lY, lM, lD, !isLunar);
					dateContent.setText(frontText);
					horoscopeLayout.setVisibility(View.VISIBLE);
					int constellationId = ZodiacUtils.getConstellationRes(month + 1, day);
					horoscopeContent.setText(constellationId);
					chineseHoroscopeLayout.setVisibility(View.VISIBLE);
					int horoscopeId = ZodiacUtils.getChineseZodiacRes(getActivity(), year, month + 1, day);
					chineseHoroscopeContent.setText(horoscopeId);
					if (spanDay == 0) {
						sendView.setVisibility(View.VISIBLE);
						int age = BirthdayUtils.getAge(getActivity(), year, month, day, isLunar);
						backText = BirthdayUtils.formatTodayBirthday(getActivity(), age);
					} else {
						sendView.setVisibility(View.GONE);
						int nextAge = BirthdayUtils.getAgeNextBirthday(getActivity(), year, month, day, isLunar);
						backText = BirthdayUtils.formatUpcoming(getActivity(), nextAge, spanDay);
					}
					leftDayContent.setText(backText);
				} else {
					// A solar month and day alone fix the Western sign, so that row stays visible;
					// the Chinese zodiac call takes a year, so its row is hidden.
					dateLayout.setVisibility(View.GONE);
					horoscopeLayout.setVisibility(View.VISIBLE);
					int constellationId = ZodiacUtils.getConstellationRes(month + 1, day);
					horoscopeContent.setText(constellationId);
					chineseHoroscopeLayout.setVisibility(View.GONE);
					if (spanDay == 0) {
						sendView.setVisibility(View.VISIBLE);
						int age=BirthdayUtils.getAge(getActivity(), year, month, day, isLunar);
						backText=BirthdayUtils.formatTodayBirthday(getActivity(),age);
					} else {
						sendView.setVisibility(View.GONE);
						int nextAge = 0;
						backText = BirthdayUtils.formatUpcoming(getActivity(), nextAge, spanDay);
					}
					leftDayContent.setText(backText);
				}
			}
			// The header always shows the stored date in the record's own calendar.
			frontText=BirthdayUtils.formatBirthdayDate(getActivity(), year, month, day, isLunar);
			headerDate.setText(frontText);
		}
	}
	
	final void updateHeader() {
		// A day of 0 leaves the header and footer as initViews set them.
		if(birthday.getOrder() != 0){
			birthdayHeader.setBackgroundResource(R.drawable.birthday_header_bg);
			birthdayFooter.setVisibility(View.VISIBLE);
			updateBirthInfo();
		}
	}

	

	/**
	 * Each row's click listener toggles one reminder, and the icons are kept in fields for
	 * updateAlarmSelection.
	 */
	private void initAlarmView() {
		LinearLayout alarmLayout = (LinearLayout) getView().findViewById(R.id.alarm_layout);
		alarmHeader=(RelativeLayout)alarmLayout.findViewById(R.id.birthday_alarm_header);
		alarmFooter=(LinearLayout)alarmLayout.findViewById(R.id.birthday_alarm_footer);
		alarmFooter.setVisibility(View.VISIBLE);
		LinearLayout beforeTodayLayout=(LinearLayout)alarmLayout.findViewById(R.id.birthday_before_today);
		beforeTodayIcon=(ImageView)beforeTodayLayout.findViewById(R.id.birthday_before_today_icon);
		beforeTodayLayout.setOnClickListener(new BirthRemindSameDayClickListener(this));

		LinearLayout beforeOneDayLayout=(LinearLayout)alarmLayout.findViewById(R.id.birthday_before_one_day);
		beforeOneDayIcon=(ImageView) beforeOneDayLayout.findViewById(R.id.birthday_before_one_day_icon);
		beforeOneDayLayout.setOnClickListener(new BirthRemindDayBeforeClickListener(this));

		LinearLayout beforeThreeDaysLayout=(LinearLayout)alarmLayout.findViewById(R.id.birthday_before_three_days);
		beforeThreeDaysIcon=(ImageView)beforeThreeDaysLayout.findViewById(R.id.birthday_before_three_days_icon);
		beforeThreeDaysLayout.setOnClickListener(new BirthRemindThreeDaysClickListener(this));

		LinearLayout beforeOneWeekLayout=(LinearLayout)alarmLayout.findViewById(R.id.birthday_before_one_week);
		beforeOneWeekIcon=(ImageView)beforeOneWeekLayout.findViewById(R.id.birthday_before_one_week_icon);
		beforeOneWeekLayout.setOnClickListener(new BirthRemindWeekClickListener(this));
		updateAlarmSelection();
	}

	/**
	 * Resets all four rows to the unselected icon and text colour, then marks each row whose
	 * offset is found among the reminders. Because it rebuilds the whole state, it can be called
	 * after any toggle; reminders with other offsets mark no row.
	 */
	final void updateAlarmSelection() {
		TextView beforeTodayText=(TextView)getView().findViewById(R.id.birthday_before_today_text);
		beforeTodayText.setTextColor(0xffb3a391);
		TextView beforeOneDayText=(TextView)getView().findViewById(R.id.birthday_before_one_day_text);
		beforeOneDayText.setTextColor(0xffb3a391);
		TextView beforeThreeDaysText=(TextView)getView().findViewById(R.id.birthday_before_three_days_text);
		beforeThreeDaysText.setTextColor(0xffb3a391);
		TextView beforeOneWeekText=(TextView)getView().findViewById(R.id.birthday_before_one_week_text);
		beforeOneWeekText.setTextColor(0xffb3a391);
		beforeTodayIcon.setBackgroundResource(R.drawable.birthday_friend_unselected3);
		beforeOneDayIcon.setBackgroundResource(R.drawable.birthday_friend_unselected3);
		beforeThreeDaysIcon.setBackgroundResource(R.drawable.birthday_friend_unselected3);
		beforeOneWeekIcon.setBackgroundResource(R.drawable.birthday_friend_unselected3);
		// Rows are marked only when BirthdayUtils.hasDefaultReminder accepts the record; otherwise
		// all four stay unselected.
		if (BirthdayUtils.hasDefaultReminder(birthday)) {
			for (Reminder reminder : birthday.getReminders()) {
				long minutes = reminder.getBeforeMinutes();
				// Offsets are in minutes: 1440 is one day, 1440 * 3 = 4320 is three days, 1440 * 7
				// = 10080 is one week, and 0 is the birthday itself.
				if (minutes == 1440) {
					beforeOneDayIcon.setBackgroundResource(R.drawable.birthday_friend_selected3);
					beforeOneDayText.setTextColor(0xff7a6241);
				} else if (minutes == 1440 * 3) {
					beforeThreeDaysIcon.setBackgroundResource(R.drawable.birthday_friend_selected3);
					beforeThreeDaysText.setTextColor(0xff7a6241);
				} else if (minutes == 1440 * 7) {
					beforeOneWeekIcon.setBackgroundResource(R.drawable.birthday_friend_selected3);
					beforeOneWeekText.setTextColor(0xff7a6241);
				} else if (minutes == 0) {
					beforeTodayIcon.setBackgroundResource(R.drawable.birthday_friend_selected3);
					beforeTodayText.setTextColor(0xff7a6241);
				}
			}
		}
	}




	/**
	 * Removes the first reminder whose offset equals minutes, or adds a new type-2 reminder bound
	 * to the record's id when none matches. Repeated calls with the same value therefore switch
	 * that offset between present and absent. The given record's list is changed in place.
	 */
	private void toggleAlarmFor(Birthday birthday, long minutes) {
		List<Reminder> reminders = birthday.getReminders();
		Reminder reminderForMinutes = null;
		for (Reminder reminder : reminders) {
			if (reminder.getBeforeMinutes() == minutes) {
				reminderForMinutes = reminder;
				break;
			}
		}
		if (reminderForMinutes != null) {
			reminders.remove(reminderForMinutes);
		} else {
			reminderForMinutes = new Reminder();
			reminderForMinutes.setBirthdayId(birthday.getId());
			reminderForMinutes.setType(2L);
			reminderForMinutes.setBeforeMinutes(minutes);
			reminders.add(reminderForMinutes);
		}
	}

	/**
	 * Applies the same toggle to the working copy. It changes no views, so the rows need
	 * updateAlarmSelection afterwards to show the result.
	 */
	void toggleAlarm(long minutes) {
		List<Reminder> reminders = birthday.getReminders();
		Reminder reminderForMinutes = null;
		for (Reminder reminder : reminders) {
			if (reminder.getBeforeMinutes() == minutes) {
				reminderForMinutes = reminder;
				break;
			}
		}
		if (reminderForMinutes != null) {
			reminders.remove(reminderForMinutes);
		} else {
			reminderForMinutes = new Reminder();
			reminderForMinutes.setBirthdayId(birthday.getId());
			reminderForMinutes.setType(2L);
			reminderForMinutes.setBeforeMinutes(minutes);
			reminders.add(reminderForMinutes);
		}
	}
	
	/**
	 * 初始化删除按钮
	 */
	private void initDeleteButton(){
		Button deleteBtn = (Button)getView().findViewById(R.id.delete);
		deleteBtn.setOnClickListener(new BirthDeleteClickListener(this));
		//如果是新建模式，隐藏删除按钮
		if(this.isNew){
			deleteBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens at today's date unless a day has been chosen. A lunar date is first converted, so the
	 * picker always gets solar coordinates together with a flag for the record's calendar.
	 */
	final void showDatePicker() {
		Calendar c = Calendar.getInstance();
		int date_y = c.get(Calendar.YEAR);
		int date_m = c.get(Calendar.MONTH);
		int date_d = c.get(Calendar.DAY_OF_MONTH);

		boolean isLunar = birthday.getCalendarType().equalsIgnoreCase("L");
		if (isLunar) {
			if (birthday.getOrder() > 0) {
				// A stored year of 0 means unknown, so the current year is used for the
				// conversion.
				int y = birthday.getStatus()!=0?birthday.getStatus():date_y;
				int m = birthday.getOffset()+1;
				int d = birthday.getOrder();

				int[] newdate = LunarConverter.lunarToSolar(y, m, d);
				date_y = newdate[0];
				date_m = newdate[1] - 1;
				date_d = newdate[2];
			}
		} else {
			if (birthday.getOrder() > 0) {
				date_y = birthday.getStatus()!=0?birthday.getStatus():date_y;
				date_m = birthday.getOffset();
				date_d = birthday.getOrder();
			}
		}

		DatePicker datepicker = new DatePicker(getActivity(),
				!isLunar, birthday.getYear() == 0, date_y, date_m,
				date_d, false);
		datepicker.setOnDatePickedListener(dateSetListener);
		datepicker.show();
	}

	/**
	 * Returns true only after the record has been written. Any failed check returns false, and the
	 * fields already set on birthday stay set.
	 */
	private boolean saveBirthday() {
		boolean successful = false;
		if(isNew){//新建模式
			birthday.setName(UUID.randomUUID().toString());
			// getAccount() must return an account, because its result is dereferenced for the user
			// id.
			birthday.setRemindTime(new AccountManager(getActivity()).getAccount().getUserId());
			birthday.setRepeatFlag("n");
			birthday.setCreateTime(new Date());
			birthday.setUpdateTime(new Date());
		}else{
			//非新建模式，状态不是新建时标记为更新状态
			if(!birthday.getRepeatFlag().equals("n")){
				birthday.setRepeatFlag("u");
			}
		}

		//验证姓名
		String name = nameEdit.getText().toString();
		if (!BirthdayValidator.isNameValid(getActivity(), name)) {
			return false;
		} else {
			birthday.setNote(name);
		}

		//验证日期
		if (BirthdayValidator.isDaySelected(getActivity(), birthday.getStatus(), birthday.getOffset(), birthday.getOrder())==false) {
			return false;
		} else {
			birthday.setCategory(getString(R.string.birthday_default_note));
			// Picks solar or lunar conversion for the stored birth time; any type other than "S"
			// (any case) goes the lunar way.
			if (birthday.getCalendarType().equalsIgnoreCase("S")) {
				birthday.setBirthDate(new Date(BirthdayUtils.solarToMillis(birthday.getStatus(),
						birthday.getOffset(), birthday.getOrder())));
			} else {
				birthday.setBirthDate(new Date(BirthdayUtils.lunarToMillis(birthday.getStatus(),
						birthday.getOffset(), birthday.getOrder())));
			}
		}

		//验证通过，执行保存动作
		if (isNew) {
			//生日有重复
			if (!BirthdayValidator.isNotDuplicate(getActivity(), birthday)) {
				return false;
			}
			birthdayDb.addBirthday(birthday);
			// The event id reported depends on whether remindTime, the account user id set above,
			// is 0.
			if(birthday.getRemindTime()==0)
				StatReporter.recordEventAsync(this.getActivity(), 23007, "");
			else
				StatReporter.recordEventAsync(this.getActivity(), 23017, "");
		} else {
			birthdayDb.updateBirthday(birthday);
		}
		Toast.makeText(getActivity(), R.string.birthday_saved, Toast.LENGTH_SHORT).show();
		successful = true;

		return successful;
	}

	/**
	 * Returns a fixed mode of 1 instead of the base class's savedId.
	 */
	@Override
    public int getMode() {
        return 1;
    }

    /**
     * After onDone, onSave validates and persists, and stays open if that fails. Without onDone it
     * closes without writing anything.
     */
    @Override
    public void onSave() {
        if (saveOnDone) {
            if (saveBirthday()) {
                finishWithResult();
            }
        } else {
            finishWithResult();
        }
    }

    /**
     * Copies the typed name into birthday first, so an edit to the name alone counts as a change.
     * Any difference from originalBirthday opens a discard confirmation instead of closing.
     */
    @Override
    public void onCancel() {
        birthday.setNote(nameEdit.getText().toString());
        if (birthday.equals(originalBirthday)) {
            // Returns to MainTab with widgetcalid -1 when launched from schedule detail, as
            // onConfirm and finishWithResult also do.
            if (fromScheduleDetail) {
                Intent intent = new Intent(getActivity(), MainTab.class);
                intent.putExtra("widgetcalid", -1L);
                startActivity(intent);
            }
            hideKeyboard(nameEdit);
            getActivity().finish();
        } else {
            new AlertDialogBuilder(getActivity())
                    .setMessage(R.string.birthday_discard_confirm)
                    .setPositiveButton(R.string.alert_dialog_ok, new BirthModifyConfirmListener(this))
                    .setNegativeButton(R.string.alert_dialog_cancel, new BirthModifyCancelListener(this)).create().show();
        }

    }

    @Override
    public void onDelete() {
    }

    /**
     * Shows the entries of the birthday_send_way array in a cancelable list dialog;
     * BirthSendWayClickListener handles item clicks.
     */
    final void showSendWayDialog() {
		String[] items = getResources().getStringArray(R.array.birthday_send_way);
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.custom_dialog_items, null);
		ListView list = (ListView) view.findViewById(R.id.dialog_list);
		StringArrayAdapter adapter = new StringArrayAdapter(getActivity(), items);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new BirthSendWayClickListener(this));
		new AlertDialogBuilder(getActivity())
				.setTitle(R.string.birthday_select_send_way)
				.setView(view)
				.setCancelable(true).create().show();
	}

	/**
	 * The tel: URI carries no number, so the dialer opens empty.
	 */
	final void dialPhone() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:"));
		startActivity(intent);
	}

    /**
     * Saves whatever the saveOnDone flag is. On success it reports RESULT_FIRST_USER for a new
     * record or 2 for an update, the same codes finishWithResult uses.
     */
    @Override
    public void onConfirm() {
        if (saveBirthday()) {
            hideKeyboard(nameEdit);
            if (isNew) {
                getActivity().setResult(Activity.RESULT_FIRST_USER);
            } else {
                getActivity().setResult(2);
            }
            if(fromScheduleDetail){
                Intent intent = new Intent(getActivity(), MainTab.class);
                intent.putExtra("widgetcalid", -1L);
                startActivity(intent);
            }
            getActivity().finish();
        }
    }

    /**
     * Always hides the keyboard through the name field, not through whichever view has focus.
     */
    @Override
    public void hideFocusedKeyboard() {
        hideKeyboard(nameEdit);
    }

    /**
     * Switches onSave to validate-and-save mode and refreshes the host's title.
     */
    @Override
    public void onDone() {
        saveOnDone = true;
        updateActionBar();
    }

    /**
     * The host activity must implement StringResultCallback, or the cast throws
     * ClassCastException. A new record gets the create label; an existing one gets a title built
     * from the current name.
     */
    public void updateActionBar() {
        if (isNew) {
            ((StringResultCallback) getActivity()).onResult(1,2,getString(R.string.birthday_create_birthday));
        } else {
            ((StringResultCallback) getActivity()).onResult(1,2,getString(R.string.birthday_some_boday_birthday, birthday.getNote()));
        }
    }

    private void finishWithResult() {
        hideKeyboard(nameEdit);
        if (isNew) {
            getActivity().setResult(Activity.RESULT_FIRST_USER);
        } else {
            getActivity().setResult(2);
        }
        if (fromScheduleDetail) {
            Intent intent = new Intent(getActivity(), MainTab.class);
            intent.putExtra("widgetcalid", -1L);
            startActivity(intent);
        }
        getActivity().finish();
    }

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// With attachToRoot false, root normally has no parent; removeView detaches it if it does
		// have one.
		View root = inflater.inflate(R.layout.birth_edit_fragment,container,false);
		ViewGroup parent = (ViewGroup)root.getParent();
		if(parent != null){
			parent.removeView(root);
		}
		return root;
	}

	@Override
	public void onStart() {
		// Runs once per created view, so returning to the fragment keeps unsaved edits.
		// Arguments must load before views, which read birthday.
		if (getView() != initializedView) {
			initializedView = getView();
			loadArguments();
			initViews();
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
