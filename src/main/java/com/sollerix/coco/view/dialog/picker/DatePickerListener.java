package com.sollerix.coco.view.dialog.picker;

/**
 * Hears the date a DatePicker was set to.
 */
public interface DatePickerListener {
    void onDatePicked(DatePicker picker);
}
