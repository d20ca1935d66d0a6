package com.sollerix.calslq.d;

import android.view.View;

/**
 * 确定按钮点击监听类
 */
class OkClickListener implements View.OnClickListener {

    final PickedDate picker;

    OkClickListener(PickedDate picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        // Keeps the rows the wheels show (the day wheel, and a wheel left unsettled, are not kept
        // by their settle messages), then commits the saved values first, so the confirm listener
        // sees the new date. The dialog is dismissed last.
        picker.onScrollSettled();
        picker.setDate(picker.savedType, picker.savedYear,
                picker.savedMonth, picker.savedDay, picker.hour, picker.minute);
        if (picker.confirmListener != null) {
            picker.confirmListener.onConfirm();
        }
        picker.dialog.dismiss();
    }
}
