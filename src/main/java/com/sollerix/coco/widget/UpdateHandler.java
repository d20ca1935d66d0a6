/*
 * Handles message code 1 by refreshing all WeatherNumberClockWidget4x2 widgets with their stored
 * context; other codes are ignored.
 */
package com.sollerix.coco.widget;

import android.os.Handler;
import android.os.Message;

final class UpdateHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			WeatherNumberClockWidget4x2
					.refreshAll(WeatherNumberClockWidget4x2.widgetContext);
			break;
		}

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
