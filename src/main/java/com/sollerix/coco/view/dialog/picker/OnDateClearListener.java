package com.sollerix.coco.view.dialog.picker;

/**
 * Hears that the date of a DatePicker was cleared.
 */
public interface OnDateClearListener {
    void onDateCleared(DatePicker picker);
}
