/*
 * Opens a DatePicker preset to the fragment's current date when the title date is tapped;
 * DatePickerCallback then applies the chosen date.
 */
package com.sollerix.coco.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.sollerix.coco.view.dialog.picker.DatePicker;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {

    final MyListFragment fragment;

    DatePickerClickListener(MyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Calendar.MONTH is zero-based, so a current date in March passes 2, and the picker
        // receives that value unchanged.
        DatePicker datePicker = new DatePicker(fragment.getActivity(), true,
                fragment.currentDate.get(Calendar.YEAR),
                fragment.currentDate.get(Calendar.MONTH),
                fragment.currentDate.get(Calendar.DAY_OF_MONTH));
        datePicker.setOnDatePickedListener(new DatePickerCallback(this));
        datePicker.show();
        MobclickAgent.onEvent(fragment.getActivity(), "600_MyListFragment", "title日期");
    }
}
