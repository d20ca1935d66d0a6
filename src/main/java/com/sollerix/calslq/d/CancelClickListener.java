/*
 * Cancel button handler that passes the picker to its optional cancel listener through
 * onDatePicked, then cancels the picker's dialog.
 */
package com.sollerix.calslq.d;

import android.view.View;

/**
 * 取消按钮点击监听类
 */
class CancelClickListener implements View.OnClickListener {

    final PickedDate picker;

    CancelClickListener(PickedDate picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        if (picker.cancelListener != null) {
            picker.cancelListener.onDatePicked(picker);
        }
        picker.dialog.cancel();
    }
}
