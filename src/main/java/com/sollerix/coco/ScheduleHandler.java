/*
 * Handler that reloads the schedule list when it gets message code 100; every other code is
 * ignored.
 */
package com.sollerix.coco;

import android.os.Handler;
import android.os.Message;

class ScheduleHandler extends Handler{
    final ScheduleList list;
    ScheduleHandler(ScheduleList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 100:
                list.reloadList(true);
                break;
        }
    }

}
