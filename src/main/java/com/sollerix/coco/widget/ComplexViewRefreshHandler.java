/*
 * Handles messages on the looper it was created with. Code 1 refreshes every 4x4 widget using the
 * widget class's static context, and other codes do nothing.
 */
package com.sollerix.coco.widget;

import android.os.Handler;
import android.os.Message;

final class ComplexViewRefreshHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ComplexViewWidget4x4.refreshAllWidgets(ComplexViewWidget4x4.widgetContext);
                break;
        }
        super.handleMessage(msg);
    }
}
