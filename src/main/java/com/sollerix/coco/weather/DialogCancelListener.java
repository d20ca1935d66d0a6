/*
 * Handles the negative button of the download dialog by cancelling the dialog.
 */
package com.sollerix.coco.weather;

import android.content.DialogInterface;

/**
 * Keeps a reference to the listener that built the dialog.
 */
class DialogCancelListener implements DialogInterface.OnClickListener {
    final WeatherDownloadClickListener parentListener;
    DialogCancelListener(WeatherDownloadClickListener parentListener) {
        this.parentListener = parentListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
