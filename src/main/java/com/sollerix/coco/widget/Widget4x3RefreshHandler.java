/*
 * Handles messages on the looper it was created with. Code 1 updates every Widget4x3 instance
 * using that class's static context, and other codes do nothing.
 */
package com.sollerix.coco.widget;

import android.os.Handler;
import android.os.Message;

final class Widget4x3RefreshHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Widget4x3.updateAllWidgets(Widget4x3.context);
                break;
        }
        super.handleMessage(msg);
    }
}
