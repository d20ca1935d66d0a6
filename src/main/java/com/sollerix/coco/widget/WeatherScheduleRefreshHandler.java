/*
 * Handles messages on the looper it was created with. Code 1 refreshes every weather-schedule 4x3
 * widget using that class's static context, and other codes do nothing.
 */
package com.sollerix.coco.widget;

import android.os.Handler;
import android.os.Message;

final class WeatherScheduleRefreshHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                WeatherScheduleWidget4x3.refreshAllWidgets(WeatherScheduleWidget4x3.widgetContext);
                break;
        }
        super.handleMessage(msg);
    }
}
