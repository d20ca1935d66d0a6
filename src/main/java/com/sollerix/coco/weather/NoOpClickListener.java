/*
 * Dialog button listener that does nothing, so the button only closes the dialog opened by
 * WeatherLoadCallback.
 */
package com.sollerix.coco.weather;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final WeatherLoadCallback parent;

    NoOpClickListener(WeatherLoadCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
