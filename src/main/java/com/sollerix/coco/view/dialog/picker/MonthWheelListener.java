/*
 * Rebuilds a DateTimePicker's day wheel when its month wheel moves, then refreshes the week text.
 * When picker.lunar is set, day counts come from the long and short month lists, and other months
 * get 28 or 29 days by leap year; otherwise day names come from getDayNames using a leap-aware
 * month number.
 */
package com.sollerix.coco.view.dialog.picker;

import com.sollerix.coco.entities.LunarDate;

import java.util.List;

class MonthWheelListener implements OnWheelChangedListener {
	final DateTimePicker picker;
	final List longMonths;
	final List shortMonths;
	
	MonthWheelListener(DateTimePicker picker, List longMonths, List shortMonths) {
		this.picker = picker;
		this.longMonths = longMonths;
		this.shortMonths = shortMonths;
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheel indices are zero-based, so index 0 is month 1.
		int month_num = newValue + 1;
		if(picker.lunar) {
			// 判断大小月及是否闰年,用来确定"日"的数据
			if (longMonths.contains(String.valueOf(month_num))) {
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1,31));
			} else if (shortMonths.contains(String.valueOf(month_num))) {
				picker.dayWheel.setAdapter(new NumericWheelAdapter(1,30));
			} else {
				if (((picker.yearWheel.getCurrentItem() + DateTimePicker.minYear)% 4 == 0) && ((picker.yearWheel.getCurrentItem() + DateTimePicker.minYear)% 100 != 0)|| ((picker.yearWheel.getCurrentItem() + DateTimePicker.minYear)% 400 == 0)) {
					picker.dayWheel.setAdapter(new NumericWheelAdapter(1,29));
				} else {
					picker.dayWheel.setAdapter(new NumericWheelAdapter(1,28));
				}
			}
		} else { // 设置"日"的显示
			// items after the leap month shift back by one; the leap month itself is encoded as month + 12
			int leapmonth = LunarDate.getLeapMonth(picker.yearWheel.getCurrentItem() + DateTimePicker.minYear);
			if(leapmonth > 0 && month_num > leapmonth){
				// Example: with leap month 4, index 4 gives 5, drops to 4 and is stored as 16;
				// index 5 gives 6 and drops to 5.
				if(--month_num == leapmonth)
					month_num += 12;
			}
			picker.dayWheel.setAdapter(new ArrayWheelAdapter<>(picker.getDayNames(picker.yearWheel.getCurrentItem() + DateTimePicker.minYear, month_num)));
		}

		// A shorter new adapter can leave the old day index out of range, e.g. index 30 after
		// switching to 30 days, so the selection moves to the last item.
		if (picker.dayWheel.getCurrentItem() >= picker.dayWheel.getAdapter().getItemCount()) {
			picker.dayWheel.setCurrentItem(picker.dayWheel.getAdapter().getItemCount() - 1, true);
		}

		picker.updateWeekText();
	}
}
