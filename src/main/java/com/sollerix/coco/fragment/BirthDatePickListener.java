/*
 * Handles a date chosen in the birthday picker: outside lunar mode the picked date is first
 * converted with LunarDate, then BirthdayValidator.isNotFutureDate gates it, and only an accepted
 * date is written into the owner's birthday before updateHeader and onDone run.
 */
package com.sollerix.coco.fragment;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.birthday.logic.BirthdayValidator;
import com.sollerix.coco.entities.LunarDate;
import com.sollerix.coco.view.dialog.picker.DatePicker;
import com.sollerix.coco.view.dialog.picker.DatePickerListener;

import java.util.Calendar;

class BirthDatePickListener implements DatePickerListener {
    final BirthEditFragment owner;

    BirthDatePickListener(BirthEditFragment birthEditFragment) {
        this.owner = birthEditFragment;
    }

    @Override
    public void onDatePicked(DatePicker picker) {
        MobclickAgent.onEvent(owner.getActivity(), "5'9_BirthEditFragment", "日期picker选中日期");
        int y = picker.getYear();
        int m = picker.getMonth();
        int d = picker.getDay();
        if (!picker.isLunarMode()) {
            Calendar c = Calendar.getInstance();
            // Hour 9 and zeroed seconds and milliseconds replace the current time of day that
            // Calendar.getInstance carries, so the conversion depends only on the picked date.
            c.set(y, m, d, 9, 0, 0);
            c.set(Calendar.MILLISECOND, 0);
            final LunarDate lunar = new LunarDate(c);
            y = lunar.getYear();
            m = lunar.getMonth();
            d = lunar.getDay();
        }
        if (BirthdayValidator.isNotFutureDate(
                owner.getActivity(), y, m, d, !picker.isLunarMode(), picker.isSolar())) {
            // Status gets 0 for a solar pick and the year otherwise, and year gets 1 or 0 from the
            // same isSolar flag.
            owner.birthday.setStatus(picker.isSolar() ? 0 : y);
            owner.birthday.setOffset(m);
            owner.birthday.setOrder(d);
            owner.birthday.setYear(picker.isSolar() ? 1 : 0);
            owner.birthday.setCalendarType(picker.isLunarMode() ? "S" : "L");
            owner.updateHeader();
            owner.onDone();
        }
    }
}
