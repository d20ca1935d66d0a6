/*
 * Lets the user edit one repeat rule (a BaseRepeatObject) and returns it to the caller as JSON,
 * with a readable summary, the all-day flag and the alarm flags. onCreate parses the incoming rule
 * into originalRepeat and a cloned working copy, then opens ScheduleRepeatSelection at once.
 * onActivityResult maps the index chosen there to a repeat type code, and refreshViews rebuilds
 * every section from that code. Checkbox state is kept in Boolean view tags and in weekFlags, and
 * updateSummary reads both to rewrite the summary after each edit. saveRepeatObject turns the
 * screen state back into a fresh BaseRepeatObject: confirm always returns it, while back returns
 * it only when it differs from originalRepeat.
 */
package com.sollerix.coco;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollerix.android.calendar365.calendar.BaseRepeatObject;
import com.sollerix.android.calendar365.calendar.RepeatCodec;
import com.sollerix.android.calendar365.calendar.ScheduleAlarmHelper;
import com.sollerix.android.calendar365.calendar.repeat.ScheduleRepeatExpander;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.manager.DateUtils;
import com.sollerix.coco.view.dialog.picker.DateTimePicker;
import com.sollerix.coco.view.dialog.picker.OnDateTimePickedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ScheduleRepeatEdit extends BaseActivity {
	/**
	 * Working copy of the rule. onActivityResult changes its type and day string, and the views
	 * are built from it. saveRepeatObject then replaces it with a new object built from the
	 * screen.
	 */
	BaseRepeatObject repeatObject = new BaseRepeatObject();
	/**
	 * Rule parsed from the "repeat" extra. onBackPressed compares the saved rule against it, and
	 * saveRepeatObject copies its duration into each rebuilt object.
	 */
	BaseRepeatObject originalRepeat;
	/**
	 * Whether the event has no time of day. It selects the picker mode, hides the begin time,
	 * changes the text for alarm index 0 and drops the time from the summary.
	 */
	boolean allDay;
	boolean originalAllDay;

	/**
	 * Position of the current type both in R.array.repeat_types_solar and in the selection
	 * screen's list. refreshViews derives it from the type code: code 31 gives 2, and weekly MON,
	 * WED, FRI with frequency 1 gives 8. updateSummary picks its base wording from it.
	 */
	int repeatTypeIndex = 0;

	/**
	 * refreshViews and updateBeginDisplay recreate these pickers, so their callbacks are attached
	 * when a picker is about to be shown, not once at setup.
	 */
	DateTimePicker beginPicker;
	DateTimePicker endTimePicker;
	DateTimePicker periodEndPicker;
	/**
	 * One flag per weekday, index 0 for Monday through 6 for Sunday. refreshViews allocates eight
	 * slots, and the code here uses the first seven. saveRepeatObject turns the set flags into
	 * codes such as MON:WED.
	 */
	boolean[] weekFlags;
	/**
	 * Alarm choices from the caller, indexed like R.array.alarm_times. They are sent to
	 * AlarmSelection, replaced by its result and returned to the caller. updateAlarmText needs
	 * this array to be non-null.
	 */
	boolean[] alarmFlags;

	View typeLayout;
	View frequencyLayout;
	View dateLayout;
	View timeLayout;
	View beginLayout;
	View endLayout;
	View alarmLayout;
	View periodEndTimeLayout;
	View summaryLayout;

	TextView typeText;
	TextView frequencyText;
	TextView timeText;
	TextView beginText;
	TextView beginTimeText;
	TextView beginLunarText;
	TextView endCountText;
	TextView endTimeText;
	TextView alarmText;
	TextView summaryText;
	TextView periodEndText;
	TextView periodEndTimeText;
	TextView periodEndLunarText;

	/**
	 * Checkbox images whose tag holds a Boolean. updateSummary and saveRepeatObject read the tag
	 * with equals(true), so each tag must be set before those run. The month pair gets its tags in
	 * onCreate, and the three end boxes get theirs in refreshViews.
	 */
	ImageView monthDayBox;
	ImageView weekDayBox;
	ImageView endNeverBox;
	ImageView endCountBox;
	ImageView endTimeBox;

	/**
	 * Reopens the type list at the current index, and the answer comes back as request code 1 in
	 * onActivityResult. Any result other than RESULT_OK there closes this whole screen, not only
	 * the list.
	 */
	View.OnClickListener typeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ScheduleRepeatEdit.this,
					ScheduleRepeatSelection.class);
			intent.putExtra("type", repeatTypeIndex);
			startActivityForResult(intent, 1);
		}
	};

	/*
	 * 每月重复方式（某天/某周几）勾选框点击事件
	 */
	View.OnClickListener boxClickListener = new View.OnClickListener() {

		// Makes the two monthly choices behave as radio buttons: both are cleared, then the
		// clicked one is checked. The box tagged true decides whether a monthly rule is saved as a
		// day of month or as an nth weekday.
		@Override
		public void onClick(View v) {
			monthDayBox.setImageResource(R.drawable.box_uncheck);
			monthDayBox.setTag(false);
			weekDayBox.setImageResource(R.drawable.box_uncheck);
			weekDayBox.setTag(false);
			((ImageView) v).setImageResource(R.drawable.box_check);
			v.setTag(true);
			updateSummary();
		}
	};

	/*
	 * 结束条件点击事件
	 */
	View.OnClickListener endTypeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Exactly one end option stays checked. Count and date text lose focus unless the
			// count option is the one clicked.
			endNeverBox.setImageResource(R.drawable.box_uncheck);
			endNeverBox.setTag(false);
			if (endCountText != null) {
				endCountText.setCursorVisible(false);
				endCountText.setFocusable(false);
			}
			endCountBox.setImageResource(R.drawable.box_uncheck);
			endCountBox.setTag(false);
			endTimeBox.setImageResource(R.drawable.box_uncheck);
			endTimeBox.setTag(false);
			if (endTimeText != null) {
				endTimeText.setFocusable(false);
			}
			((ImageView) v).setImageResource(R.drawable.box_check);
			v.setTag(true);
			if (v == endCountBox && endCountText != null) {
				endCountText.setFocusable(true);
				endCountText.setFocusableInTouchMode(true);
				endCountText.setCursorVisible(true);
			}
			updateSummary();
		}
	};

	/**
	 * Opens the end-date picker. The callback is set on every click because refreshViews replaces
	 * endTimePicker. A picked date is shown as yyyy-MM-dd, which saveRepeatObject parses back with
	 * the same pattern. Picking also checks the end-by-date option and clears the other two.
	 */
	View.OnClickListener endTimeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			endTimePicker.setDateChangeListener(new OnDateTimePickedListener() {
				@Override
				public void onDateTimePicked(DateTimePicker picker) {
					Calendar calendar = picker.getCalendar();
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					endTimeText.setText(format.format(calendar.getTime()));
					endTimeBox.setImageResource(R.drawable.box_check);
					endTimeBox.setTag(true);
					endCountBox.setImageResource(R.drawable.box_uncheck);
					endCountBox.setTag(false);
					endNeverBox.setImageResource(R.drawable.box_uncheck);
					endNeverBox.setTag(false);
					updateSummary();
				}
			});
			endTimePicker.show();
		}

	};
	
	// The weekday pop-up: FolderPickerClickListener toggles weekFlags and refreshes the texts on close.
	View.OnClickListener weekClickListener = new FolderPickerClickListener(this);
	
	/**
	 * Opens AlarmSelection with the all-day flag and the current alarm flags. The chosen flags
	 * return under request code 0.
	 */
	View.OnClickListener alarmClickListener= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ScheduleRepeatEdit.this, AlarmSelection.class);
			intent.putExtra("allday", allDay);
			intent.putExtra("alarms", alarmFlags);
			startActivityForResult(intent, 0);
		}
	};

	/* 显示设置 */
	private void refreshViews() {
		// Rebuilds every section from repeatObject's type code, both after onCreate and after each
		// type choice. It resets weekFlags and shows the frequency, using 1 when the stored value
		// is 0 or less. It then hides the rows the type does not use and sets the unit text and
		// repeatTypeIndex. The checked end option follows the rule: a positive count first, then a
		// stop time, otherwise never. The monthly box choice follows whether repeatDay is blank.
		weekFlags = new boolean[8];
		frequencyLayout.setVisibility(View.VISIBLE);
		if (repeatObject.getRepeatFrequency() > 0)
			frequencyText.setText(repeatObject.getRepeatFrequency() + "");
		else
			frequencyText.setText("1");
		dateLayout.setVisibility(View.VISIBLE);
		timeLayout.setVisibility(View.VISIBLE);
		endLayout.setVisibility(View.VISIBLE);
		// The period end row stays hidden for every type this method handles.
		periodEndTimeLayout.setVisibility(View.GONE);
		// A period repeat (type 0) keeps its duration: the end picker starts at start + duration.
		Calendar periodEnd = Calendar.getInstance();
		periodEnd.setTime(repeatObject.getStartDate());
		periodEnd.add(Calendar.SECOND, repeatObject.getDuration());
		periodEndPicker = new DateTimePicker(this, true, periodEnd.get(Calendar.YEAR),
				periodEnd.get(Calendar.MONTH), periodEnd.get(Calendar.DAY_OF_MONTH),
				periodEnd.get(Calendar.HOUR_OF_DAY), periodEnd.get(Calendar.MINUTE));
		// A type code with no case here, including 0, leaves all four rows visible and
		// repeatTypeIndex unchanged.
		switch (repeatObject.getRepeatType()) {
		case 365: // 每年（公历）
			dateLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.GONE);
			((TextView) frequencyLayout
					.findViewById(R.id.repeat_frequency_unit_text))
					.setText(R.string.nian);
			repeatTypeIndex = 3;
			break;
		case 31: // 每月（公历）
			timeLayout.setVisibility(View.GONE);
			((TextView) frequencyLayout
					.findViewById(R.id.repeat_frequency_unit_text))
					.setText(R.string.geyue);
			repeatTypeIndex = 2;
			TextView dayInMonth = (TextView) findViewById(R.id.day_in_month);
			TextView dayInWeek = (TextView) findViewById(R.id.day_in_week);
			dayInMonth.setText(R.string.yigeyuedemoutian);
			dayInWeek.setText(R.string.yizhoudemoutian);
			break;
		case 29: // 每月（农历）
			dateLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.GONE);
			((TextView) frequencyLayout
					.findViewById(R.id.repeat_frequency_unit_text))
					.setText(R.string.geyue);
			repeatTypeIndex = 4;
			break;
		case 1: // 每天
			dateLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.GONE);
			((TextView) frequencyLayout
					.findViewById(R.id.repeat_frequency_unit_text))
					.setText(R.string.tian);
			repeatTypeIndex = 0;
			break;
		case 354: // 每年（农历）
			dateLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.GONE);
			((TextView) frequencyLayout
					.findViewById(R.id.repeat_frequency_unit_text))
					.setText(R.string.nian);
			repeatTypeIndex = 5;
			break;
		// Type 5 hides the frequency, date and week rows. Only selection index 6 maps to it.
		case 5:
			dateLayout.setVisibility(View.GONE);
			frequencyLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.GONE);
			repeatTypeIndex = 6;
			break;
		case 7: // 每周
			dateLayout.setVisibility(View.GONE);
			// The list is read as Calendar day constants, where SUNDAY is 1. With frequency 1,
			// three fixed sets map to the preset indexes 7, 8 and 9 and hide their rows. Any other
			// set is a custom weekly rule (index 1) whose week text opens the day pop-up.
			List<Integer> days = ScheduleRepeatExpander.parseWeekDays(repeatObject.getRepeatDay());
			if (days.size() > 0) {
				
				// frequencyText was just set from the rule, so a Monday-to-Friday set that repeats
				// every two weeks stays a custom weekly rule.
				if (days.size() == 5 && !days.contains(Calendar.SATURDAY) && !days.contains(Calendar.SUNDAY) &&
						frequencyText.getText().toString().equals("1")) {
					
					frequencyLayout.setVisibility(View.GONE);
					timeLayout.setVisibility(View.GONE);
					weekFlags[0] = true;
					weekFlags[1] = true;
					weekFlags[2] = true;
					weekFlags[3] = true;
					weekFlags[4] = true;
					repeatTypeIndex = 7;
					
				} else if (days.size() == 3 && days.contains(Calendar.MONDAY) && days.contains(Calendar.WEDNESDAY)
						&& days.contains(Calendar.FRIDAY) && frequencyText.getText().toString().equals("1")) {
					
					frequencyLayout.setVisibility(View.GONE);
					timeLayout.setVisibility(View.GONE);
					weekFlags[0] = true;
					weekFlags[2] = true;
					weekFlags[4] = true;
					repeatTypeIndex = 8;
					
				} else if (days.size() == 2 && days.contains(Calendar.TUESDAY) && days.contains(Calendar.THURSDAY)
						&& frequencyText.getText().toString().equals("1")) {
					
					frequencyLayout.setVisibility(View.GONE);
					timeLayout.setVisibility(View.GONE);
					weekFlags[1] = true;
					weekFlags[3] = true;
					repeatTypeIndex = 9;
					
				} else {
					timeText.setOnClickListener(weekClickListener);
					((TextView) frequencyLayout.findViewById(R.id.repeat_frequency_unit_text)).setText(R.string.zhou);
											
					for (Integer day : days) {
						// Maps a Calendar constant to a flag index: SUNDAY (1) goes to 6 and the
						// others shift down by two, so WEDNESDAY (4) sets flag 2.
						weekFlags[day == 1 ? 6 : day - 2] = true;
					}
					
					repeatTypeIndex = 1;
				}
				
			} else {
				
				timeText.setOnClickListener(weekClickListener);
				((TextView) frequencyLayout.findViewById(R.id.repeat_frequency_unit_text)).setText(R.string.zhou);
				
				// An empty day list falls back to the start date's weekday. This keeps at least
				// one flag set, which updateWeekDaysText and saveRepeatObject both need.
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(repeatObject.getStartDate());
				int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
				int index = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - 2;
				weekFlags[index] = true;
				repeatTypeIndex = 1;
				
			}
			// Runs for every weekly case, and each branch above has set at least one flag.
			updateWeekDaysText();
			break;
		}
		// typeText shows the entry at repeatTypeIndex, so the array must hold at least ten entries
		// for indexes 0 to 9.
		String[] repeatTypes = getResources().getStringArray(
				R.array.repeat_types_solar);

		typeText.setText(repeatTypes[repeatTypeIndex]);

		// All three end options are cleared and the count field is locked before one option is
		// chosen below.
		endNeverBox.setImageResource(R.drawable.box_uncheck);
		endNeverBox.setTag(false);
		endCountBox.setImageResource(R.drawable.box_uncheck);
		endCountBox.setTag(false);
		endCountText.setCursorVisible(false);
		endCountText.setFocusable(false);
		endCountText.setText(null);
		endTimeBox.setImageResource(R.drawable.box_uncheck);
		endTimeBox.setTag(false);
		endTimeText.setFocusable(false);
		// The default end-date picker starts on the rule's start date, with -1 passed for hour and
		// minute.
		Calendar stopDefault = Calendar.getInstance();
		stopDefault.setTime(repeatObject.getStartDate());
		endTimePicker = new DateTimePicker(this, true, stopDefault.get(Calendar.YEAR),
				stopDefault.get(Calendar.MONTH), stopDefault.get(Calendar.DAY_OF_MONTH), -1, -1);
		endTimeText.setOnClickListener(endTimeClickListener);
		// When a rule stores both a positive count and a stop time, the count wins.
		if (repeatObject.getRepeatCount() > 0) {
			endCountBox.setImageResource(R.drawable.box_check);
			endCountBox.setTag(true);
			endCountText.setClickable(true);
			endCountText.setFocusable(true);
			endCountText.setFocusableInTouchMode(true);
			endCountText.setCursorVisible(true);
			endCountText.setText(repeatObject.getRepeatCount() + "");
		} else if (repeatObject.getRepeatStopTime() != null) {
			// An existing stop time replaces the default endTimePicker with one set to that date.
			Calendar c = Calendar.getInstance();
			c.setTime(repeatObject.getRepeatStopTime());
			endTimePicker = new DateTimePicker(this, true, c.get(Calendar.YEAR),
					c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), -1, -1);
			endTimeText.setOnClickListener(endTimeClickListener);
			endTimeBox.setImageResource(R.drawable.box_check);
			endTimeBox.setTag(true);
			endTimeText.setFocusable(true);
			endTimeText.setFocusableInTouchMode(true);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			endTimeText.setText(format.format(repeatObject.getRepeatStopTime()));
		} else {
			endNeverBox.setImageResource(R.drawable.box_check);
			endNeverBox.setTag(true);
		}

		monthDayBox.setImageResource(R.drawable.box_uncheck);
		monthDayBox.setTag(false);
		weekDayBox.setImageResource(R.drawable.box_uncheck);
		weekDayBox.setTag(false);
		// A blank repeatDay means the monthly rule uses a day of month, and any other text selects
		// the nth-weekday form.
		if (repeatObject.getRepeatDay() == null
				|| repeatObject.getRepeatDay().trim().equals("")) {
			monthDayBox.setImageResource(R.drawable.box_check);
			monthDayBox.setTag(true);
		} else {
			weekDayBox.setImageResource(R.drawable.box_check);
			weekDayBox.setTag(true);
		}

		// Edits to the frequency or the count rerun updateSummary through textWatcher.
		frequencyText.addTextChangedListener(textWatcher);
		frequencyText.setSelectAllOnFocus(true);
		endCountText.addTextChangedListener(textWatcher);
		endCountText.setSelectAllOnFocus(true);

		// updateBeginDisplay builds beginPicker, which updateSummary reads, so it must run first.
		updateBeginDisplay();

		updateSummary();
	}

	/**
	 * Rebuilds beginPicker and the start-date texts from repeatObject's start date. For the lunar
	 * types 29 and 354, the solar date is plain text and the lunar text opens the lunar dialog.
	 * For every other type, the solar date opens beginPicker and the lunar text is plain. In both
	 * cases the begin time shows as HH:mm unless allDay, and the alarm text is refreshed at the
	 * end.
	 */
	void updateBeginDisplay() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(repeatObject.getStartDate());
		LunarDate lunarDate = new LunarDate(calendar);
		// 农历每月、农历每年
		if (repeatObject.getRepeatType() == 29 ||
				repeatObject.getRepeatType() == 354) {
			if (allDay) {
				beginPicker = new DateTimePicker(this, false, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), -1, -1);
				beginTimeText.setVisibility(View.GONE);
			} else {
				beginPicker = new DateTimePicker(this, false, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar
								.get(Calendar.HOUR_OF_DAY), calendar
							.get(Calendar.MINUTE));
				beginTimeText.setVisibility(View.VISIBLE);
				beginTimeText.setText(DateUtils.padTwoDigits(calendar
						.get(Calendar.HOUR_OF_DAY))
						+ ":"
						+ DateUtils.padTwoDigits(calendar.get(Calendar.MINUTE)));
			}

			SimpleDateFormat format = DateUtils.createDateFormat();
			format.applyPattern("yyyy-MM-dd");
			beginText.setText(format.format(repeatObject.getStartDate()));
			beginText.setTextSize(16);
			beginText.setBackgroundColor(Color.TRANSPARENT);
			beginText.setClickable(false);

			beginLunarText.setText(lunarDate.getLunarDateText());
			beginLunarText.setTextSize(14);
			beginLunarText.setBackgroundResource(R.drawable.repeat_edit_text_shape);
			beginLunarText.setClickable(false);
			// setOnClickListener makes the view clickable again, so this listener takes effect
			// after the setClickable(false) call above.
			beginLunarText
					.setOnClickListener(new iSolarDateTextViewClickListener());
			
			beginText.setPadding(0, 0, 8, 0);
			beginLunarText.setPadding(8, 0, 8, 0);
			
		} else {
			beginPicker = new DateTimePicker(this, true, allDay, calendar, true);
			if (allDay) {
				beginTimeText.setVisibility(View.GONE);
			} else {
				beginTimeText.setVisibility(View.VISIBLE);
				beginTimeText
						.setText(DateUtils.padTwoDigits(calendar
								.get(Calendar.HOUR_OF_DAY))
								+ ":"
								+ DateUtils.padTwoDigits(calendar
										.get(Calendar.MINUTE)));
			}

			SimpleDateFormat format = DateUtils.createDateFormat();
			format.applyPattern("yyyy-MM-dd");
			beginText.setText(format.format(repeatObject.getStartDate()));
			beginText.setTextSize(14);
			beginText.setBackgroundResource(R.drawable.repeat_edit_text_shape);
			beginText.setClickable(true);
			beginText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					beginPicker
							.setDateChangeListener(new OnDateTimePickedListener() {
								@Override
								public void onDateTimePicked(DateTimePicker picker) {
									Calendar calendar = picker.getCalendar();
									if (allDay) {
										SimpleDateFormat format = DateUtils
												.createDateFormat();
										format.applyPattern("yyyy-MM-dd");
										beginText.setText(format
												.format(calendar.getTime()));
										// The lunar text is refreshed only on this all-day path.
										// The timed path below updates only the date and time
										// texts.
										LunarDate lunarDate = new LunarDate(
												calendar);
										beginLunarText.setText(lunarDate.getLunarDateText());
									} else {
										SimpleDateFormat format = DateUtils
												.createDateFormat();
										// The pattern yyyy-MM-dd HH:mm puts the date in the first
										// ten characters and the time after the space at index 10.
										// The two substrings split it there.
										format.applyPattern("yyyy-MM-dd HH:mm");
										String beginDateTime = format
												.format(calendar.getTime());
										beginText.setText(beginDateTime
												.substring(0, 10));
										beginTimeText
												.setText(beginDateTime.substring(11));
									}
									updateSummary();
								}
							});
					beginPicker.show();
				}
			});

			beginLunarText.setText(lunarDate.getLunarDateText());
			beginLunarText.setTextSize(16);
			beginLunarText.setBackgroundColor(Color.TRANSPARENT);
			beginLunarText.setClickable(false);
			
			beginText.setPadding(8, 0, 8, 0);
			beginLunarText.setPadding(8, 0, 0, 0);
		}
		
		updateAlarmText();
	}

	/**
	 * Rebuilds the summary line from the current texts, checkbox tags and beginPicker. When the
	 * frequency is empty or below 1, it shows a toast, clicks the field and leaves the previous
	 * summary in place. Otherwise it inserts the frequency, adds the type's day detail, the time,
	 * the start date and the chosen end. Integer.parseInt throws on text that is not a whole
	 * number.
	 */
	final void updateSummary() {
		String summary;
		switch (repeatTypeIndex) {
		case 0:
			summary = getString(R.string.meitian);
			break;
		case 1:
			summary = getString(R.string.meizhou);
			break;
		case 2:
			summary = getString(R.string.meiyue);
			break;
		case 3:
			summary = getString(R.string.meinian);
			break;
		default:
			summary = typeText.getText().toString();
			break;
		}

		if (frequencyText.getText().toString().equals("")) {
			Toast.makeText(ScheduleRepeatEdit.this, R.string.chongfupinlvbunengweikong,
					Toast.LENGTH_SHORT).show();
			frequencyText.performClick();
		} else if (Integer.parseInt(frequencyText.getText().toString()) < 1) {
			Toast.makeText(ScheduleRepeatEdit.this, R.string.chongfupinlvdayu0,
					Toast.LENGTH_SHORT).show();
			frequencyText.performClick();
		} else {
			if (Integer.parseInt(frequencyText.getText().toString()) > 1) {
				// The frequency goes just after the first R.string.mei. If that string is absent,
				// indexOf gives -1, the index becomes 0 and the frequency lands at the front.
				// Monthly types put the number before R.string.ge, and the rest put
				// R.string.ge_name before it.
				int index = summary.indexOf(getString(R.string.mei)) + 1;

				if (repeatObject.getRepeatType() == 31
						|| repeatObject.getRepeatType() == 29)
					summary = summary.substring(0, index)
							+ frequencyText.getText().toString() + getString(R.string.ge)
							+ summary.substring(index);
				else
					summary = summary.substring(0, index) + getString(R.string.ge_name)
							+ frequencyText.getText().toString() + summary.substring(index);
			}

			if (repeatObject.getRepeatType() == 354) {
				summary += " " + beginLunarText.getText().toString();
			}
			
			if (repeatObject.getRepeatType() == 365) {
				// beginPicker's month is read as zero-based, hence the +1. The calendar.set call
				// below uses it the same way.
				summary += " " + (beginPicker.getMonth()+1) + getString(R.string.yue) + beginPicker.getDay() + getString(R.string.ri);
			}

			if (repeatTypeIndex == 4) {
				// Lunar monthly (index 4) appends the lunar day of the begin date.
				LunarDate date = new LunarDate(beginPicker.getCalendar());
				summary += " " + LunarDate.getLunarDayText(date.getLunarDay());
			}

			if (repeatTypeIndex == 1) {
				String weekDaysString = " ";
				// timeText holds the day names joined by commas, as written by updateWeekDaysText.
				// Each name gets R.string.zhou in front, ", " follows all but the last two, and
				// R.string.he sits between the last two. Three names a, b, c give zhou a, zhou b
				// he zhou c.
				String[] weekTimeLines = timeText.getText().toString().split(",");
				for (int i = 0; i < weekTimeLines.length; i++) {
					weekDaysString += getString(R.string.zhou) + weekTimeLines[i];
					if (weekTimeLines.length - i > 2) {
						weekDaysString += ", ";
					}
					
					if (weekTimeLines.length - i == 2) {
						weekDaysString += getString(R.string.he);
					}
				}
				summary += weekDaysString;
			}

			if (repeatTypeIndex == 2) {
				if (monthDayBox.getTag().equals(true)) {
					summary += " " + getString(R.string.zaidi) + beginPicker.getDay() + getString(R.string.tian);
				} else {
					// DAY_OF_WEEK_IN_MONTH gives which occurrence of its weekday the date is. The
					// 15th is the 3rd occurrence, since (15 - 1) / 7 + 1 = 3.
					Calendar calendar = Calendar.getInstance();
					calendar.set(beginPicker.getYear(), beginPicker.getMonth(),
							beginPicker.getDay());
					int weekOfMonth = calendar
							.get(Calendar.DAY_OF_WEEK_IN_MONTH);
					summary += " " + getString(R.string.zaidi)
							 + LunarDate.toChineseNumber(weekOfMonth) + getString(R.string.ge)
							+ DateUtils.getWeekdayName(calendar
									.get(Calendar.DAY_OF_WEEK)).replaceAll("周", getString(R.string.zhou));
				}
			}

			if (!allDay)
				summary += " " + beginTimeText.getText().toString();
			summary += ", " + getString(R.string.cong) + beginText.getText().toString()
					+ getString(R.string.kaishi);

			// An empty count shows a toast, but the summary is still written, with no number in
			// the count part.
			if (endCountBox.getTag().equals(true)) {
				if (endCountText.getText().toString().equals("")) {
					Toast.makeText(ScheduleRepeatEdit.this,
							R.string.chongfucishubunengweikong, Toast.LENGTH_SHORT).show();
					endCountText.performClick();
				}
				summary += " " + getString(R.string.fasheng) + endCountText.getText().toString()
						+ getString(R.string.cihoujieshu);
			}

			if (endTimeBox.getTag().equals(true)) {
				summary += " " + getString(R.string.dao) + endTimeText.getText().toString()
						+ getString(R.string.jieshu);
			}
			
			summaryText.setText(summary);
		}
	}

	/**
	 * Writes the checked weekdays as a comma list: flags 0 to 5 become LunarDate.toChineseNumber(i
	 * + 1) and flag 6 becomes R.string.ri. Flags 0, 2 and 4 give the numbers for 1, 3 and 5 joined
	 * by commas. At least one flag must be set, otherwise lastIndexOf returns -1 and deleteCharAt
	 * throws.
	 */
	final void updateWeekDaysText() {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < 7; ++i) {
			if (weekFlags[i]) {
				if (i == 6) {
					line.append(getString(R.string.ri)).append(",");
				} else {
					line.append(LunarDate.toChineseNumber(i + 1)).append(",");
				}
				
			}
		}
		line.deleteCharAt(line.lastIndexOf(","));
		timeText.setText(line.toString());
	}

	/**
	 * Shared by the frequency and count fields, so every text change in either rebuilds the
	 * summary.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			updateSummary();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};

	/**
	 *  更新界面显示的提醒文字
	 */
	private void updateAlarmText() {
		// Joins the labels of the set alarm flags with ", ". With allDay, index 0 uses
		// R.string.dangtian instead of its label. Each entry adds two trailing characters, so a
		// non-empty result drops its last ", ", and no set flags leave the text empty. Flags true,
		// false, true give label 0, then label 2.
		String[] alarmTimeChoices = getResources().getStringArray(
				R.array.alarm_times);
		StringBuilder alarmTimeSummary = new StringBuilder("");
		for (int i = 0; i < alarmFlags.length; ++i) {
			if (alarmFlags[i]) {
				if (i == 0 && allDay) {
					alarmTimeSummary
							.append(getString(R.string.dangtian))
							.append(", ");
				} else {
					alarmTimeSummary.append(alarmTimeChoices[i]).append(", ");
				}
			}
		}

		String alarmTimes = alarmTimeSummary.toString();
		if (alarmTimes.length() > 1) {
			alarmTimes = alarmTimes.substring(0, alarmTimes.length() - 2);
		}
		alarmText.setText(alarmTimes);
	}

	/**
	 * Applies fixed texts, colours and backgrounds to the title buttons, rows and dividers, and
	 * changes no rule state. Editable texts share one colour list and row labels share another.
	 */
	private void applyThemeColors() {
		Button left = (Button) findViewById(R.id.title_left_button);
		left.setBackgroundDrawable(null);
		left.setText("取消");
		
        Button right = (Button) findViewById(R.id.title_right_button);
        right.setText("确定");
				
		findViewById(R.id.layout)
		.setBackgroundResource(
				R.color.schedule_repeat_edit_bg);
		typeText.setTextColor(Color.WHITE);
		typeText.setBackgroundColor(Color.parseColor("#1192ec"));
		
		frequencyText.setTextColor(getResources().getColorStateList(
				R.color.schedule_repeat_edit_ediable_text));
		frequencyText.setBackgroundResource(R.drawable.repeat_edit_text_shape);
		
		timeText.setTextColor(getResources().getColorStateList(R.color.schedule_repeat_edit_ediable_text));
		timeText.setBackgroundResource(R.drawable.repeat_edit_text_shape);
		
		beginText.setTextColor(getResources().getColorStateList(
				R.color.schedule_repeat_edit_ediable_text));
		beginLunarText
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		beginTimeText
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		
		periodEndText.setTextColor(getResources().getColorStateList(
				R.color.schedule_repeat_edit_ediable_text));
		periodEndLunarText
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		periodEndTimeText
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		
		endCountText
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		endCountText.setBackgroundResource(R.drawable.repeat_edit_text_shape);
		endTimeText
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		endTimeText.setBackgroundResource(R.drawable.repeat_edit_text_shape);
		alarmText
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		summaryText.setTextColor(getResources().getColorStateList(
				R.color.schedule_repeat_edit_ediable_text));

		((TextView) typeLayout.findViewById(R.id.text))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_unediable_text));
		((TextView) frequencyLayout.findViewById(R.id.text))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_unediable_text));
		((TextView) frequencyLayout.findViewById(R.id.repeat_frequency_unit_text))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		((TextView) dateLayout.findViewById(R.id.text))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_unediable_text));
		((TextView) dateLayout.findViewById(R.id.day_in_month))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		((TextView) dateLayout.findViewById(R.id.day_in_week))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		((TextView) timeLayout.findViewById(R.id.text))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_unediable_text));
		
		((TextView) timeLayout.findViewById(R.id.text2))
		.setTextColor(getResources().getColorStateList(
				R.color.schedule_repeat_edit_ediable_text));
		
		
		((TextView) beginLayout.findViewById(R.id.text))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_unediable_text));
		((TextView) beginLayout.findViewById(R.id.repeat_begin_time_text))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		
		
		((TextView) periodEndTimeLayout.findViewById(R.id.text))
		.setTextColor(getResources().getColorStateList(
				R.color.schedule_repeat_edit_unediable_text));
		((TextView) periodEndTimeLayout.findViewById(R.id.period_end_time_text))
		.setTextColor(getResources().getColorStateList(
				R.color.schedule_repeat_edit_ediable_text));
		
		
		((TextView) endLayout.findViewById(R.id.text))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_unediable_text));
		((TextView) endLayout.findViewById(R.id.never))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		((TextView) endLayout.findViewById(R.id.happen))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		((TextView) endLayout.findViewById(R.id.times))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		((TextView) endLayout.findViewById(R.id.at))
				.setTextColor(getResources().getColorStateList(
						R.color.schedule_repeat_edit_ediable_text));
		
		((TextView) alarmLayout.findViewById(R.id.text))
		.setTextColor(getResources().getColorStateList(
				R.color.schedule_repeat_edit_unediable_text));
		
		((TextView) summaryLayout.findViewById(R.id.text))
		.setTextColor(getResources().getColorStateList(
				R.color.schedule_repeat_edit_unediable_text));

		((FrameLayout) findViewById(R.id.divider1))
				.setBackgroundResource(R.color.schedule_repeat_edit_divider_color);
		((FrameLayout) findViewById(R.id.divider2))
				.setBackgroundResource(R.color.schedule_repeat_edit_divider_color);
		((FrameLayout) findViewById(R.id.divider3))
				.setBackgroundResource(R.color.schedule_repeat_edit_divider_color);
		((FrameLayout) findViewById(R.id.divider4))
				.setBackgroundResource(R.color.schedule_repeat_edit_divider_color);
		((FrameLayout) findViewById(R.id.divider5))
				.setBackgroundResource(R.color.schedule_repeat_edit_divider_color);
		((FrameLayout) findViewById(R.id.divider6))
				.setBackgroundResource(R.color.schedule_repeat_edit_divider_color);
		((FrameLayout) findViewById(R.id.divider7))
				.setBackgroundResource(R.color.schedule_repeat_edit_divider_color);
		((FrameLayout) findViewById(R.id.divider8))
				.setBackgroundResource(R.color.schedule_repeat_edit_divider_color);
	}

	/**
	 * 保存重复对象
	 */
	public void saveRepeatObject() {
		// Rebuilds repeatObject from the screen. Only the type, start date and timezone carry over
		// from the working copy. The duration comes from originalRepeat, and every other field
		// starts from a new BaseRepeatObject. An empty or sub-1 frequency is reset to 1 in the
		// field itself, which fires textWatcher. An empty end count becomes 5.
		int repeatType = repeatObject.getRepeatType();
		Date beginDate = repeatObject.getStartDate();
		String timezone = repeatObject.getTimezone();
		repeatObject = new BaseRepeatObject();
		repeatObject.setRepeatType(repeatType);
		repeatObject.setStartDate(beginDate);
		repeatObject.setDuration(originalRepeat.getDuration());
		repeatObject.setTimezone(timezone);
		if (frequencyText.getText().toString().equals("")
				|| Integer.parseInt(frequencyText.getText().toString()) < 1) {
			frequencyText.setText("1");
		}
		repeatObject.setRepeatFrequency(Integer.parseInt(frequencyText.getText()
				.toString()));
		if (endCountBox.getTag().equals(true)) {
			if (endCountText.getText().toString().equals("")) {
				endCountText.setText("5");
			}
			// A count of 0 leaves the count unset rather than storing zero.
			if (!endCountText.getText().toString().equals("0"))
				repeatObject.setRepeatCount(Integer.parseInt(endCountText
						.getText().toString()));
		} else if (endTimeBox.getTag().equals(true)) {
			SimpleDateFormat format = DateUtils.createDateFormat();
			format.applyPattern("yyyy-MM-dd");
			try {
				// On a parse failure the stack trace is printed, and the rule is saved with no
				// stop time.
				repeatObject.setRepeatStopTime(format.parse(endTimeText
						.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// The lunar fields come from beginPicker's date, so the date chosen in the lunar dialog is
		// what gets saved.
		LunarDate lunarDate = new LunarDate(beginPicker.getCalendar());
		switch (repeatObject.getRepeatType()) {
		case 31: // 每月（公历）
			if (monthDayBox.getTag().equals(true))
				repeatObject.setRepeatMonthDay(beginPicker.getDay() + "");
			else {
				Calendar calendar = beginPicker.getCalendar();
				// The nth-weekday form is the occurrence number followed by the day code. A third
				// Wednesday builds 3WED:, and the trailing colon is then cut to give 3WED.
				String repeatDay = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH) + "";
				// Maps Calendar's Sunday-first numbering to Monday = 1 through Sunday = 7.
				int dayOfWeek =calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ?
						7 : calendar.get(Calendar.DAY_OF_WEEK)-1;
				switch (dayOfWeek) {
				case 1:
					repeatDay = repeatDay + "MON:";
					break;
				case 2:
					repeatDay = repeatDay + "TUE:";
					break;
				case 3:
					repeatDay = repeatDay + "WED:";
					break;
				case 4:
					repeatDay = repeatDay + "THU:";
					break;
				case 5:
					repeatDay = repeatDay + "FRI:";
					break;
				case 6:
					repeatDay = repeatDay + "SAT:";
					break;
				case 7:
					repeatDay = repeatDay + "SUN:";
					break;
				}
				repeatDay = repeatDay.substring(0, repeatDay.length() - 1);
				repeatObject.setRepeatDay(repeatDay);
			}
			break;
		case 29: // 每月（农历）
			repeatObject.setRepeatMonthDay(lunarDate.getLunarDay() + "");
			break;
		case 7: // 每周
			String repeatDay = "";
			for (int i=0; i<7; i++) {
				if (weekFlags[i]) {
					switch (i+1) {
					case 1:
						repeatDay = repeatDay + "MON:";
						break;
					case 2:
						repeatDay = repeatDay + "TUE:";
						break;
					case 3:
						repeatDay = repeatDay + "WED:";
						break;
					case 4:
						repeatDay = repeatDay + "THU:";
						break;
					case 5:
						repeatDay = repeatDay + "FRI:";
						break;
					case 6:
						repeatDay = repeatDay + "SAT:";
						break;
					case 7:
						repeatDay = repeatDay + "SUN:";
						break;
					}
				}
			}
			// Needs at least one weekday flag. An empty string makes substring(0, -1) throw. Flags 0, 2
			// and 4 give "MON:WED:FRI".
			repeatDay = repeatDay.substring(0, repeatDay.length() - 1);
			repeatObject.setRepeatDay(repeatDay);
			break;
		case 354: // 每年（农历）
			repeatObject.setRepeatMonth(lunarDate.getLunarMonth() + "");
			repeatObject.setRepeatMonthDay(lunarDate.getLunarDay() + "");
			break;
		case 365: // 每年（公历）
			// The month is stored zero-based, as the picker returns it. updateSummary adds 1 only
			// for display.
			repeatObject.setRepeatMonth((beginPicker.getMonth()) + "");
			repeatObject.setRepeatMonthDay(beginPicker.getDay() + "");
			break;
		case 0: // 周期：记录开始到结束的秒数
			Calendar beginCal = beginPicker.getCalendar();
			Calendar endCal = periodEndPicker.getCalendar();
			long duration = endCal.getTimeInMillis()
					- beginCal.getTimeInMillis();
			// Seconds between the two pickers: 90 minutes is 5400000 ms and becomes 5400 s. The
			// int cast wraps past Integer.MAX_VALUE seconds, and an end before the begin gives a
			// negative value.
			int durationSeconds = (int) (duration / 1000);
			repeatObject.setDuration(durationSeconds);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理提醒设置与重复类型选择的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, from either request, closes this screen. Request 0
		// carries the alarm flags. Request 1 carries the index picked in ScheduleRepeatSelection,
		// which is mapped to a repeat type code and, for weekly choices, a repeatDay string before
		// refreshViews redraws the screen.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 0:
				alarmFlags = data.getBooleanArrayExtra("alarms");
				updateAlarmText();
				break;
			case 1:
				int selected = data.getIntExtra("selected", 0);
				switch (selected) {
				case 0:
					repeatObject.setRepeatType(1);
					break;
				case 1:
					repeatObject.setRepeatType(7);
					// Plain weekly starts on the start date's weekday, using the code from
					// ScheduleAlarmHelper.
					Calendar c = Calendar.getInstance();
					c.setTime(repeatObject.getStartDate());
					repeatObject.setRepeatDay(ScheduleAlarmHelper.getWeekdayCode(c
							.get(Calendar.DAY_OF_WEEK)));
					break;
				case 2:
					repeatObject.setRepeatType(31);
					break;
				case 3:
					repeatObject.setRepeatType(365);
					break;
				case 4:
					repeatObject.setRepeatType(29);
					break;
				case 5:
					repeatObject.setRepeatType(354);
					break;
				case 6:
					repeatObject.setRepeatType(5);
					break;
				// Indexes 7 to 9 are weekly presets with fixed day sets. When the frequency is 1,
				// refreshViews recognises the same sets and maps them back to 7 to 9.
				case 7:
					repeatObject.setRepeatType(7);
					repeatObject.setRepeatDay("MON:TUE:WED:THU:FRI");
					break;
				case 8:
					repeatObject.setRepeatType(7);
					repeatObject.setRepeatDay("MON:WED:FRI");
					break;
				case 9:
					repeatObject.setRepeatType(7);
					repeatObject.setRepeatDay("TUE:THU");
					break;
				}
				refreshViews();
				break;
			default:
				break;
			}
			break;
		default:
			finish();
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Back saves the same way as confirm, but returns RESULT_CANCELED when equals reports the
	 * rebuilt rule unchanged from originalRepeat. Otherwise it returns the same extras as the
	 * confirm button.
	 */
	@Override
	public void onBackPressed() {
		saveRepeatObject();
		if (repeatObject.equals(originalRepeat)) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data = new Intent();
			data.putExtra("repeat", RepeatCodec.toJsonString(repeatObject));
			data.putExtra("summary", summaryText.getText());
			data.putExtra("allday", allDay);
			data.putExtra("alarms", alarmFlags);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	/*
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Wires the title buttons and views, loads the caller's rule, builds the screen, then
		// opens the type list straight away at the current index. The views must be found before
		// refreshViews, which writes to them. refreshViews must run before the type list starts so
		// that repeatTypeIndex matches the rule.
		setContentView(R.layout.schedule_edit_repeat_view);

		((Button) findViewById(R.id.title_text_button)).setText(R.string.chongfushezhi);
		final Button back = (Button) findViewById(R.id.title_left_button);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		final Button confirm = (Button) findViewById(R.id.title_right_button);
		confirm.setVisibility(View.VISIBLE);
		confirm.setTextColor(getResources().getColorStateList(
				R.color.title_text_color_selector));
		// Confirm always returns RESULT_OK with the rule as JSON, the summary text, the all-day
		// flag and the alarm flags.
		confirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveRepeatObject();
				Intent data = new Intent();
				data.putExtra("repeat", RepeatCodec.toJsonString(repeatObject));
				data.putExtra("summary", summaryText.getText());
				data.putExtra("allday", allDay);
				data.putExtra("alarms", alarmFlags);
				setResult(RESULT_OK, data);
				finish();
			}
		});

		typeLayout = findViewById(R.id.repeat_type_layout);
		frequencyLayout = findViewById(R.id.repeat_frequency_layout);
		dateLayout = findViewById(R.id.repeat_date_layout);
		timeLayout = findViewById(R.id.repeat_time_layout);
		beginLayout = findViewById(R.id.repeat_begin_layout);
		// The begin and alarm rows are hidden here, and refreshViews leaves them hidden.
		beginLayout.setVisibility(View.GONE);
		endLayout = findViewById(R.id.repeat_end_layout);
		summaryLayout = findViewById(R.id.repeat_summary_layout);
		periodEndTimeLayout = findViewById(R.id.period_end_time_layout);
		alarmLayout = findViewById(R.id.repeat_alarm_layout);
		alarmLayout.setVisibility(View.GONE);
		alarmLayout.setOnClickListener(alarmClickListener);

		typeText = (TextView) findViewById(R.id.repeat_type_text);
		typeText.setOnClickListener(typeClickListener);
		frequencyText = (TextView) findViewById(R.id.repeat_frequency_text);
		timeText = (TextView) findViewById(R.id.repeat_time_text);
		beginText = (TextView) findViewById(R.id.repeat_begin_text);
		beginLunarText = (TextView) findViewById(R.id.repeat_begin_lunar_text);
		beginTimeText = (TextView) findViewById(R.id.repeat_begin_time_text);
		endCountText = (TextView) findViewById(R.id.repeat_end_count_text);
		endTimeText = (TextView) findViewById(R.id.repeat_end_time_text);
		alarmText = (TextView) findViewById(R.id.repeat_alarm_text);
		summaryText = (TextView) findViewById(R.id.repeat_summary_text);
		periodEndText = (TextView) findViewById(R.id.period_end_text);
		periodEndLunarText = (TextView) findViewById(R.id.period_end_lunar_text);
		periodEndTimeText = (TextView) findViewById(R.id.period_end_time_text);
		
		monthDayBox = (ImageView) findViewById(R.id.month_day_box);
		// The month boxes start with day of month checked, and refreshViews later sets their state
		// from the rule.
		monthDayBox.setTag(true);
		monthDayBox.setOnClickListener(boxClickListener);
		weekDayBox = (ImageView) findViewById(R.id.week_day_box);
		weekDayBox.setTag(false);
		weekDayBox.setOnClickListener(boxClickListener);
		
		endNeverBox = (ImageView) findViewById(R.id.repeat_end_never_box);
		endNeverBox.setOnClickListener(endTypeClickListener);
		endCountBox = (ImageView) findViewById(R.id.repeat_end_count_box);
		endCountBox.setOnClickListener(endTypeClickListener);
		endTimeBox = (ImageView) findViewById(R.id.repeat_end_time_box);
		endTimeBox.setOnClickListener(endTypeClickListener);

		// Without extras, repeatObject stays a new BaseRepeatObject, and originalRepeat and
		// alarmFlags stay null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			originalRepeat = RepeatCodec.parseRepeat(extras.getString("repeat"));
			// The working copy is a clone, so setters on it leave originalRepeat as parsed for the
			// comparison in onBackPressed.
			repeatObject = (BaseRepeatObject) originalRepeat.clone();
			originalAllDay = extras.getBoolean("allday");
			allDay = originalAllDay;
			alarmFlags = extras.getBooleanArray("alarms");
			
			updateAlarmText();
		}

		refreshViews();

		// The type list is shown on entry. Cancelling it reaches onActivityResult with a non-OK
		// result and closes this screen.
		Intent intent = new Intent(ScheduleRepeatEdit.this,
				ScheduleRepeatSelection.class);
		intent.putExtra("type", repeatTypeIndex);
		startActivityForResult(intent, 1);

		// 应用设定的主题颜色
		applyThemeColors();

		super.onCreate(savedInstanceState);
	}

	/**
	 * Opens the lunar date dialog for the lunar types, starting from beginPicker's date. The hour
	 * and minute are captured when the dialog opens and kept, so only the date changes. A picked
	 * date updates beginPicker, the yyyy-MM-dd text (month plus one, padded to two digits), the
	 * lunar text and the summary.
	 */
	class iSolarDateTextViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			final Calendar calendar = beginPicker.getCalendar();
			new ScheduleLunarPickerDialog(ScheduleRepeatEdit.this,
					new ScheduleLunarPickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							beginPicker.setDate(year, monthOfYear, dayOfMonth, calendar.get(Calendar.HOUR_OF_DAY),
									calendar.get(Calendar.MINUTE));
							beginText.setText(year + "-"
									+ DateUtils.padTwoDigits(monthOfYear + 1)
									+ "-" + DateUtils.padTwoDigits(dayOfMonth));
							LunarDate lunarDate = new LunarDate(beginPicker
									.getCalendar());
							beginLunarText.setText(lunarDate.getLunarDateText());
							updateSummary();
						}
					}, beginPicker.getYear(), beginPicker.getMonth(), beginPicker
							.getDay()).show();
		}
	}

}
