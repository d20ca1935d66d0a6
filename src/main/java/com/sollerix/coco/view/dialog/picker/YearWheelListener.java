/*
 * Rebuilds a DateTimePicker's month and day wheels when its year wheel moves, then clamps both
 * selections and refreshes the week text. When picker.lunar is set, only the day wheel changes,
 * sized by the month lists and leap year. Otherwise month names are regenerated for the year
 * before the day names, because the day list depends on a leap-aware month number.
 */
package com.sollerix.coco.view.dialog.picker;

import com.sollerix.coco.entities.LunarDate;

import java.util.List;

class YearWheelListener implements OnWheelChangedListener {
	final DateTimePicker picker;
	final List longMonths;
	final List shortMonths;
	
	YearWheelListener(DateTimePicker picker, List longMonths, List shortMonths) {
		this.picker = picker;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Index plus minYear gives the calendar year used by every branch.
		int year_num = newValue + DateTimePicker.minYear;
		if(picker.lunar) { // 设置"日"的显示
			if (longMonths.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1,	31));
			} else if (shortMonths.contains(String.valueOf(picker.monthWheel.getCurrentItem() + 1))) {
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1,	30));
			} else { // 判断大小月及是否闰年,用来确定"日"的数据
				if (((year_num % 4 == 0) && (year_num % 100 != 0)) || (year_num % 400 == 0)) {
					picker.dayWheel.setAdapter(new NumericWheelAdapter(1,29));
				} else {
					picker.dayWheel.setAdapter(new NumericWheelAdapter(1,28));
				}
			}
		} else { // 设置"月、日"的显示
			// The month adapter is set before the month index is read, so the days are built from
			// this year's month list.
			picker.monthWheel.setAdapter(new ArrayWheelAdapter<>(picker
					.getMonthNames(year_num)));
			// items after the leap month shift back by one; the leap month itself is encoded as month + 12
			int month_num = picker.monthWheel.getCurrentItem() + 1;
			int leapmonth = LunarDate.getLeapMonth(year_num);
			if(leapmonth > 0 && month_num > leapmonth){
				if(--month_num == leapmonth)
					month_num += 12;
			}
			picker.dayWheel.setAdapter(new ArrayWheelAdapter<>(picker
					.getDayNames(year_num, month_num)));
		}

		// A year with fewer month names can leave the month index past the end, so the selection
		// moves to the last item.
		if (picker.monthWheel.getCurrentItem() >= picker.monthWheel.getAdapter().getItemCount()) {
			picker.monthWheel.setCurrentItem(picker.monthWheel.getAdapter().getItemCount() - 1, true);
		}

		if (picker.dayWheel.getCurrentItem() >= picker.dayWheel.getAdapter().getItemCount()) {
			picker.dayWheel.setCurrentItem(picker.dayWheel.getAdapter().getItemCount() - 1, true);
		}

		picker.updateWeekText();
	}
}
